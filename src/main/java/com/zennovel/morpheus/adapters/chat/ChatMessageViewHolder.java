/*
 * Holds the views of one chat message row and fills them from a ChatMessage. It can be built from
 * either the sent or the received layout binding. The received layout has no delivery icons, so
 * those fields are null there and bindChat skips them; otherwise both layouts are handled the same
 * way.
 */
package com.zennovel.morpheus.adapters.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.chat_models.ChatMessage;
import com.zennovel.morpheus.databinding.ItemChatMessageReceivedBinding;
import com.zennovel.morpheus.databinding.ItemChatMessageSentBinding;

class ChatMessageViewHolder extends RecyclerView.ViewHolder {

    TextView mMessageBody;
    TextView mMessageTimestamp;
    ImageView profileImage;
    ImageView deliveredIcon;
    ImageView undeliveredIcon;

    /**
     * Sent rows also carry a delivered icon and an unsent icon, which bindChat toggles.
     */
    public ChatMessageViewHolder(@NonNull ItemChatMessageSentBinding itemView) {
        super(itemView.getRoot());
        mMessageBody = itemView.textMessageBody;
        mMessageTimestamp = itemView.textMessageTimestamp;
        profileImage = itemView.profile;
        deliveredIcon = itemView.deliveredIcon;
        undeliveredIcon = itemView.textMessageUnsentIcon;
    }

    public ChatMessageViewHolder(@NonNull ItemChatMessageReceivedBinding binding) {
        super(binding.getRoot());
        mMessageBody = binding.textMessageBody;
        mMessageTimestamp = binding.textMessageTimestamp;
        profileImage = binding.profile;
        // Received rows have neither icon, and null marks them as absent for bindChat.
        deliveredIcon = null;
        undeliveredIcon = null;
    }

    public void bindChat(ChatMessage chatMessage) {
        mMessageBody.setText(chatMessage.message);

        // A missing messageDate hides the timestamp and, on sent rows, shows the unsent icon; both
        // branches set both views because holders are recycled.
        if (chatMessage.messageDate != null) {
            mMessageTimestamp.setText(chatMessage.getFormattedTime());
            mMessageTimestamp.setVisibility(View.VISIBLE);
            if (undeliveredIcon != null) {
                undeliveredIcon.setVisibility(View.GONE);
            }
        } else {
            mMessageTimestamp.setVisibility(View.GONE);
            if (undeliveredIcon != null) {
                undeliveredIcon.setVisibility(View.VISIBLE);
            }
        }

        // Every row gets the same default profile image.
        profileImage.setImageResource(R.drawable.ic_profile_black_48dp);

        if (deliveredIcon != null) {
            deliveredIcon.setVisibility(chatMessage.messageDelivered ? View.VISIBLE : View.GONE);
        }
    }
}
