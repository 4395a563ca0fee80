/*
 * Holds typed references to the five views of the asset transaction layout, so callers do not
 * repeat view lookups. Both inflate overloads inflate the layout, attach it if asked, and pass the
 * root to bind. bind resolves each required id in order and throws if any is missing, and the
 * private constructor is reached only through bind.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ActivityAssetTransactionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView assetTransactionTitle;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final RelativeLayout loadingView;

  private ActivityAssetTransactionBinding(@NonNull FrameLayout rootView,
      @NonNull TextView assetTransactionTitle, @NonNull Button cancelButton,
      @NonNull FrameLayout container, @NonNull TextView loadingText,
      @NonNull RelativeLayout loadingView) {
    this.rootView = rootView;
    this.assetTransactionTitle = assetTransactionTitle;
    this.cancelButton = cancelButton;
    this.container = container;
    this.loadingText = loadingText;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssetTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so layout parameters from a parent are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssetTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so bind receives the layout root itself. When
    // attachToParent is true, parent must be non-null because it is dereferenced here.
    View root = inflater.inflate(R.layout.activity_asset_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssetTransactionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view. For
    // example, if the title is found but cancel_button is absent, id holds R.id.cancel_button and
    // the later lookups never run.
    missingId: {
      id = R.id.asset_transaction_title;
      TextView assetTransactionTitle = ViewBindings.findChildViewById(rootView, id);
      if (assetTransactionTitle == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.loading_view;
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a FrameLayout; any other type throws
      // ClassCastException.
      return new ActivityAssetTransactionBinding((FrameLayout) rootView, assetTransactionTitle,
          cancelButton, container, loadingText, loadingView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
