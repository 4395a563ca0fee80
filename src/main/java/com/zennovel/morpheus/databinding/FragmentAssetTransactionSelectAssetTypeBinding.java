/*
 * Turns the fragment_asset_transaction_select_asset_type layout into typed references: back and
 * next Buttons, a RelativeLayout container, a RecyclerView, a loading TextView, and viewBg.
 * inflate builds the tree and calls bind, which finds five views by id beneath the root and takes
 * viewBg from the root itself. Only when all five lookups succeed does bind call the private
 * constructor; otherwise it throws a NullPointerException naming the first missing id.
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

public final class FragmentAssetTransactionSelectAssetTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final RecyclerView typeListRecycler;

  @NonNull
  public final TextView typesLoadingText;

  @NonNull
  public final LinearLayout viewBg;

  private FragmentAssetTransactionSelectAssetTypeBinding(@NonNull LinearLayout rootView,
      @NonNull Button backButton, @NonNull RelativeLayout container, @NonNull Button nextButton,
      @NonNull RecyclerView typeListRecycler, @NonNull TextView typesLoadingText,
      @NonNull LinearLayout viewBg) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.nextButton = nextButton;
    this.typeListRecycler = typeListRecycler;
    this.typesLoadingText = typesLoadingText;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetTransactionSelectAssetTypeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetTransactionSelectAssetTypeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the caller asked, so the inflater returns the layout
    // root that bind expects; attaching happens afterwards.
    View root = inflater.inflate(R.layout.fragment_asset_transaction_select_asset_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetTransactionSelectAssetTypeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.type_list_recycler;
      RecyclerView typeListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (typeListRecycler == null) {
        break missingId;
      }

      id = R.id.types_loading_text;
      TextView typesLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (typesLoadingText == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which searches only below the view it is
      // given, so viewBg is taken from the root directly and never causes a missing-id error.
      LinearLayout viewBg = (LinearLayout) rootView;

      return new FragmentAssetTransactionSelectAssetTypeBinding((LinearLayout) rootView, backButton,
          container, nextButton, typeListRecycler, typesLoadingText, viewBg);
    }
    // For instance a layout without types_loading_text ends the block at the fifth check, and the
    // message reads "Missing required view with ID: com.zennovel.morpheus:id/types_loading_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
