/*
 * Wraps a layout whose RelativeLayout root has no bound children, exposing the root through
 * getRoot. inflate builds it from item_daily_call_task_divide and passes it to bind, which rejects
 * null and casts.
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

public final class ItemDailyCallTaskDivideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ItemDailyCallTaskDivideBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailyCallTaskDivideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDailyCallTaskDivideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false, then adding by hand, gives the view its parent's layout
    // parameters. When attachToParent is true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_daily_call_task_divide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailyCallTaskDivideBinding bind(@NonNull View rootView) {
    // The null check is the only validation here, since the binding names no child views. It
    // throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than RelativeLayout throws ClassCastException at this cast.
    return new ItemDailyCallTaskDivideBinding((RelativeLayout) rootView);
  }
}
