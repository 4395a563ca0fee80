/*
 * Binds the customer comments layout: `inflate` loads the layout resource and hands its root to
 * `bind`, which looks up five required child views by ID and wraps them, with the root, in one
 * object whose fields never change. Callers reach the controls through the public final fields and
 * the root through `getRoot`. If any required child is absent, `bind` throws before an object
 * exists, so a holder never sees a partly filled binding.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class FragmentCustomerCommentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addCommentButton;

  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final TextView commentMessage;

  @NonNull
  public final EditText commentText;

  @NonNull
  public final Button doneButton;

  /**
   * Private so that instances come only from `bind`, which has already checked that every argument
   * is non-null.
   */
  private FragmentCustomerCommentsBinding(@NonNull LinearLayout rootView,
      @NonNull Button addCommentButton, @NonNull RecyclerView commentList,
      @NonNull TextView commentMessage, @NonNull EditText commentText,
      @NonNull Button doneButton) {
    this.rootView = rootView;
    this.addCommentButton = addCommentButton;
    this.commentList = commentList;
    this.commentMessage = commentMessage;
    this.commentText = commentText;
    this.doneButton = doneButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is always left to the explicit `addView` below, so when `attachToParent` is true
    // the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_customer_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerCommentsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with `id` still
    // holding the ID that failed. For example, if `add_comment_button` is found but `comment_list`
    // is not, `id` equals `R.id.comment_list` when the block exits.
    missingId: {
      id = R.id.add_comment_button;
      Button addCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (addCommentButton == null) {
        break missingId;
      }

      id = R.id.comment_list;
      RecyclerView commentList = ViewBindings.findChildViewById(rootView, id);
      if (commentList == null) {
        break missingId;
      }

      id = R.id.comment_message;
      TextView commentMessage = ViewBindings.findChildViewById(rootView, id);
      if (commentMessage == null) {
        break missingId;
      }

      id = R.id.comment_text;
      EditText commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // Casting the root to `LinearLayout` throws `ClassCastException` if the view passed to
      // `bind` has another type.
      return new FragmentCustomerCommentsBinding((LinearLayout) rootView, addCommentButton,
          commentList, commentMessage, commentText, doneButton);
    }
    // Reached only by a break; `getResourceName` turns the numeric ID into its package:type/name
    // text so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
