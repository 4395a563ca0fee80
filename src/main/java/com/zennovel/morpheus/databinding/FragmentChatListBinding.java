/*
 * Binds the fragment_chat_list layout, whose root is a CoordinatorLayout, to four typed child
 * views, including a Material FloatingActionButton. inflate builds the tree and hands it to bind,
 * which looks up each ID in order and creates the binding only after all four are found; the first
 * absent ID ends bind with a NullPointerException naming it.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennovel.morpheus.R;

public final class FragmentChatListBinding implements ViewBinding {
  /**
   * The root is a CoordinatorLayout, unlike listContainer below, which is a RelativeLayout;
   * getRoot returns the root with that narrower type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView chatListMessage;

  @NonNull
  public final RecyclerView chatListRecyclerView;

  @NonNull
  public final RelativeLayout listContainer;

  @NonNull
  public final FloatingActionButton newChatFab;

  private FragmentChatListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView chatListMessage, @NonNull RecyclerView chatListRecyclerView,
      @NonNull RelativeLayout listContainer, @NonNull FloatingActionButton newChatFab) {
    this.rootView = rootView;
    this.chatListMessage = chatListMessage;
    this.chatListRecyclerView = chatListRecyclerView;
    this.listContainer = listContainer;
    this.newChatFab = newChatFab;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout parameters; addView runs only when asked, and with
    // inflate(inflater) parent is null and nothing is attached.
    View root = inflater.inflate(R.layout.fragment_chat_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource ID.
    int id;
    missingId: {
      id = R.id.chat_list_message;
      TextView chatListMessage = ViewBindings.findChildViewById(rootView, id);
      if (chatListMessage == null) {
        break missingId;
      }

      id = R.id.chat_list_recycler_view;
      RecyclerView chatListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (chatListRecyclerView == null) {
        break missingId;
      }

      id = R.id.list_container;
      RelativeLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.new_chat_fab;
      // FloatingActionButton comes from the Material components library, so this lookup casts to
      // that class, and a platform button under new_chat_fab fails with a ClassCastException
      // rather than a null.
      FloatingActionButton newChatFab = ViewBindings.findChildViewById(rootView, id);
      if (newChatFab == null) {
        break missingId;
      }

      // The root cast to CoordinatorLayout happens only after every child has been found, so a
      // missing child is reported ahead of a wrong root type.
      return new FragmentChatListBinding((CoordinatorLayout) rootView, chatListMessage,
          chatListRecyclerView, listContainer, newChatFab);
    }
    // getResourceName gives the package:type/entry form, so a missing list_container is reported
    // by that name rather than by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
