/*
 * Gives typed access to the four views of the asset type override layout: a list, a loading prompt
 * and two buttons. The inflate overloads inflate the layout and delegate to bind. bind checks that
 * every view is present before it builds the binding, and otherwise throws a NullPointerException
 * that names the first id it could not find.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ActivityAssetTypeOverrideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView assetTypeListView;

  @NonNull
  public final TextView assetTypeLoadingPrompt;

  @NonNull
  public final Button assetTypeSelectButton;

  @NonNull
  public final Button cancelButton;

  private ActivityAssetTypeOverrideBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView assetTypeListView, @NonNull TextView assetTypeLoadingPrompt,
      @NonNull Button assetTypeSelectButton, @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.assetTypeListView = assetTypeListView;
    this.assetTypeLoadingPrompt = assetTypeLoadingPrompt;
    this.assetTypeSelectButton = assetTypeSelectButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssetTypeOverrideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssetTypeOverrideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation, so bind always starts from the layout root. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_asset_type_override, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssetTypeOverrideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path with id still
    // set. For example, if the list and prompt are found but asset_type_select_button is not, the
    // message names that button.
    missingId: {
      id = R.id.asset_type_list_view;
      RecyclerView assetTypeListView = ViewBindings.findChildViewById(rootView, id);
      if (assetTypeListView == null) {
        break missingId;
      }

      id = R.id.asset_type_loading_prompt;
      TextView assetTypeLoadingPrompt = ViewBindings.findChildViewById(rootView, id);
      if (assetTypeLoadingPrompt == null) {
        break missingId;
      }

      id = R.id.asset_type_select_button;
      Button assetTypeSelectButton = ViewBindings.findChildViewById(rootView, id);
      if (assetTypeSelectButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Reaching this return means all four lookups succeeded; the root cast requires the layout's
      // top element to be a FrameLayout.
      return new ActivityAssetTypeOverrideBinding((FrameLayout) rootView, assetTypeListView,
          assetTypeLoadingPrompt, assetTypeSelectButton, cancelButton);
    }
    // getResourceName resolves the id of the failed lookup into a readable name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
