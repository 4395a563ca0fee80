/*
 * Wraps the dialog_merchandisers_loading layout, and the binding exposes only the RelativeLayout
 * root because no child views are looked up. Both inflate overloads reach bind, which checks the
 * root for null and casts it.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zennovel.morpheus.R;

public final class DialogMerchandisersLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private DialogMerchandisersLoadingBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMerchandisersLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMerchandisersLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_merchandisers_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMerchandisersLoadingBinding bind(@NonNull View rootView) {
    // No child lookups would touch a null root, and casting null succeeds, so without this check a
    // null would be stored silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RelativeLayout throws ClassCastException.
    return new DialogMerchandisersLoadingBinding((RelativeLayout) rootView);
  }
}
