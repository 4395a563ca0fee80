/*
 * Shows a picker of chat contacts and broadcast groups, loaded asynchronously each time the
 * fragment resumes without a load already running, and hands the user's choice back to the
 * fragment that opened it. The adapter reports taps to this fragment through
 * ChatContactAdapter.OnContactCallback. A contact or group choice pops this picker off the back
 * stack and forwards the choice to the onContactCallback held in mCallback, while a group-info tap
 * opens BroadcastGroupInfoActivity instead. mLoader doubles as an in-flight marker, so resuming
 * during a load does not start a second one.
 */
package com.zennovel.morpheus.fragments.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.chat.ChatActivity;
import com.zennovel.morpheus.activities.modal_activities.BroadcastGroupInfoActivity;
import com.zennovel.morpheus.adapters.chat.ChatContactAdapter;
import com.zennovel.morpheus.data.async_loaders.chat.ChatContactLoader;
import com.zennovel.morpheus.data.data_models.chat_models.ChatBroadcastGroup;
import com.zennovel.morpheus.data.data_models.chat_models.ChatContact;
import com.zennovel.morpheus.databinding.FragmentChatContactSelectBinding;

import java.util.ArrayList;

public class ChatContactSelectFragment extends Fragment implements ChatContactAdapter.OnContactCallback  {

    /**
     * Package-private, so only classes in this package, such as the chat list, can implement it
     * and receive the picker's result.
     */
    interface onContactCallback {
        void onContactSelected(ChatContact contact);
        void onBroadcastGroupSelected(ChatBroadcastGroup chatBroadcastGroup);
        void onCancelled();
    }


    /**
     * Non-null only while a contact load is pending; onResume starts a load only when this is
     * null, and onDestroy cancels whatever is still set.
     */
    private ChatContactLoader mLoader;

    private ChatContactAdapter mAdapter;

    FragmentChatContactSelectBinding binding;

    /**
     * Receiver of the selection, set by newInstance or recovered from the target fragment in
     * onCreate. While it is null, a contact tap does nothing and a group tap only pops the picker.
     */
    private onContactCallback mCallback;

    public ChatContactSelectFragment() {
        //Required empty public constructor
    }

    /**
     * The callback is held in a field; a callback that is a fragment is also the target fragment,
     * so a picker the system recreates through the empty constructor gets it back in onCreate.
     */
    public static ChatContactSelectFragment newInstance(onContactCallback callback) {

        ChatContactSelectFragment fragment = new ChatContactSelectFragment();
        fragment.mCallback = callback;
        if (callback instanceof Fragment) {
            fragment.setTargetFragment((Fragment) callback, 0);
        }
        // The bundle carries nothing, so a recreated instance reads no state from its arguments.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Runs only when no callback was injected, as for an instance the system builds through
        // the empty constructor; a target that does not implement onContactCallback leaves
        // mCallback null.
        if (mCallback == null && getTargetFragment() instanceof onContactCallback) {
            mCallback = (onContactCallback) getTargetFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentChatContactSelectBinding.inflate(inflater, container, false);

        // The cast assumes the host is a ChatActivity, and any other host throws
        // ClassCastException. The subheader is cleared so the connection-state text the chat list
        // writes there is not shown over the picker.
        if (isAdded() && getActivity() != null) {
            ((ChatActivity) getActivity()).setHeader("Select Contact");
            ((ChatActivity) getActivity()).setSubheader("");
        }

        return binding.getRoot();
    }

    @Override
    public void onResume() {

        super.onResume();

        if (mLoader == null) {
            mLoader = new ChatContactLoader();
            // The callback may arrive after the user has left, so each branch checks isAdded
            // before touching the binding.
            mLoader.loadChatContacts(requireContext(), new ChatContactLoader.Callback() {
                @Override
                public void onContactsLoaded(ArrayList<Object> results) {

                    if (isAdded()) {
                        // A layout manager and adapter are built for each result, so a later load
                        // replaces the whole list instead of updating it.
                        binding.contactListRecyclerView.setLayoutManager(
                                new LinearLayoutManager(getContext())

                        );

                        mAdapter = new ChatContactAdapter(
                                getContext(),
                                results,
                                ChatContactSelectFragment.this
                        );
                        binding.contactListRecyclerView.setAdapter(mAdapter);

                        binding.contactListRecyclerView.setVisibility(View.VISIBLE);
                        binding.contactListMessage.setVisibility(View.GONE);
                        // Clearing the marker lets a later onResume start a fresh load; it is
                        // cleared only when the result reaches an added fragment.
                        mLoader = null;
                    }
                }

                @Override
                public void onNoContacts() {

                    if (isAdded()) {
                        binding.contactListRecyclerView.setVisibility(View.GONE);
                        binding.contactListMessage.setVisibility(View.VISIBLE);
                        binding.contactListMessage.setText(getString(R.string.chat_contacts_no_contacts));
                        mLoader = null;
                    }
                }
            });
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


    @Override
    public void onDestroy() {

        super.onDestroy();

        // Cancels a load that has not delivered a result yet.
        if (mLoader != null) {
            mLoader.cancel();
        }

    }

    @Override
    public void onContactSelected(ChatContact contact) {

        // The picker is popped only when there is a receiver. popBackStack only queues the pop, so
        // the callback runs while the picker is still on screen.
        if (mCallback != null) {

            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().popBackStack();
            }

            mCallback.onContactSelected(contact);

        }


    }

    @Override
    public void onBroadcastGroupSelected(ChatBroadcastGroup broadcastGroup) {

        // Pop first, as for a contact: the pop is then queued ahead of the group's connection that
        // the list loads, so the list is back when it arrives. The pop runs even without a callback.
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }

        if (mCallback != null) {

            mCallback.onBroadcastGroupSelected(broadcastGroup);
        }

    }

    @Override
    public void onBroadcastGroupInfo(ChatBroadcastGroup broadcastGroup) {

        // The group travels as an intent extra, so ChatBroadcastGroup must be a type putExtra
        // accepts.
        Intent intent = new Intent(getActivity(), BroadcastGroupInfoActivity.class);
        intent.putExtra(BroadcastGroupInfoActivity.BROADCAST_GROUP_INFO_EXTRA_BROADCAST_GROUP, broadcastGroup);
        startActivity(intent);

    }
}
