/*
 * Binds the activity_library layout: an app bar, a loading TextView, a RecyclerView, a
 * scroll-to-top Button and a toolbar under a CoordinatorLayout root. Both inflate methods inflate
 * the layout and then defer to bind, which is also usable on a tree inflated elsewhere. bind
 * resolves the five views by id in a fixed order. If all are found it passes them to the private
 * constructor; at the first missing one it throws a NullPointerException naming that id, so a
 * caller never gets a binding with a null field.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zennovel.morpheus.R;

public final class ActivityLibraryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView libraryLoadingView;

  @NonNull
  public final RecyclerView libraryRecyclerView;

  @NonNull
  public final Button scrollToTopButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so the only way to obtain an instance is bind, which has already checked each
   * argument for null.
   */
  private ActivityLibraryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull TextView libraryLoadingView,
      @NonNull RecyclerView libraryRecyclerView, @NonNull Button scrollToTopButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.libraryLoadingView = libraryLoadingView;
    this.libraryRecyclerView = libraryRecyclerView;
    this.scrollToTopButton = scrollToTopButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the root itself for bind, while parent, if
    // present, still supplies its layout params.
    View root = inflater.inflate(R.layout.activity_library, parent, false);
    if (attachToParent) {
      // Attaching happens only on request, and a null parent at this point throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLibraryBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup below breaks out of this block, leaving id on that view so the error path
    // can name it.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.library_loading_view;
      TextView libraryLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (libraryLoadingView == null) {
        break missingId;
      }

      id = R.id.library_recycler_view;
      RecyclerView libraryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (libraryRecyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_to_top_button;
      // The view under scroll_to_top_button must be a Button or a subclass, since the generic
      // result is assigned to that type and a mismatch throws ClassCastException.
      Button scrollToTopButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollToTopButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All five lookups succeeded; the unchecked cast still requires the root to be a
      // CoordinatorLayout.
      return new ActivityLibraryBinding((CoordinatorLayout) rootView, appbar, libraryLoadingView,
          libraryRecyclerView, scrollToTopButton, toolbar);
    }
    // Reached only through a break; getResourceName gives the full name of the id that found no
    // view, and that name is used in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
