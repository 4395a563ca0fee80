/*
 * Exposes a RelativeLayout contact row with a name text, a presence text and an info button. Both
 * inflate paths load the layout and end in bind, which resolves the three children by id and
 * builds the holder only when all are found. The fields are final, so each holder stays bound to
 * one row.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemChatContactListBinding implements ViewBinding {
  /**
   * The row's root, handed out through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView contactPresence;

  @NonNull
  public final ImageButton infoButton;

  private ItemChatContactListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView contactName, @NonNull TextView contactPresence,
      @NonNull ImageButton infoButton) {
    this.rootView = rootView;
    this.contactName = contactName;
    this.contactPresence = contactPresence;
    this.infoButton = infoButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatContactListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container layout params applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets its layout params reach the row, while attachToRoot false keeps the
    // returned view the row itself.
    View root = inflater.inflate(R.layout.item_chat_contact_list, parent, false);
    // A null parent with true makes addView throw; the row is added before bind checks its
    // children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatContactListBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.contact_name;
      // Lookups go contact_name, contact_presence, info_button and stop at the first null, so a
      // row missing the latter two reports contact_presence only.
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contact_presence;
      TextView contactPresence = ViewBindings.findChildViewById(rootView, id);
      if (contactPresence == null) {
        break missingId;
      }

      id = R.id.info_button;
      ImageButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups succeed; a root of another type throws
      // ClassCastException at this point.
      return new ItemChatContactListBinding((RelativeLayout) rootView, contactName,
          contactPresence, infoButton);
    }
    // id holds the lookup that failed, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
