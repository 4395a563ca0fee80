/*
 * Turns the fragment_asset_transaction_photograph layout into typed references to an ImageView, an
 * ImageButton, a label TextView and back and next Buttons. The single-argument inflate delegates
 * to the three-argument one with no parent, which inflates the layout resource and passes the root
 * to bind. bind looks up each id beneath the root and builds the immutable holder, or throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class FragmentAssetTransactionPhotographBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView assetImage;

  @NonNull
  public final ImageButton assetImageButton;

  @NonNull
  public final TextView assetTypeLabel;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button nextButton;

  private FragmentAssetTransactionPhotographBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView assetImage, @NonNull ImageButton assetImageButton,
      @NonNull TextView assetTypeLabel, @NonNull Button backButton, @NonNull Button nextButton) {
    this.rootView = rootView;
    this.assetImage = assetImage;
    this.assetImageButton = assetImageButton;
    this.assetTypeLabel = assetTypeLabel;
    this.backButton = backButton;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetTransactionPhotographBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent the root keeps no layout params from its XML, so the caller must supply
    // them when adding it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetTransactionPhotographBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_asset_transaction_photograph, parent, false);
    // Only here is the view attached; with a null parent and a true flag, addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetTransactionPhotographBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.asset_image;
      // findChildViewById returns null both for an absent id and for a root that is not a
      // ViewGroup, so a lone non-container view passed to bind fails on this first check.
      ImageView assetImage = ViewBindings.findChildViewById(rootView, id);
      if (assetImage == null) {
        break missingId;
      }

      id = R.id.asset_image_button;
      ImageButton assetImageButton = ViewBindings.findChildViewById(rootView, id);
      if (assetImageButton == null) {
        break missingId;
      }

      id = R.id.asset_type_label;
      TextView assetTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (assetTypeLabel == null) {
        break missingId;
      }

      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // Fields are handed over in declaration order; the constructor stores them without further
      // checks.
      return new FragmentAssetTransactionPhotographBinding((LinearLayout) rootView, assetImage,
          assetImageButton, assetTypeLabel, backButton, nextButton);
    }
    // The message carries the full resource name, such as
    // "com.zennovel.morpheus:id/asset_type_label".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
