/*
 * Wraps the fragment_asset_transaction_comment layout, whose root is a LinearLayout, giving
 * callers its back and next buttons, comment and serial text fields, and recall-status selector as
 * typed, non-null fields. inflate builds the tree and passes its root to bind, which checks each
 * required view before calling the private constructor and throws a NullPointerException naming
 * the first missing id.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

/**
 * All fields are final and set once; bind creates an instance only after every looked-up view has
 * been found.
 */
public final class FragmentAssetTransactionCommentBinding implements ViewBinding {
  /**
   * Unlike the two FrameLayout bindings, this root is a LinearLayout and has no separate field of
   * its own; bind's cast fails with a ClassCastException for any other root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final EditText commentText;

  @NonNull
  public final LinearLayout manufacturerSerialContainer;

  @NonNull
  public final EditText manufacturerSerialText;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final LinearLayout recallStatusContainer;

  @NonNull
  public final TextView recallStatusHeader;

  @NonNull
  public final Spinner recallStatusSelector;

  /**
   * Private, so an instance can only come from bind, directly or through inflate.
   */
  private FragmentAssetTransactionCommentBinding(@NonNull LinearLayout rootView,
      @NonNull Button backButton, @NonNull EditText commentText,
      @NonNull LinearLayout manufacturerSerialContainer, @NonNull EditText manufacturerSerialText,
      @NonNull Button nextButton, @NonNull LinearLayout recallStatusContainer,
      @NonNull TextView recallStatusHeader, @NonNull Spinner recallStatusSelector) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.commentText = commentText;
    this.manufacturerSerialContainer = manufacturerSerialContainer;
    this.manufacturerSerialText = manufacturerSerialText;
    this.nextButton = nextButton;
    this.recallStatusContainer = recallStatusContainer;
    this.recallStatusHeader = recallStatusHeader;
    this.recallStatusSelector = recallStatusSelector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetTransactionCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is called directly.
   */
  @NonNull
  public static FragmentAssetTransactionCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root; parent, if given, only shapes that
    // root's layout parameters, and it is attached afterwards only on request.
    View root = inflater.inflate(R.layout.fragment_asset_transaction_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field-name order, so with both comment_text and next_button missing, the error
   * names comment_text.
   */
  @NonNull
  public static FragmentAssetTransactionCommentBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out to the error below with its id.
    int id;
    // A failed lookup breaks out here with id still set to that view's id; the only way past the
    // block without a break is the return inside it.
    missingId: {
      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.comment_text;
      EditText commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.manufacturer_serial_container;
      LinearLayout manufacturerSerialContainer = ViewBindings.findChildViewById(rootView, id);
      if (manufacturerSerialContainer == null) {
        break missingId;
      }

      id = R.id.manufacturer_serial_text;
      EditText manufacturerSerialText = ViewBindings.findChildViewById(rootView, id);
      if (manufacturerSerialText == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.recall_status_container;
      LinearLayout recallStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (recallStatusContainer == null) {
        break missingId;
      }

      id = R.id.recall_status_header;
      TextView recallStatusHeader = ViewBindings.findChildViewById(rootView, id);
      if (recallStatusHeader == null) {
        break missingId;
      }

      id = R.id.recall_status_selector;
      Spinner recallStatusSelector = ViewBindings.findChildViewById(rootView, id);
      if (recallStatusSelector == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new FragmentAssetTransactionCommentBinding((LinearLayout) rootView, backButton,
          commentText, manufacturerSerialContainer, manufacturerSerialText, nextButton,
          recallStatusContainer, recallStatusHeader, recallStatusSelector);
    }
    // Resolves the failing id to its package:type/entry name so the unchecked exception below is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
