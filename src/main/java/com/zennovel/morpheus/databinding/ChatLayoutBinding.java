/*
 * Binds the chat_layout layout: a RelativeLayout root holding an image view and a text view. Both
 * inflate overloads forward the inflated root to bind, which looks up hotlist_bell and then
 * txtCount. The binding is built only when both are present. Otherwise bind throws a
 * NullPointerException naming the first id it did not find.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ChatLayoutBinding implements ViewBinding {
  /**
   * getRoot returns this view, which bind casts to RelativeLayout after both lookups succeed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView hotlistBell;

  @NonNull
  public final TextView txtCount;

  private ChatLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView hotlistBell,
      @NonNull TextView txtCount) {
    this.rootView = rootView;
    this.hotlistBell = hotlistBell;
    this.txtCount = txtCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so the inflater returns the layout root, not parent.
    View root = inflater.inflate(R.layout.chat_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null parent throws a
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.hotlist_bell;
      // Checked first, so a layout lacking both views reports hotlist_bell.
      ImageView hotlistBell = ViewBindings.findChildViewById(rootView, id);
      if (hotlistBell == null) {
        break missingId;
      }

      id = R.id.txtCount;
      TextView txtCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCount == null) {
        break missingId;
      }

      // Both children were found; a root that is not a RelativeLayout fails at this cast with a
      // ClassCastException.
      return new ChatLayoutBinding((RelativeLayout) rootView, hotlistBell, txtCount);
    }
    // The id from the failed lookup becomes a full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
