/*
 * Gives typed, final fields for the views of the activity_customer_details layout, so callers need
 * no findViewById calls. inflate builds the view tree from that layout and hands its root to bind.
 * bind looks up eight required ids under the root in a fixed order. It then either calls the
 * private constructor with all of them or throws a NullPointerException naming the first id it
 * could not find. viewBg is never looked up; it is taken from the root, and once built a binding
 * never changes which views it points to.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zennovel.morpheus.R;

/**
 * View binding for activity_customer_details. The root carries the view_bg id, so viewBg is the
 * root itself.
 */
public final class ActivityCustomerDetailsBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; getRoot hands it back, and viewBg refers to this
   * same object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field has the class that bind's lookup assigns it to; if the view under that id is
   * of another class, the assignment in bind throws ClassCastException instead of returning a
   * binding.
   */
  @NonNull
  public final Button barLeftButton;

  @NonNull
  public final Button barRightButton;

  @NonNull
  public final ConstraintLayout constraintParent;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final BottomNavigationView navigationView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Same object as the root: the root element carries the view_bg id.
   */
  @NonNull
  public final LinearLayout viewBg;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the arguments is
   * null.
   */
  private ActivityCustomerDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull Button barLeftButton, @NonNull Button barRightButton,
      @NonNull ConstraintLayout constraintParent, @NonNull FrameLayout container,
      @NonNull TextView loadingText, @NonNull LinearLayout loadingView,
      @NonNull BottomNavigationView navigationView, @NonNull Toolbar toolbar,
      @NonNull LinearLayout viewBg) {
    this.rootView = rootView;
    this.barLeftButton = barLeftButton;
    this.barRightButton = barRightButton;
    this.constraintParent = constraintParent;
    this.container = container;
    this.loadingText = loadingText;
    this.loadingView = loadingView;
    this.navigationView = navigationView;
    this.toolbar = toolbar;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build LayoutParams from, so the layout_
    // attributes on the root element are dropped until the caller attaches the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the root is always returned and the cast in bind stays valid.
    View root = inflater.inflate(R.layout.activity_customer_details, parent, false);
    // Even when attachToParent is false, a non-null parent is still passed to the inflater above,
    // so the root gets LayoutParams built from the parent's type.
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is stored before its lookup so the error names the first missing view.
    missingId: {
      id = R.id.bar_left_button;
      // findChildViewById searches below rootView and does not match rootView itself, which is why
      // viewBg further down is taken by cast instead.
      Button barLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (barLeftButton == null) {
        break missingId;
      }

      id = R.id.bar_right_button;
      Button barRightButton = ViewBindings.findChildViewById(rootView, id);
      if (barRightButton == null) {
        break missingId;
      }

      id = R.id.constraint_parent;
      ConstraintLayout constraintParent = ViewBindings.findChildViewById(rootView, id);
      if (constraintParent == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.navigation_view;
      BottomNavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Cast, not looked up; the root carries the view_bg id.
      LinearLayout viewBg = (LinearLayout) rootView;

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new ActivityCustomerDetailsBinding((LinearLayout) rootView, barLeftButton,
          barRightButton, constraintParent, container, loadingText, loadingView, navigationView,
          toolbar, viewBg);
    }
    // Reached only from one of the break statements above; getResourceName turns the numeric
    // id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout lacking the toolbar id gives the message "Missing required view with
    // ID: com.zennovel.morpheus:id/toolbar", and no binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
