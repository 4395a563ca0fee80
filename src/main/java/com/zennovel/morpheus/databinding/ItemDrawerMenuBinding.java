/*
 * Holds typed references to one drawer menu row: a RelativeLayout root that doubles as itemBg, two
 * ImageViews for chevron and icon, a plain View spacer and a title TextView. The inflate overloads
 * inflate item_drawer_menu and pass the view to bind. bind casts the root and then looks up the
 * four children in order. A missing child stops the search and is reported by resource name in a
 * NullPointerException.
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

public final class ItemDrawerMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the root itself, so itemBg and getRoot return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout itemBg;

  @NonNull
  public final ImageView itemChevron;

  @NonNull
  public final ImageView itemIcon;

  /**
   * This is typed as plain View, so any view type with id item_spacer satisfies the lookup.
   */
  @NonNull
  public final View itemSpacer;

  @NonNull
  public final TextView itemTitle;

  private ItemDrawerMenuBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout itemBg,
      @NonNull ImageView itemChevron, @NonNull ImageView itemIcon, @NonNull View itemSpacer,
      @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemBg = itemBg;
    this.itemChevron = itemChevron;
    this.itemIcon = itemIcon;
    this.itemSpacer = itemSpacer;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrawerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrawerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent but left detached. Attaching is done below, and only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_drawer_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrawerMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every lookup assigns id first, so breaking out of this block leaves id naming the view that
    // was not found.
    missingId: {
      // The root is cast before any lookup. A root that is not a RelativeLayout fails with
      // ClassCastException before missing children are checked.
      RelativeLayout itemBg = (RelativeLayout) rootView;

      id = R.id.item_chevron;
      ImageView itemChevron = ViewBindings.findChildViewById(rootView, id);
      if (itemChevron == null) {
        break missingId;
      }

      id = R.id.item_icon;
      ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_spacer;
      View itemSpacer = ViewBindings.findChildViewById(rootView, id);
      if (itemSpacer == null) {
        break missingId;
      }

      // item_title is searched last, so it is named only when item_chevron, item_icon and
      // item_spacer were all found.
      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      return new ItemDrawerMenuBinding((RelativeLayout) rootView, itemBg, itemChevron, itemIcon,
          itemSpacer, itemTitle);
    }
    // Example: if item_icon is absent, id holds R.id.item_icon. The exception reads "Missing
    // required view with ID: " followed by its package:id/item_icon resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
