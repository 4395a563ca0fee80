/*
 * Binds the fragment_chat_messages layout, rooted in a LinearLayout, to five typed views: two
 * TextViews, a RecyclerView, an EditText and an ImageButton. inflate builds the tree and hands its
 * root to bind, which finds each ID in a fixed order and calls the private constructor only when
 * all five exist. The first absent ID makes bind throw a NullPointerException naming it, so no
 * field of a returned binding is null.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class FragmentChatMessagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView broadcastWarning;

  @NonNull
  public final TextView chatMessageMessage;

  @NonNull
  public final RecyclerView chatMessageRecyclerView;

  /**
   * An EditText, so its text is editable and getText returns an Editable rather than a plain
   * CharSequence.
   */
  @NonNull
  public final EditText chatNewMessageText;

  @NonNull
  public final ImageButton messageSendButton;

  /**
   * Private; only bind calls it, after all five null checks have passed.
   */
  private FragmentChatMessagesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView broadcastWarning, @NonNull TextView chatMessageMessage,
      @NonNull RecyclerView chatMessageRecyclerView, @NonNull EditText chatNewMessageText,
      @NonNull ImageButton messageSendButton) {
    this.rootView = rootView;
    this.broadcastWarning = broadcastWarning;
    this.chatMessageMessage = chatMessageMessage;
    this.chatMessageRecyclerView = chatMessageRecyclerView;
    this.chatNewMessageText = chatNewMessageText;
    this.messageSendButton = messageSendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters; the root is added to it by addView when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_chat_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout; any other type fails the cast at construction, but only after
   * all the child lookups.
   */
  @NonNull
  public static FragmentChatMessagesBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource ID.
    int id;
    missingId: {
      id = R.id.broadcast_warning;
      TextView broadcastWarning = ViewBindings.findChildViewById(rootView, id);
      if (broadcastWarning == null) {
        break missingId;
      }

      id = R.id.chat_message_message;
      TextView chatMessageMessage = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageMessage == null) {
        break missingId;
      }

      id = R.id.chat_message_recycler_view;
      RecyclerView chatMessageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageRecyclerView == null) {
        break missingId;
      }

      id = R.id.chat_new_message_text;
      // An element of another class under this ID is not caught by the null check; the generic
      // lookup's unchecked cast fails here with a ClassCastException instead.
      EditText chatNewMessageText = ViewBindings.findChildViewById(rootView, id);
      if (chatNewMessageText == null) {
        break missingId;
      }

      id = R.id.message_send_button;
      ImageButton messageSendButton = ViewBindings.findChildViewById(rootView, id);
      if (messageSendButton == null) {
        break missingId;
      }

      return new FragmentChatMessagesBinding((LinearLayout) rootView, broadcastWarning,
          chatMessageMessage, chatMessageRecyclerView, chatNewMessageText, messageSendButton);
    }
    // getResourceName yields the package:type/entry form, so the message reads
    // ...:id/message_send_button when that is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
