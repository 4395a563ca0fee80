package com.zennovel.morpheus.adapters.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.data.data_models.chat_models.ChatConnection;
import com.zennovel.morpheus.databinding.ItemChatListBinding;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists chat connections, each backed by either a contact or a broadcast group.
 */
public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatViewHolder> {
    public interface OnChatListener {
        void onChatSelected(ChatConnection chat);
    }

    private final ArrayList<ChatConnection> mChatConnections;
    private final OnChatListener mChatCallback;

    public ChatListAdapter(ArrayList<ChatConnection> chatConnections, OnChatListener callback) {
        mChatConnections = chatConnections;
        mChatCallback = callback;
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (parent instanceof RecyclerView) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            ItemChatListBinding binding = ItemChatListBinding.inflate(layoutInflater, parent, false);
            binding.getRoot().setFocusable(true);
            return new ChatViewHolder(binding, new ChatViewHolder.Callback() {
                @Override
                public void onChatSelected(int position) {
                    // Position may be NO_POSITION if the row is clicked mid-update; get would then
                    // throw.
                    if (mChatCallback != null) {
                        mChatCallback.onChatSelected(mChatConnections.get(position));
                    }
                }
            });
        }
        throw new RuntimeException("Not bound to RecyclerView");
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        holder.bindConnection(mChatConnections.get(position));
    }

    @Override
    public int getItemCount() {
        return mChatConnections.size();
    }

    static class ChatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemChatListBinding binding;
        private final ChatViewHolder.Callback mCallback;

        interface Callback {
            void onChatSelected(int position);
        }

        public ChatViewHolder(ItemChatListBinding binding, ChatViewHolder.Callback callback) {
            super(binding.getRoot());
            this.binding = binding;
            mCallback = callback;
            itemView.setOnClickListener(this);
        }

        public void bindConnection(ChatConnection connection) {
            // A contact takes precedence over a group; with neither, the previous name from a
            // recycled row stays on screen.
            if (connection.chatContact != null) {
                binding.contactName.setText(connection.chatContact.contactName);
            } else if (connection.chatBroadcastGroup != null) {
                binding.contactName.setText(connection.chatBroadcastGroup.groupName);
            }

            // Null last message shows a fixed placeholder and also hides the timestamp below.
            binding.lastMessage.setText(connection.lastMessage != null ? connection.lastMessage : "No Message");

            // Zero or negative unread counts hide the badge; text is only set when shown.
            binding.unreadCount.setVisibility(connection.unreadCount > 0 ? View.VISIBLE : View.GONE);
            if (connection.unreadCount > 0) {
                // Locale-aware formatting so digits follow the device locale.
                binding.unreadCount.setText(String.format(Locale.getDefault(), "%d", connection.unreadCount));
            }

            binding.lastTimestamp.setText(connection.getFormattedTime());
            binding.lastTimestamp.setVisibility(connection.lastMessage != null ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                mCallback.onChatSelected(getAdapterPosition());
            }
        }
    }
}
