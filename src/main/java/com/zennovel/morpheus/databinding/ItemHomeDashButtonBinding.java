/*
 * Binds the item_home_dash_button layout, a RelativeLayout holding an action count text, an icon
 * and a label. inflate builds the layout and passes its root to bind. bind finds the three
 * children in order, stops at the first one missing and throws with its resource name. Once bind
 * returns, the fields are fixed.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemHomeDashButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView homeItemActionCount;

  @NonNull
  public final ImageView homeItemIcon;

  @NonNull
  public final TextView homeItemText;

  /**
   * This is the same object as rootView, so changes made through it apply to the whole button.
   */
  @NonNull
  public final RelativeLayout viewBg;

  private ItemHomeDashButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView homeItemActionCount, @NonNull ImageView homeItemIcon,
      @NonNull TextView homeItemText, @NonNull RelativeLayout viewBg) {
    this.rootView = rootView;
    this.homeItemActionCount = homeItemActionCount;
    this.homeItemIcon = homeItemIcon;
    this.homeItemText = homeItemText;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeDashButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, if given, only supplies layout parameters to the inflater; attaching happens
   * afterwards through addView, so attachToParent true with a null parent fails there.
   */
  @NonNull
  public static ItemHomeDashButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_dash_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeDashButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order action count, icon, text; if the icon is missing, id still holds
    // R.id.home_item_icon when the block is left, and that is the name put into the exception.
    missingId: {
      id = R.id.home_item_action_count;
      TextView homeItemActionCount = ViewBindings.findChildViewById(rootView, id);
      if (homeItemActionCount == null) {
        break missingId;
      }

      id = R.id.home_item_icon;
      ImageView homeItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeItemIcon == null) {
        break missingId;
      }

      id = R.id.home_item_text;
      TextView homeItemText = ViewBindings.findChildViewById(rootView, id);
      if (homeItemText == null) {
        break missingId;
      }

      // This cast and the one passed to the constructor both throw ClassCastException if the
      // layout's root is not a RelativeLayout.
      RelativeLayout viewBg = (RelativeLayout) rootView;

      return new ItemHomeDashButtonBinding((RelativeLayout) rootView, homeItemActionCount,
          homeItemIcon, homeItemText, viewBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
