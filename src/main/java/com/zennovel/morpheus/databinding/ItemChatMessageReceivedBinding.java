/*
 * Holds a RelativeLayout row for an incoming chat message, with typed references to a card bubble,
 * a frame for the message body, a profile image, the body text and a timestamp text. Both inflate
 * paths load the layout and then call bind, which resolves the five children by id and builds the
 * holder only when all of them are found. A holder therefore never has a null field, and its
 * references cannot be replaced after construction.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemChatMessageReceivedBinding implements ViewBinding {
  /**
   * Returned by getRoot; unlike some other rows here it is not also exposed as a separate field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView bubble;

  /**
   * A separate reference from textMessageBody; both are resolved from the root by their own ids,
   * and the frame is not searched for the text.
   */
  @NonNull
  public final FrameLayout messageBody;

  @NonNull
  public final ImageView profile;

  @NonNull
  public final TextView textMessageBody;

  @NonNull
  public final TextView textMessageTimestamp;

  private ItemChatMessageReceivedBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView bubble, @NonNull FrameLayout messageBody, @NonNull ImageView profile,
      @NonNull TextView textMessageBody, @NonNull TextView textMessageTimestamp) {
    this.rootView = rootView;
    this.bubble = bubble;
    this.messageBody = messageBody;
    this.profile = profile;
    this.textMessageBody = textMessageBody;
    this.textMessageTimestamp = textMessageTimestamp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageReceivedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageReceivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call returns the row itself because attachToRoot is false; a non-null parent still
    // provides layout params.
    View root = inflater.inflate(R.layout.item_chat_message_received, parent, false);
    // Requires a non-null parent when true, and the row is attached before bind can throw for a
    // missing child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageReceivedBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bubble;
      // Five lookups run in a fixed order starting with bubble and stop at the first null, so a
      // row lacking both profile and text_message_body reports only profile.
      CardView bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.message_body;
      FrameLayout messageBody = ViewBindings.findChildViewById(rootView, id);
      if (messageBody == null) {
        break missingId;
      }

      id = R.id.profile;
      ImageView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.text_message_body;
      TextView textMessageBody = ViewBindings.findChildViewById(rootView, id);
      if (textMessageBody == null) {
        break missingId;
      }

      id = R.id.text_message_timestamp;
      TextView textMessageTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (textMessageTimestamp == null) {
        break missingId;
      }

      // The root is cast only here, after all five lookups succeed; a root that is not a
      // RelativeLayout throws ClassCastException at this point.
      return new ItemChatMessageReceivedBinding((RelativeLayout) rootView, bubble, messageBody,
          profile, textMessageBody, textMessageTimestamp);
    }
    // id holds the failed lookup and is turned into a full name such as
    // package:id/text_message_timestamp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
