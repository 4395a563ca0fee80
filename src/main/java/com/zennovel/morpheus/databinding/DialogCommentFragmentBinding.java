/*
 * Gives typed access to the dialog_comment_fragment layout, whose root is a RelativeLayout exposed
 * both as the root and as bgView. Both inflate overloads pass the inflated root to bind. bind
 * casts the root first, then looks up comment_done and comment_text in that order. The binding is
 * built only when both children exist; otherwise bind throws a NullPointerException naming the
 * first missing id.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class DialogCommentFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, because bind obtains it by casting the root rather than by an id
   * lookup.
   */
  @NonNull
  public final RelativeLayout bgView;

  @NonNull
  public final Button commentDone;

  @NonNull
  public final EditText commentText;

  private DialogCommentFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgView, @NonNull Button commentDone, @NonNull EditText commentText) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.commentDone = commentDone;
    this.commentText = commentText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so bind always receives the layout root that becomes
    // bgView.
    View root = inflater.inflate(R.layout.dialog_comment_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommentFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The cast runs before any id lookup. A root that is not a RelativeLayout fails with a
      // ClassCastException even when both children exist.
      RelativeLayout bgView = (RelativeLayout) rootView;

      id = R.id.comment_done;
      // Checked before the text field, so a layout lacking both reports comment_done.
      Button commentDone = ViewBindings.findChildViewById(rootView, id);
      if (commentDone == null) {
        break missingId;
      }

      id = R.id.comment_text;
      EditText commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as bgView, so both fields hold the
      // same view.
      return new DialogCommentFragmentBinding((RelativeLayout) rootView, bgView, commentDone,
          commentText);
    }
    // Reached only through a break, so id identifies the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
