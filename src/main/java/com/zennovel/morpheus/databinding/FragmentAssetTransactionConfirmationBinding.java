/*
 * Binds the confirmation layout to final fields: its LinearLayout root, a back button, a confirm
 * button and a FrameLayout container. Both inflate overloads end in bind. bind either builds the
 * instance from all three children or throws, naming the first one it could not find.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class FragmentAssetTransactionConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final FrameLayout confirmContainer;

  /**
   * Private, so bind is the only caller and supplies views it has already checked for null.
   */
  private FragmentAssetTransactionConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull Button backButton, @NonNull Button confirmButton,
      @NonNull FrameLayout confirmContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.confirmButton = confirmButton;
    this.confirmContainer = confirmContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetTransactionConfirmationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; the root is added afterwards when attachToParent is true, which
   * then requires a non-null parent. From the one-argument overload, parent is null and the root
   * gets no container layout parameters.
   */
  @NonNull
  public static FragmentAssetTransactionConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_asset_transaction_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetTransactionConfirmationBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing breaks out and is reported by ID.
    int id;
    // Lookups run back_button, confirm_button, then confirm_container. If both buttons are absent,
    // only back_button is reported, because the first break ends the block.
    missingId: {
      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.confirm_container;
      // The generic lookup is cast to FrameLayout on assignment. A confirm_container of another
      // view class throws ClassCastException instead of reaching the missing-ID message.
      FrameLayout confirmContainer = ViewBindings.findChildViewById(rootView, id);
      if (confirmContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root fails this cast only after all three
      // children were found.
      return new FragmentAssetTransactionConfirmationBinding((LinearLayout) rootView, backButton,
          confirmButton, confirmContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
