/*
 * Binds a chat summary row whose root is a LinearLayout, exposing four text views: contact name,
 * last message, last timestamp and unread count. Inflating the layout or passing an existing row
 * both end in bind, which looks up each text view by id and returns a holder only when all four
 * are present. Unlike the RelativeLayout rows, getRoot returns a LinearLayout, so callers that
 * cast the root must expect that type.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemChatListBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, matching what getRoot returns and what bind casts to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView lastMessage;

  @NonNull
  public final TextView lastTimestamp;

  @NonNull
  public final TextView unreadCount;

  private ItemChatListBinding(@NonNull LinearLayout rootView, @NonNull TextView contactName,
      @NonNull TextView lastMessage, @NonNull TextView lastTimestamp, @NonNull TextView unreadCount) {
    this.rootView = rootView;
    this.contactName = contactName;
    this.lastMessage = lastMessage;
    this.lastTimestamp = lastTimestamp;
    this.unreadCount = unreadCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatListBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached row with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the row while letting a given parent's layout
    // params apply.
    View root = inflater.inflate(R.layout.item_chat_list, parent, false);
    // true with a null parent throws from addView, and the row is already in the parent if bind
    // then fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatListBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.contact_name;
      // Four lookups run in order, contact_name first; only the first missing id is reported, so a
      // row without last_timestamp and unread_count names last_timestamp.
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.last_message;
      TextView lastMessage = ViewBindings.findChildViewById(rootView, id);
      if (lastMessage == null) {
        break missingId;
      }

      id = R.id.last_timestamp;
      TextView lastTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (lastTimestamp == null) {
        break missingId;
      }

      id = R.id.unread_count;
      TextView unreadCount = ViewBindings.findChildViewById(rootView, id);
      if (unreadCount == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after every lookup passes, so a differently typed
      // root fails here with ClassCastException.
      return new ItemChatListBinding((LinearLayout) rootView, contactName, lastMessage,
          lastTimestamp, unreadCount);
    }
    // Names the id that ended the lookups, in the form package:id/unread_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
