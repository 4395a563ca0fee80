/*
 * Binds the fragment_call_list layout: inflate builds the view tree, and bind looks up eight child
 * views by ID in a fixed order, creating the binding only when all of them are found. The first
 * missing ID stops bind with a NullPointerException that names it, and the root must be a
 * RelativeLayout because it is cast just before construction, so every field of a returned binding
 * is non-null.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class FragmentCallListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout callListContainer;

  @NonNull
  public final TextView callListLoading;

  @NonNull
  public final RecyclerView callListView;

  @NonNull
  public final Button callsCompletedButton;

  @NonNull
  public final Button callsOpenButton;

  /**
   * The three toolbar entries are typed as LinearLayout, not as buttons, so only LinearLayout and
   * View methods are reachable on them without a cast.
   */
  @NonNull
  public final LinearLayout toolbarViewAdd;

  @NonNull
  public final LinearLayout toolbarViewMap;

  @NonNull
  public final LinearLayout toolbarViewRequest;

  /**
   * Private; bind is its only caller and has already checked every argument for null.
   */
  private FragmentCallListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout callListContainer, @NonNull TextView callListLoading,
      @NonNull RecyclerView callListView, @NonNull Button callsCompletedButton,
      @NonNull Button callsOpenButton, @NonNull LinearLayout toolbarViewAdd,
      @NonNull LinearLayout toolbarViewMap, @NonNull LinearLayout toolbarViewRequest) {
    this.rootView = rootView;
    this.callListContainer = callListContainer;
    this.callListLoading = callListLoading;
    this.callListView = callListView;
    this.callsCompletedButton = callsCompletedButton;
    this.callsOpenButton = callsOpenButton;
    this.toolbarViewAdd = toolbarViewAdd;
    this.toolbarViewMap = toolbarViewMap;
    this.toolbarViewRequest = toolbarViewRequest;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters for the root here; attachment, when requested,
    // happens through addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_call_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root whose subtree holds all eight IDs; lookups run in declaration order, and id
   * is set before each one so the error names the view that failed.
   */
  @NonNull
  public static FragmentCallListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource ID.
    int id;
    missingId: {
      id = R.id.call_list_container;
      LinearLayout callListContainer = ViewBindings.findChildViewById(rootView, id);
      if (callListContainer == null) {
        break missingId;
      }

      id = R.id.call_list_loading;
      TextView callListLoading = ViewBindings.findChildViewById(rootView, id);
      if (callListLoading == null) {
        break missingId;
      }

      id = R.id.call_list_view;
      RecyclerView callListView = ViewBindings.findChildViewById(rootView, id);
      if (callListView == null) {
        break missingId;
      }

      id = R.id.calls_completed_button;
      Button callsCompletedButton = ViewBindings.findChildViewById(rootView, id);
      if (callsCompletedButton == null) {
        break missingId;
      }

      id = R.id.calls_open_button;
      Button callsOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (callsOpenButton == null) {
        break missingId;
      }

      id = R.id.toolbar_view_add;
      LinearLayout toolbarViewAdd = ViewBindings.findChildViewById(rootView, id);
      if (toolbarViewAdd == null) {
        break missingId;
      }

      id = R.id.toolbar_view_map;
      LinearLayout toolbarViewMap = ViewBindings.findChildViewById(rootView, id);
      if (toolbarViewMap == null) {
        break missingId;
      }

      id = R.id.toolbar_view_request;
      LinearLayout toolbarViewRequest = ViewBindings.findChildViewById(rootView, id);
      if (toolbarViewRequest == null) {
        break missingId;
      }

      // The root is cast only after all lookups, so a wrong root type surfaces as a
      // ClassCastException only when no child is missing.
      return new FragmentCallListBinding((RelativeLayout) rootView, callListContainer,
          callListLoading, callListView, callsCompletedButton, callsOpenButton, toolbarViewAdd,
          toolbarViewMap, toolbarViewRequest);
    }
    // getResourceName turns the numeric id into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
