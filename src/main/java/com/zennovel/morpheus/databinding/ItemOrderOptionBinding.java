/*
 * Binds the order option layout: inflate creates it, and bind finds the single option_title
 * TextView. The RelativeLayout root itself is stored both as rootView and as viewBg. A missing
 * title makes bind throw NullPointerException naming that id.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemOrderOptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView optionTitle;

  @NonNull
  public final RelativeLayout viewBg;

  private ItemOrderOptionBinding(@NonNull RelativeLayout rootView, @NonNull TextView optionTitle,
      @NonNull RelativeLayout viewBg) {
    this.rootView = rootView;
    this.optionTitle = optionTitle;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the view is attached separately so bind gets the layout
    // root.
    View root = inflater.inflate(R.layout.item_order_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderOptionBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, which names the missing view if the block below breaks.
    int id;
    missingId: {
      id = R.id.option_title;
      TextView optionTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionTitle == null) {
        break missingId;
      }

      // viewBg is the root itself, so this cast throws ClassCastException when the root is not a
      // RelativeLayout.
      RelativeLayout viewBg = (RelativeLayout) rootView;

      return new ItemOrderOptionBinding((RelativeLayout) rootView, optionTitle, viewBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
