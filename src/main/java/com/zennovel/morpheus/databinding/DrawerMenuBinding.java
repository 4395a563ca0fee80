/*
 * Binds the drawer_menu layout, a RelativeLayout root holding a RecyclerView item list and a
 * LinearLayout bottom bar. inflate hands the root to bind, which checks that both children exist
 * and returns a binding in which lvSlidingContainer and getRoot are the same root object.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class DrawerMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView drawerItemList;

  @NonNull
  public final LinearLayout drawerMenuBottomBar;

  /**
   * Not looked up by ID: bind fills it with the root view itself.
   */
  @NonNull
  public final RelativeLayout lvSlidingContainer;

  private DrawerMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView drawerItemList, @NonNull LinearLayout drawerMenuBottomBar,
      @NonNull RelativeLayout lvSlidingContainer) {
    this.rootView = rootView;
    this.drawerItemList = drawerItemList;
    this.drawerMenuBottomBar = drawerMenuBottomBar;
    this.lvSlidingContainer = lvSlidingContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the drawer root, not the parent. Attaching to the
    // parent afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.drawer_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.drawer_item_list;
      RecyclerView drawerItemList = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemList == null) {
        break missingId;
      }

      id = R.id.drawer_menu_bottom_bar;
      LinearLayout drawerMenuBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (drawerMenuBottomBar == null) {
        break missingId;
      }

      // The cast comes after both ID checks, so a missing child is reported before a wrong root
      // type would raise ClassCastException.
      RelativeLayout lvSlidingContainer = (RelativeLayout) rootView;

      return new DrawerMenuBinding((RelativeLayout) rootView, drawerItemList, drawerMenuBottomBar,
          lvSlidingContainer);
    }
    // id holds the lookup that failed, drawer_item_list or drawer_menu_bottom_bar, and its full
    // resource name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
