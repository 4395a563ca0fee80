/*
 * Lists the user's open chats, switching one message view and one recycler between loading, empty
 * and list states, and opens a chat's message screen when one is picked. A ChatListLoader fills
 * the list on resume, and again whenever a new-message or unread-changed broadcast arrives; the
 * connection-change broadcast only refreshes the action bar subheader. Picking a row, or a contact
 * or broadcast group returned from ChatContactSelectFragment (opened by the floating button), runs
 * a ChatConnectionLoader and then replaces the container with a ChatMessagesFragment on the back
 * stack. Both receivers are registered in onResume and unregistered in onPause, so those two
 * methods must stay paired.
 */
package com.zennovel.morpheus.fragments.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.chat.ChatActivity;
import com.zennovel.morpheus.adapters.chat.ChatListAdapter;
import com.zennovel.morpheus.data.async_loaders.chat.ChatConnectionLoader;
import com.zennovel.morpheus.data.async_loaders.chat.ChatListLoader;
import com.zennovel.morpheus.data.data_models.chat_models.ChatBroadcastGroup;
import com.zennovel.morpheus.data.data_models.chat_models.ChatConnection;
import com.zennovel.morpheus.data.data_models.chat_models.ChatContact;
import com.zennovel.morpheus.data.xmpp.MorpheusChatConnection;
import com.zennovel.morpheus.data.xmpp.MorpheusChatConnectionService;
import com.zennovel.morpheus.databinding.FragmentChatListBinding;

import java.util.ArrayList;

/**
 * Acts as its own picker callback and row listener, so every user choice ends in
 * loadConnectionForJID or loadConnectionForBroadcastGroup.
 */
public class ChatListFragment extends Fragment implements ChatContactSelectFragment.onContactCallback, ChatListAdapter.OnChatListener {

    private static final String LOG_TAG = "ChatListFragment";


    /**
     * Non-null while a list load is pending. onResume skips starting a load while it is set, and
     * both reloadChats and onPause cancel it first.
     */
    private ChatListLoader mChatLoader;

    private ChatListAdapter mAdapter;

    private BroadcastReceiver mReceiveMessageReceiver;

    private BroadcastReceiver mConnectionStatusChangedReceiver;

    private FragmentChatListBinding binding;

    public ChatListFragment() {
        //Required empty public constructor
    }

    public static ChatListFragment newInstance() {

        ChatListFragment fragment = new ChatListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentChatListBinding.inflate(inflater, container, false);

        binding.newChatFab.setOnClickListener((v) -> chatFABClicked());

        return binding.getRoot();
    }

    /**
     * Set when a connection load starts while the fragment is not added, so the next onResume can
     * show the connection-loading message; onResume clears it after showing it once.
     */
    private boolean mLoadingConnection = false;

    @Override
    public void onResume() {

        super.onResume();

        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        // The header and connection subheader are set only when the activity has a support action
        // bar, and the casts assume a ChatActivity host.
        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);

            ((ChatActivity)requireActivity()).setHeader("Open Chats");

