/*
 * Binds the item_merchandiser_task_type_select layout, whose root is itself a TextView and has no
 * children to look up. bind checks for null and wraps the root, exposing it both as the root and
 * as customSpinnerItemTextView.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zennovel.morpheus.R;

public final class ItemMerchandiserTaskTypeSelectBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Holds the same instance as rootView.
   */
  @NonNull
  public final TextView customSpinnerItemTextView;

  private ItemMerchandiserTaskTypeSelectBinding(@NonNull TextView rootView,
      @NonNull TextView customSpinnerItemTextView) {
    this.rootView = rootView;
    this.customSpinnerItemTextView = customSpinnerItemTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMerchandiserTaskTypeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters; the text view is added to it only when attachToParent
   * is true, and parent must then be non-null.
   */
  @NonNull
  public static ItemMerchandiserTaskTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_merchandiser_task_type_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMerchandiserTaskTypeSelectBinding bind(@NonNull View rootView) {
    // Rejects a null root with an exception named rootView, since there is no child lookup that
    // could report a missing id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a TextView; both fields then refer to
    // this single view.
    TextView customSpinnerItemTextView = (TextView) rootView;

    return new ItemMerchandiserTaskTypeSelectBinding((TextView) rootView,
        customSpinnerItemTextView);
  }
}
