package com.zennovel.morpheus.fragments.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.chat.ChatActivity;
import com.zennovel.morpheus.activities.modal_activities.BroadcastGroupInfoActivity;
import com.zennovel.morpheus.adapters.chat.ChatMessagesAdapter;
import com.zennovel.morpheus.data.data_models.chat_models.ChatConnection;
import com.zennovel.morpheus.data.data_models.chat_models.ChatContact;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.data.xmpp.MorpheusChatConnectionService;
import com.zennovel.morpheus.databinding.FragmentChatMessagesBinding;

/**
 * Fragment to show the messages for connection
 */
public class ChatMessagesFragment extends Fragment {
    private static final String LOG_TAG = "ChatMessagesFragment";

    private static final String ARG_CONNECTION = "connection";

    private ChatConnection mConnection;

    // Adapter for managing chat messages from the provided connection
    private ChatMessagesAdapter mAdapter;

    // Broadcast receiver for new chat message received
    private BroadcastReceiver mReceiveMessageBroadcastReceiver;

    // Broadcast receiver to listen for presence status change
    private BroadcastReceiver mReceivePresenceChangeReceiver;

    private FragmentChatMessagesBinding binding;

    public ChatMessagesFragment() {
        // Required empty public constructor
    }

    /**
     * Factory construction with the connection for the messages
     *
     * @param connection Connection to display messages from
     * @return A new instance of fragment ChatMessagesFragment.
     */
    public static ChatMessagesFragment newInstance(ChatConnection connection) {
        ChatMessagesFragment fragment = new ChatMessagesFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CONNECTION, connection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get the connection from the arguments
        if (getArguments() != null) {
            mConnection = getArguments().getParcelable(ARG_CONNECTION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Created here rather than in onCreate because the views, adapter and listeners all bind
        // to this inflated layout; the binding is replaced each time the view is recreated.
        binding = FragmentChatMessagesBinding.inflate(inflater,container,false);

        // Instantiate the adapter to manage the list of messages, updating the recycler view
        // if we are showing/hiding the text/recycler view
        binding.chatMessageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // mConnection can be null when the fragment was created without arguments; the adapter
        // receives it as is.
        mAdapter = new ChatMessagesAdapter(getContext(), mConnection, new ChatMessagesAdapter.MessageControlListener() {
            @Override
            public void onRecyclerShouldScrollDown(int newMessageCount) {
                binding.chatMessageMessage.setVisibility(View.GONE);
                binding.chatMessageRecyclerView.setVisibility(View.VISIBLE);

                // Scroll the view with new messages
                binding.chatMessageRecyclerView.scrollToPosition(newMessageCount - 1);
            }

            @Override
            public void onMessagesLoading(Boolean loading) {
                binding.chatMessageMessage.setVisibility(loading ? View.VISIBLE : View.GONE);
                // The loading text is set even when loading is false; the message view is hidden
                // in that case, so it does not show.
                binding.chatMessageMessage.setText(R.string.chat_messages_loading);
                binding.chatMessageRecyclerView.setVisibility(loading ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onNoMessages() {
                binding.chatMessageMessage.setVisibility(View.VISIBLE);
                binding.chatMessageRecyclerView.setVisibility(View.GONE);
                binding.chatMessageMessage.setText(R.string.chat_messages_none);
                // The broadcast warning is only toggled here, when there are no messages; other
                // states leave it as it was.
                binding.broadcastWarning.setVisibility(mConnection.contactType == ChatConnection.ContactType.BROADCAST_GROUP ? View.VISIBLE : View.GONE);
            }
        });
        binding.chatMessageRecyclerView.setAdapter(mAdapter);

        // Set the button click listener
        binding.messageSendButton.setOnClickListener(v -> onSendClicked());

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        displayContactStatus();

        // Receivers are created and registered in onResume and unregistered in onPause, so each
        // resume gets a fresh pair and updates arrive only while the fragment is in the
        // foreground.
        mReceiveMessageBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Refresh the adapter when a message is received, delivered or sent
                String action = intent.getAction();
                // A switch on a null String throws, so an intent with no action would crash here;
                // the filter below only lets through the three listed actions.
                switch (action) {
                    case "com.morpheus.morpheus.chat_new_message":
                    case "com.morpheus.morpheus.chat_messaged_delivered":
                    case "com.morpheus.morpheus.chat_messaged_sent":
                        // Delivered and sent events also reload through onMessageAdd, so the
                        // adapter refreshes for status changes as well as for new messages.
                        mAdapter.onMessageAdd();
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.morpheus.morpheus.chat_new_message");
        filter.addAction("com.morpheus.morpheus.chat_messaged_delivered");
        filter.addAction("com.morpheus.morpheus.chat_messaged_sent");
        // These action strings must match the ones the chat service broadcasts, character for
        // character, including the "messaged" spelling.
        getActivity().registerReceiver(mReceiveMessageBroadcastReceiver, filter);


        mReceivePresenceChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // When a presence broadcast is received,
                // Extract the jid
                Bundle extras = intent.getExtras();
                // The changed contact's JID travels in an extra whose key equals the action name;
                // getExtras() returns null when the intent has no extras.
                String jid = extras.getString("com.morpheus.morpheus.chat_presence_changed");
                updateContactStatus(jid);
            }
        };

        IntentFilter presenceFilter = new IntentFilter("com.morpheus.morpheus.chat_presence_changed");
        getActivity().registerReceiver(mReceivePresenceChangeReceiver, presenceFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receivers are unregistered only when an activity is attached; if it is already gone,
        // they stay registered.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(mReceiveMessageBroadcastReceiver);
            getActivity().unregisterReceiver(mReceivePresenceChangeReceiver);

            ((ChatActivity)getActivity()).setSubheaderClickListener(null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Display the contact name and status in the action bar
     */
    private void displayContactStatus() {
        // Nothing is shown without a connection, and the activity must be attached with a support
        // action bar before the header can be set.
        if (mConnection == null) return;

        // Display the contact status; if fragment is not added to an activity or the activity
        // has no toolbar, just return.
        if (!isAdded()) return;
        // The casts assume the host is an AppCompatActivity, and below a ChatActivity; any other
        // host throws ClassCastException.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar == null) return;

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // Only one-on-one and broadcast-group connections set the header; other contact types
        // leave the action bar as it was.
        if (mConnection.contactType == ChatConnection.ContactType.ONE_ON_ONE) {
            // Show the contact presence if it's a one-on-one chat
            ((ChatActivity) getActivity()).setHeader(mConnection.chatContact.contactName);
            ((ChatActivity) getActivity()).setSubheader(mConnection.chatContact.getPresenceString(getContext()));
        } else if (mConnection.contactType == ChatConnection.ContactType.BROADCAST_GROUP) {
            // Display the amount of people in the group
            ((ChatActivity) getActivity()).setHeader(mConnection.chatBroadcastGroup.groupName);

            // The group size both selects the plural form and fills the placeholder, for example 1
            // gives the singular text and 3 gives the plural with the number 3.
            int contacts = mConnection.chatBroadcastGroup.groupContacts.size();
            ((ChatActivity) getActivity()).setSubheader(getContext().getResources().getQuantityString(R.plurals.chat_broadcast_users, contacts, contacts));
            ((ChatActivity) getActivity()).setSubheaderClickListener(view -> {
                // The click listener is cleared in onPause, so tapping the subheader opens group
                // info only while this fragment is resumed.
                Intent intent = new Intent(getActivity(), BroadcastGroupInfoActivity.class);
                intent.putExtra(BroadcastGroupInfoActivity.BROADCAST_GROUP_INFO_EXTRA_BROADCAST_GROUP, mConnection.chatBroadcastGroup);
                startActivity(intent);
            });
        }
    }

    /**
     * Update the contact status view
     *
     * @param contactJid JID of contact status changed
     */
    private void updateContactStatus(String contactJid) {
        // Check if the contact is the contact of interest
        if (mConnection.chatJID != null && mConnection.chatJID.equals(contactJid)) {
            // The contact is read again from the content provider so the presence string reflects
            // the new status. If the cursor is empty, the old contact stays.
            Uri contactUri = MorpheusContract.ChatContactEntry.buildContactWithJIDUri(contactJid);
            Cursor c = getContext().getContentResolver().query(contactUri, null, null, null, null);
            if (null != c) {
                if (c.moveToFirst()) {
                    mConnection.chatContact = new ChatContact(c);
                }
                c.close();
            }

            // Update the status display
            displayContactStatus();
        }
    }

    /**
     * Called when the Send button is clicked; Make sure the message has contents before allowing sending
     */
    public void onSendClicked() {
        // Empty input is ignored; contact types other than one-on-one and broadcast still refresh
        // the adapter and clear the field.
        if (binding.chatNewMessageText.getText().length() > 0) {
            if (mConnection.contactType == ChatConnection.ContactType.ONE_ON_ONE) {
                // getConnection() is used without a null check, so a missing chat connection would
                // throw here.
                MorpheusChatConnectionService.getConnection().sendMessage(binding.chatNewMessageText.getText().toString(), mConnection);
            } else if (mConnection.contactType == ChatConnection.ContactType.BROADCAST_GROUP) {
                MorpheusChatConnectionService.getConnection().sendBroadcast(binding.chatNewMessageText.getText().toString(), mConnection);
            }
            mAdapter.onMessageAdd();
            binding.chatNewMessageText.getText().clear();
        }
    }
}
