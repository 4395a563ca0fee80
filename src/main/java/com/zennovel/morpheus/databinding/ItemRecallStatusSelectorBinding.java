/*
 * Wraps the item_recall_status_selector layout, whose root is the only bound view: a single
 * TextView. Both inflate methods end in bind, which does no id lookup. It checks the view for
 * null, casts it, and stores it both as getRoot() and as customSpinnerItemTextView.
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

public final class ItemRecallStatusSelectorBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView customSpinnerItemTextView;

  private ItemRecallStatusSelectorBinding(@NonNull TextView rootView,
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
  public static ItemRecallStatusSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecallStatusSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recall_status_selector, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView on null throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecallStatusSelectorBinding bind(@NonNull View rootView) {
    // No child lookup exists here that would fail on a null view, so null is rejected explicitly,
    // with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id is checked, so any TextView root is accepted; a root of another type throws
    // ClassCastException here.
    TextView customSpinnerItemTextView = (TextView) rootView;

    return new ItemRecallStatusSelectorBinding((TextView) rootView, customSpinnerItemTextView);
  }
}