            //TODO: put this into its own method as its used more than once
            MorpheusChatConnection.ConnectionState connectionState = MorpheusChatConnectionService.getConnection().getConnectionState();
            // Maps the connection state to one of three subheader strings; a state matching no
            // case leaves the subheader unchanged.
            switch (connectionState) {
                case DISCONNECTED:
                    ((ChatActivity)requireActivity()).setSubheader(getString(R.string.chat_connection_state_offline));
                    break;
                case CONNECTED:
                    ((ChatActivity)requireActivity()).setSubheader(getString(R.string.chat_connection_state_online));
                    break;
                case CONNECTING:
                    ((ChatActivity)requireActivity()).setSubheader(getString(R.string.chat_connection_state_connecting));
                    break;
            }

        }

        // The list stays hidden behind a loading message until the loader reports back. This step
        // is skipped while an earlier load is still pending.
        if (mChatLoader == null) {

            binding.chatListRecyclerView.setVisibility(View.GONE);
            binding.chatListMessage.setVisibility(View.VISIBLE);
            binding.chatListMessage.setText(getString(R.string.chat_list_loading));

            mChatLoader = new ChatListLoader();

            mChatLoader.loadChatList(requireContext(), new ChatListLoader.Callback() {
                @Override
                public void onChatsLoaded(ArrayList<ChatConnection> results) {

                    // Each result builds a fresh layout manager and adapter, replacing any earlier
                    // list; the adapter reports row taps to onChatSelected.
                    binding.chatListRecyclerView.setLayoutManager(
                            new LinearLayoutManager(getContext())
                    );

                    mAdapter = new ChatListAdapter(results, ChatListFragment.this);
                    binding.chatListRecyclerView.setAdapter(mAdapter);

                    binding.chatListRecyclerView.setVisibility(View.VISIBLE);
                    binding.chatListMessage.setVisibility(View.GONE);

                    // Marks the load as finished, so a later resume or reload can start another.
                    mChatLoader = null;
                }

                @Override
                public void onNoChats() {

                    binding.chatListRecyclerView.setVisibility(View.GONE);
                    binding.chatListMessage.setVisibility(View.VISIBLE);
                    binding.chatListMessage.setText(getString(R.string.chat_list_none_open));

                    mChatLoader = null;
                }
            });
        }

        // A new receiver is created on every resume, replacing the one onPause unregistered. Both
        // actions trigger the same full reload.
        mReceiveMessageReceiver = new BroadcastReceiver() {


            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction() != null) {

                    switch (intent.getAction()) {
                        case "com.morpheus.morpheus.chat_new_message":
                            reloadChats();
                            break;
                        case "com.morpheus.morpheus.chat_unread_changed":
                            reloadChats();
                            break;
                    }
                }

            }

        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.morpheus.morpheus.chat_new_message");
        filter.addAction("com.morpheus.morpheus.chat_unread_changed");

        // Registered on the activity, so onPause must unregister this same instance before the
        // next onResume registers a new one.
        requireActivity().registerReceiver(mReceiveMessageReceiver, filter);



        //Handles connection status show in header
        mConnectionStatusChangedReceiver = new BroadcastReceiver() {


            @Override
            public void onReceive(Context context, Intent intent) {

                // The broadcast can arrive after the fragment has left the activity, where
                // requireActivity would throw, so the state is read only while added.
                if (isAdded()) {

                    MorpheusChatConnection.ConnectionState connectionState = MorpheusChatConnectionService.getConnection().getConnectionState();

                    ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();

                    if (actionBar != null) {
                        switch (connectionState) {
                            case DISCONNECTED:
                                ((ChatActivity)requireActivity()).setSubheader(getString(R.string.chat_connection_state_offline));

                                break;
                            case CONNECTED:
                                ((ChatActivity)requireActivity()).setSubheader(getString(R.string.chat_connection_state_online));

                                break;
                            case CONNECTING:
                                ((ChatActivity)requireActivity()).setSubheader(getString(R.string.chat_connection_state_connecting));

                                break;
                        }
                    }
                }

            }

        };

        filter = new IntentFilter();
        filter.addAction("com.morpheus.morpheus.chat_connection_change_flag");

        requireActivity().registerReceiver(mConnectionStatusChangedReceiver, filter);


        // Shows the connection-loading message that loadConnectionForJID could not show while the
        // fragment was not added. The list load started above can later replace it when its result
        // arrives.
        if (mLoadingConnection) {

            binding.chatListRecyclerView.setVisibility(View.GONE);
            binding.chatListMessage.setText(getString(R.string.chat_connection_loading));
            binding.chatListMessage.setVisibility(View.VISIBLE);

            mLoadingConnection = false;
        }

    }



    @Override
    public void onAttach(Context context) {

        super.onAttach(context);


    }

    @Override
    public void onPause() {

        super.onPause();

        // Cancelling and clearing here lets onResume start a fresh load on return.
        if (mChatLoader != null) {
            mChatLoader.cancel();
            mChatLoader = null;
        }

        // Unregisters both receivers registered in onResume; this is skipped when the activity is
        // already gone.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(mReceiveMessageReceiver);
            getActivity().unregisterReceiver(mConnectionStatusChangedReceiver);
        }
    }


    @Override
    public void onDetach() {

        super.onDetach();

    }

    /**
     * Cancels any pending list load before starting a new one, so only the latest request's result
     * is applied. Returns early when not added, because getString and requireContext need an
     * attached fragment.
     */
    private void reloadChats() {

        if (!isAdded()) {
            return;
        }

        if (mChatLoader != null) {
            mChatLoader.cancel();
            mChatLoader = null;
        }

        binding.chatListRecyclerView.setVisibility(View.GONE);
        binding.chatListMessage.setVisibility(View.VISIBLE);
        binding.chatListMessage.setText(getString(R.string.chat_list_loading));

        mChatLoader = new ChatListLoader();

        mChatLoader.loadChatList(requireContext(), new ChatListLoader.Callback() {
            @Override
            public void onChatsLoaded(ArrayList<ChatConnection> results) {

                // Results can arrive after the fragment has left, so views are updated only while
                // it is added; otherwise mChatLoader stays set.
                if (isAdded()) {

                    binding.chatListRecyclerView.setLayoutManager(
                            new LinearLayoutManager(getContext())
                    );

                    mAdapter = new ChatListAdapter(results, ChatListFragment.this);
                    binding.chatListRecyclerView.setAdapter(mAdapter);

                    binding.chatListRecyclerView.setVisibility(View.VISIBLE);
                    binding.chatListMessage.setVisibility(View.GONE);

                    mChatLoader = null;
                }
            }

            @Override
            public void onNoChats() {

                if (isAdded()) {

                    binding.chatListRecyclerView.setVisibility(View.GONE);
                    binding.chatListMessage.setVisibility(View.VISIBLE);
                    binding.chatListMessage.setText(getString(R.string.chat_list_none_open));

                    mChatLoader = null;
                }
            }
        });
    }

    /**
     * Loads the ChatConnection for a JID and opens its message screen only if the result is
     * non-null and the fragment is still added. A null result changes nothing further here.
     */
    private void loadConnectionForJID(String jid) {

        // Views cannot be touched while the fragment is not added, so the message is deferred
        // through mLoadingConnection.
        if (isAdded()) {
            //Assume that this will take some time
            binding.chatListRecyclerView.setVisibility(View.GONE);

            binding.chatListMessage.setText(getString(R.string.chat_connection_loading));
            binding.chatListMessage.setVisibility(View.VISIBLE);

        } else {

            //Show the loading message once resumed
            mLoadingConnection = true;
        }

        ChatConnectionLoader connectionLoader = new ChatConnectionLoader();

        ChatConnectionLoader.ConnectionLoaderInput connectionInput = new ChatConnectionLoader.ConnectionLoaderInput(jid);

        connectionLoader.loadChatConnections(connectionInput, requireContext(), (connection) -> {

                if (connection != null) {

                    if (isAdded()) {

                        ChatMessagesFragment fragment = ChatMessagesFragment.newInstance(connection);

                        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.container, fragment);
                        transaction.addToBackStack(null);
                        // Back returns to this list. commitAllowingStateLoss lets the transaction
                        // proceed even after the activity saved its state, but the change may then
                        // be lost on restore.
                        transaction.commitAllowingStateLoss();
                    }
                }
            });
    }

    /**
     * Same flow as loadConnectionForJID, keyed by the group's groupID. The views are updated
     * without an isAdded check, so the binding must be live when this is called.
     */
    private void loadConnectionForBroadcastGroup(ChatBroadcastGroup broadcastGroup) {

        // Assume that this will take some time
        binding.chatListRecyclerView.setVisibility(View.GONE);
        binding.chatListMessage.setText(getString(R.string.chat_connection_loading));
        binding.chatListMessage.setVisibility(View.VISIBLE);

        ChatConnectionLoader connectionLoader = new ChatConnectionLoader();

        ChatConnectionLoader.ConnectionLoaderInput loaderInput = new ChatConnectionLoader.ConnectionLoaderInput(broadcastGroup.groupID);

        connectionLoader.loadChatConnections(loaderInput, requireContext(), (connection) -> {

            if (connection != null) {

                if (isAdded()) {

                    //TODO: make sure connection state is still valid

                    ChatMessagesFragment fragment = ChatMessagesFragment.newInstance(connection);

                    FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container, fragment);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                }
            }
        });

    }

    /**
     * Passing this makes the list both the picker's callback and its target fragment, so a
     * recreated picker still reports back here; back returns to the list.
     */
    public void chatFABClicked() {

        Log.d(LOG_TAG, "New Chat FAB clicked");

        if (isAdded()) {

            ChatContactSelectFragment fragment = ChatContactSelectFragment.newInstance(this);

            FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public void onContactSelected(ChatContact contact) {

        Log.d(LOG_TAG, contact.contactName + "Selected");

        // The connection load starts before reloadChats. Both write the shared message view, so
        // whichever updates last decides what is shown until the message screen opens.
        loadConnectionForJID(contact.contactJID);

        reloadChats();

    }

    @Override
    public void onBroadcastGroupSelected(ChatBroadcastGroup broadcastGroup) {

        loadConnectionForBroadcastGroup(broadcastGroup);

        reloadChats();

    }

    /**
     * A cancelled pick changes nothing; the list stays as it was.
     */
    @Override
    public void onCancelled() {

    }

    @Override
    public void onChatSelected(ChatConnection chatConnection) {

        // Only the two handled contact types open a chat; a connection of any other type is
        // ignored.
        if (chatConnection.contactType == ChatConnection.ContactType.ONE_ON_ONE) {

            loadConnectionForJID(chatConnection.chatJID);
        }
        else if (chatConnection.contactType == ChatConnection.ContactType.BROADCAST_GROUP) {

            loadConnectionForBroadcastGroup(chatConnection.chatBroadcastGroup);
        }



    }
}
