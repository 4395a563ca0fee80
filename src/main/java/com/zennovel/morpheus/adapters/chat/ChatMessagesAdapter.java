/*
 * Feeds a conversation's messages into a RecyclerView, drawing sent and broadcast messages with
 * the sent layout and all others with the received layout. Messages come from a ChatMessagesLoader
 * that is started in the constructor and again on each onMessageAdd call. When a load returns, the
 * list is replaced wholesale and every row is redrawn. The listener is then asked to scroll down,
 * and the conversation's messages are marked read. The MessageControlListener hears when loading
 * starts and ends, the message count for scrolling, and when a conversation is empty.
 */
package com.zennovel.morpheus.adapters.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.data.async_loaders.chat.ChatMessagesLoader;
import com.zennovel.morpheus.data.data_models.chat_models.ChatConnection;
import com.zennovel.morpheus.data.data_models.chat_models.ChatMessage;
import com.zennovel.morpheus.databinding.ItemChatMessageReceivedBinding;
import com.zennovel.morpheus.databinding.ItemChatMessageSentBinding;

import java.util.ArrayList;
import java.util.List;

public class ChatMessagesAdapter extends RecyclerView.Adapter<ChatMessageViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int SENT = 1;
    private static final int RECEIVED = 2;

    public interface MessageControlListener {
        void onRecyclerShouldScrollDown(int messageCount);

        void onNoMessages();

        void onMessagesLoading(Boolean loading);
    }

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private final ChatConnection mConnection;
    private final MessageControlListener mMessageControlListener;
    private List<ChatMessage> mChatMessageList;
    /**
     * The load currently running, or null; it is kept so that a new load can cancel the previous
     * one.
     */
    private ChatMessagesLoader mLoader;

    public ChatMessagesAdapter(Context context, ChatConnection connection, ChatMessagesAdapter.MessageControlListener adapterListener) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mConnection = connection;
        mChatMessageList = new ArrayList<>();
        mMessageControlListener = adapterListener;
        mLoader = null;
        // The first load starts inside the constructor, which is why mMessageControlListener is
        // assigned beforehand: it receives onMessagesLoading(true) right away.
        onMessageAdd();
    }

    public void informRecyclerViewToScrollDown() {
        if (mMessageControlListener != null) {
            // Passes the full message count; for example, with 12 messages the last row sits at
            // position 11.
            mMessageControlListener.onRecyclerShouldScrollDown(mChatMessageList.size());
        }
    }

    public void informLoading(Boolean loading) {
        if (mMessageControlListener != null) {
            mMessageControlListener.onMessagesLoading(loading);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage chatMessage = mChatMessageList.get(position);
        // Only these two message types map to the sent layout; every other type, including unknown
        // ones, falls through to RECEIVED.
        switch (chatMessage.messageType) {
            case SENT:
            case BROADCAST:
                return SENT;
            default:
                return RECEIVED;

        }
    }

    @NonNull
    @Override
    public ChatMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case SENT:
                ItemChatMessageSentBinding itemView = ItemChatMessageSentBinding.inflate(mLayoutInflater, parent, false);
                return new ChatMessageViewHolder(itemView);
            case RECEIVED:
                ItemChatMessageReceivedBinding itemRecView = ItemChatMessageReceivedBinding.inflate(mLayoutInflater, parent, false);
                return new ChatMessageViewHolder(itemRecView);
            // Cannot be reached while getItemViewType returns only SENT or RECEIVED.
            default:
                throw new RuntimeException("Unknown View Type");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ChatMessageViewHolder holder, int position) {
        ChatMessage chatMessage = mChatMessageList.get(position);
        holder.bindChat(chatMessage);
    }

    @Override
    public int getItemCount() {
        return mChatMessageList.size();
    }

    public void onMessageAdd() {
        // Calls cancel on the previous loader and drops it before starting a new one, so only one
        // loader is held at a time.
        if (mLoader != null) {
            mLoader.cancel();
            mLoader = null;
        }

        informLoading(true);

        mLoader = new ChatMessagesLoader();
        // connectionID selects which conversation's messages are loaded.
        mLoader.loadChatMessages(mConnection.connectionID, mContext, new ChatMessagesLoader.OnMessagesCallback() {
            @Override
            public void onMessagesLoaded(ArrayList<ChatMessage> messageArray) {
                informLoading(false);
                // Replaces the list reference instead of merging, so the adapter now reads the
                // loader's array and notifyDataSetChanged redraws every row.
                mChatMessageList = messageArray;
                notifyDataSetChanged();
                ChatMessagesAdapter.this.informRecyclerViewToScrollDown();
                // Marking messages read runs after they are shown; the unread-changed broadcast
                // goes out only when at least one row changed, so reloading a conversation that is
                // already read sends nothing.
                new ChatMessagesLoader.SetMessagesRead().setMessagesRead(mConnection.connectionID, mContext, rowChanged -> {
                    if (rowChanged > 0) {
                        Intent intent = new Intent("com.morpheus.morpheus.chat_unread_changed");
                        // setPackage limits delivery of this broadcast to receivers inside this
                        // app.
                        intent.setPackage(mContext.getPackageName());
                        mContext.getApplicationContext().sendBroadcast(intent);
                    }
                });
            }

            @Override
            public void onNoMessages() {
                if (mMessageControlListener != null) {
                    mMessageControlListener.onNoMessages();
                }
            }
        });
    }

}
