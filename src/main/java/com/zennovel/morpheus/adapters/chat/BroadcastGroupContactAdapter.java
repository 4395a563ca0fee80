/*
 * Shows a list of chat contacts as focusable rows that each display only the contact's name. The
 * adapter keeps the caller's list by reference and only reads it. Row count and contents therefore
 * follow that list, and the caller must notify the adapter after changing it.
 */
package com.zennovel.morpheus.adapters.chat;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.data.data_models.chat_models.ChatContact;
import com.zennovel.morpheus.databinding.ItemBroadcastGroupcontactListBinding;

import java.util.List;

public class BroadcastGroupContactAdapter extends RecyclerView.Adapter<BroadcastGroupContactAdapter.ContactViewHolder> {

    /**
     * This is the same list object that was passed to the constructor, so positions here match the
     * caller's list.
     */
    private final List<ChatContact> mContacts;

    public BroadcastGroupContactAdapter(List<ChatContact> chatContactList) {
        mContacts = chatContactList;
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params and lets the RecyclerView attach it; any other parent type throws.
        if (parent instanceof RecyclerView) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            ItemBroadcastGroupcontactListBinding binding = ItemBroadcastGroupcontactListBinding.inflate(layoutInflater, parent, false);
            // Makes each row able to take focus, for example during keyboard or D-pad navigation.
            binding.getRoot().setFocusable(true);
            return new ContactViewHolder(binding);
        }
        throw new RuntimeException("Not bound to RecyclerView");
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        ChatContact contact = mContacts.get(position);
        holder.bindContact(contact);
    }

    @Override
    public int getItemCount() {
        return mContacts.size();
    }

    static class ContactViewHolder extends RecyclerView.ViewHolder {

        private final ItemBroadcastGroupcontactListBinding mBinding;

        public ContactViewHolder(ItemBroadcastGroupcontactListBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        void bindContact(ChatContact contact) {
            mBinding.contactName.setText(contact.contactName);
        }
    }
}
