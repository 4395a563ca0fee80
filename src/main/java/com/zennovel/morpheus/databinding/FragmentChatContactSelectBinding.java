/*
 * Binds the fragment_chat_contact_select layout to two typed fields, a TextView and a
 * RecyclerView, found beneath a RelativeLayout root. inflate builds the tree and passes its root
 * to bind, which looks up both IDs in order and throws a NullPointerException naming the first
 * absent one, so a returned binding never holds null.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class FragmentChatContactSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contactListMessage;

  @NonNull
  public final RecyclerView contactListRecyclerView;

  private FragmentChatContactSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView contactListMessage, @NonNull RecyclerView contactListRecyclerView) {
    this.rootView = rootView;
    this.contactListMessage = contactListMessage;
    this.contactListRecyclerView = contactListRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatContactSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatContactSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets its layout parameters apply to the root
    // without adding it; addView does the adding only when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_chat_contact_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is assigned before each lookup, so if contact_list_message is absent the error names it and
   * contact_list_recycler_view is never searched.
   */
  @NonNull
  public static FragmentChatContactSelectBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource ID.
    int id;
    missingId: {
      id = R.id.contact_list_message;
      TextView contactListMessage = ViewBindings.findChildViewById(rootView, id);
      if (contactListMessage == null) {
        break missingId;
      }

      id = R.id.contact_list_recycler_view;
      RecyclerView contactListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contactListRecyclerView == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast throws a ClassCastException if the root
      // is not a RelativeLayout.
      return new FragmentChatContactSelectBinding((RelativeLayout) rootView, contactListMessage,
          contactListRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
