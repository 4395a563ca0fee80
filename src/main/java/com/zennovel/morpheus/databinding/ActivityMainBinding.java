/*
 * Inflates or wraps the main screen, whose DrawerLayout root holds a home item list, a sync status
 * area and two included layouts. bind resolves each included layout as a plain View and
 * immediately builds its binding, then looks up the direct views, so an error inside an include
 * surfaces before any later lookup here. After all lookups pass, the root is cast to DrawerLayout
 * and stored both as the private root and as the public drawerLayout field.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

/**
 * Holds the views of R.layout.activity_main. The root is the DrawerLayout itself, and drawerMenu
 * and componentToolbar are included layouts bound through their own bindings.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Binding of the included toolbar layout, built from the view found under component_toolbar; the
   * include's own views are reached through this object, not as fields of this class.
   */
  @NonNull
  public final ComponentToolbarBinding componentToolbar;

  /**
   * Same object as the root: the root element carries the drawer_layout id.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Binding of the included drawer menu, built from the view found under drawer_menu.
   */
  @NonNull
  public final DrawerMenuBinding drawerMenu;

  @NonNull
  public final RecyclerView homeItemList;

  @NonNull
  public final TextView syncHeader;

  @NonNull
  public final ImageView syncIcon;

  @NonNull
  public final TextView syncMessage;

  @NonNull
  public final LinearLayout syncMessageView;

  @NonNull
  public final ProgressBar syncProgress;

  /**
   * Private; bind passes the same object for rootView and drawerLayout.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull ComponentToolbarBinding componentToolbar, @NonNull DrawerLayout drawerLayout,
      @NonNull DrawerMenuBinding drawerMenu, @NonNull RecyclerView homeItemList,
      @NonNull TextView syncHeader, @NonNull ImageView syncIcon, @NonNull TextView syncMessage,
      @NonNull LinearLayout syncMessageView, @NonNull ProgressBar syncProgress) {
    this.rootView = rootView;
    this.componentToolbar = componentToolbar;
    this.drawerLayout = drawerLayout;
    this.drawerMenu = drawerMenu;
    this.homeItemList = homeItemList;
    this.syncHeader = syncHeader;
    this.syncIcon = syncIcon;
    this.syncMessage = syncMessage;
    this.syncMessageView = syncMessageView;
    this.syncProgress = syncProgress;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result with no parent-derived layout params; the caller must attach the
    // DrawerLayout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the root is always returned and the cast in bind stays valid.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated view, but ids are searched only beneath rootView, which is why
   * drawerLayout comes from a cast of the root rather than a lookup.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is stored before its lookup so the error names the first missing view.
    missingId: {
      // The include is found as a plain View, then handed to ComponentToolbarBinding, which checks
      // its own children.
      id = R.id.component_toolbar;
      View componentToolbar = ViewBindings.findChildViewById(rootView, id);
      if (componentToolbar == null) {
        break missingId;
      }
      // Runs before drawer_menu is even looked up; any exception thrown by
      // ComponentToolbarBinding.bind leaves this method directly, bypassing the missingId block
      // and its message.
      ComponentToolbarBinding binding_componentToolbar = ComponentToolbarBinding.bind(componentToolbar);

      // The include is found as a plain View, then handed to DrawerMenuBinding, which checks
      // its own children.
      id = R.id.drawer_menu;
      View drawerMenu = ViewBindings.findChildViewById(rootView, id);
      if (drawerMenu == null) {
        break missingId;
      }
      // Same pattern as the toolbar: the view returned for drawer_menu goes straight to
      // DrawerMenuBinding.bind, and any exception it throws propagates unchanged.
      DrawerMenuBinding binding_drawerMenu = DrawerMenuBinding.bind(drawerMenu);

      // Direct lookups resume in field order; for example, with sync_header and sync_icon both
      // missing, the message names sync_header.
      id = R.id.home_item_list;
      RecyclerView homeItemList = ViewBindings.findChildViewById(rootView, id);
      if (homeItemList == null) {
        break missingId;
      }

      id = R.id.sync_header;
      TextView syncHeader = ViewBindings.findChildViewById(rootView, id);
      if (syncHeader == null) {
        break missingId;
      }

      id = R.id.sync_icon;
      ImageView syncIcon = ViewBindings.findChildViewById(rootView, id);
      if (syncIcon == null) {
        break missingId;
      }

      id = R.id.sync_message;
      TextView syncMessage = ViewBindings.findChildViewById(rootView, id);
      if (syncMessage == null) {
        break missingId;
      }

      id = R.id.sync_message_view;
      LinearLayout syncMessageView = ViewBindings.findChildViewById(rootView, id);
      if (syncMessageView == null) {
        break missingId;
      }

      id = R.id.sync_progress;
      ProgressBar syncProgress = ViewBindings.findChildViewById(rootView, id);
      if (syncProgress == null) {
        break missingId;
      }

      // Cast, not looked up; the root carries the drawer_layout id.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // The cast assumes the layout root is a DrawerLayout. Any other root type throws
      // ClassCastException here.
      return new ActivityMainBinding((DrawerLayout) rootView, binding_componentToolbar,
          drawerLayout, binding_drawerMenu, homeItemList, syncHeader, syncIcon, syncMessage,
          syncMessageView, syncProgress);
    }
    // Reached only from one of the break statements above; getResourceName turns the numeric
    // id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only lookups made directly in this method land here; failures from the included bindings
    // never reach this line.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
