/*
 * Shows single contacts and broadcast groups together in one RecyclerView and passes taps back to
 * the owner. Items are held as plain Objects and told apart with instanceof, both when binding and
 * when handling taps. An item of any other type leaves its row as it was and its taps are dropped.
 * Each view holder reports clicks only by adapter position through its own small callback. The
 * adapter's anonymous implementation looks that position up in the shared list and forwards it to
 * OnContactCallback as a contact selection, a group selection or a group info request.
 */
package com.zennovel.morpheus.adapters.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.chat_models.ChatBroadcastGroup;
import com.zennovel.morpheus.data.data_models.chat_models.ChatContact;
import com.zennovel.morpheus.databinding.ItemChatContactListBinding;

import java.util.ArrayList;

public class ChatContactAdapter extends RecyclerView.Adapter<ChatContactAdapter.ContactViewHolder> {

    /**
     * Holds ChatContact and ChatBroadcastGroup objects side by side; because it is the caller's
     * list kept by reference, positions match whatever the caller holds.
     */
    private final ArrayList<Object> mContacts;
    /**
     * May be null, so every forward to it is guarded.
     */
    private final OnContactCallback mCallback;
    private final Context mContext;

    /**
     * Receives the item under a tap; info requests come only for broadcast groups, because the
     * info button is hidden on contact rows.
     */
    public interface OnContactCallback {
        void onContactSelected(ChatContact contact);

        void onBroadcastGroupSelected(ChatBroadcastGroup contact);

        void onBroadcastGroupInfo(ChatBroadcastGroup contact);
    }

    public ChatContactAdapter(Context context, ArrayList<Object> contacts, OnContactCallback callback) {
        mContacts = contacts;
        mCallback = callback;
        mContext = context;
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (parent instanceof RecyclerView) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            ItemChatContactListBinding binding = ItemChatContactListBinding.inflate(layoutInflater, parent, false);
            binding.getRoot().setFocusable(true);
            // The holder knows only positions, so this callback turns a position into its item
            // from mContacts at click time and sees the list's current contents.
            return new ContactViewHolder(binding, new ContactViewHolder.Callback() {
                @Override
                public void onItemSelected(int position) {
                    if (mCallback != null) {
                        Object o = mContacts.get(position);
                        if (o instanceof ChatContact) {
                            mCallback.onContactSelected((ChatContact) o);
                        } else if (o instanceof ChatBroadcastGroup) {
                            mCallback.onBroadcastGroupSelected((ChatBroadcastGroup) o);
                        }
                    }
                }

                @Override
                public void onItemInfo(int position) {
                    if (mCallback != null) {
                        // An info tap on a contact position is ignored; only broadcast groups are
                        // forwarded.
                        if (mContacts.get(position) instanceof ChatBroadcastGroup) {
                            mCallback.onBroadcastGroupInfo((ChatBroadcastGroup) mContacts.get(position));
                        }
                    }
                }
            });
        }
        throw new RuntimeException("Not bound to RecyclerView");
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        Object o = mContacts.get(position);
        // Rows are recycled between both kinds of item, so each branch sets every view it uses,
        // including infoButton visibility, to clear what the previous item left behind.
        if (o instanceof ChatContact) {
            ChatContact contact = (ChatContact) o;
            holder.binding.contactName.setText(contact.contactName);
            holder.binding.contactPresence.setText(contact.getPresenceString(mContext));
            holder.binding.infoButton.setVisibility(View.GONE);
        } else if (o instanceof ChatBroadcastGroup) {
            ChatBroadcastGroup broadCastGroup = (ChatBroadcastGroup) o;

            holder.binding.contactName.setText(broadCastGroup.groupName);
            holder.binding.contactPresence.setText("");
            // groupContactCount is passed twice, once to choose the locale's plural form and once
            // as the format argument; for example, a count of 3 selects the form for 3 and fills
            // in the number 3.
            holder.binding.contactPresence.setText(
                    mContext.getResources().getQuantityString(
                            R.plurals.chat_group_user_count, broadCastGroup.groupContactCount, broadCastGroup.groupContactCount
                    )
            );
            holder.binding.infoButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mContacts.size();
    }

    /**
     * Row holder that handles a tap on the whole row and a separate tap on its info button.
     */
    static class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ItemChatContactListBinding binding;
        private final Callback mCallback;
        interface Callback {
            void onItemSelected(int position);
            void onItemInfo(int position);
        }

        public ContactViewHolder(ItemChatContactListBinding binding, Callback callback) {
            super(binding.getRoot());
            this.binding = binding;
            mCallback = callback;
            // Listeners are set once per holder rather than in onBindViewHolder, so a recycled
            // holder keeps them and finds its item through getAdapterPosition when clicked.
            binding.infoButton.setOnClickListener(v-> onInfoClicked());
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mCallback != null){
                mCallback.onItemSelected(getAdapterPosition());
            }
        }

        /**
         * Reached from the info button listener set in the constructor.
         */
        public void onInfoClicked() {
            if (mCallback != null){
                mCallback.onItemInfo(getAdapterPosition());
            }

        }
    }
}
