/*
 * Builds the view binding for the merchandiser tasks screen, whose CoordinatorLayout root holds an
 * app bar, a toolbar and a FrameLayout. inflate creates the view tree and passes it to bind. bind
 * checks the three child ids in order and throws on the first one that is absent, so a returned
 * binding always has every field set.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zennovel.morpheus.R;

/**
 * Holds the views of R.layout.activity_merchandiser_tasks. Every field is non-null, because bind
 * throws before construction if any required child id is absent.
 */
public final class ActivityMerchandiserTasksBinding implements ViewBinding {
  /**
   * Returned by getRoot as a CoordinatorLayout, the type bind casts to.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout container;

  /**
   * This is the androidx.appcompat Toolbar, so a framework android.widget.Toolbar at this id fails
   * the implicit cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind, after all three lookups have returned non-null views.
   */
  private ActivityMerchandiserTasksBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull FrameLayout container, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.container = container;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMerchandiserTasksBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the caller must add the root to a window or a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMerchandiserTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the root is always returned and the cast in bind stays valid.
    View root = inflater.inflate(R.layout.activity_merchandiser_tasks, parent, false);
    // Attaching happens after inflation, so bind still receives the CoordinatorLayout and not the
    // parent.
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMerchandiserTasksBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is stored before its lookup so the error names the first missing view.
    missingId: {
      // The lookup order decides which id is reported when more than one view is missing: appbar
      // first, then container, then toolbar.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout. Any other root type throws
      // ClassCastException here.
      return new ActivityMerchandiserTasksBinding((CoordinatorLayout) rootView, appbar, container,
          toolbar);
    }
    // Reached only from one of the break statements above; getResourceName turns the numeric
    // id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout with no toolbar reports "<package>:id/toolbar".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
