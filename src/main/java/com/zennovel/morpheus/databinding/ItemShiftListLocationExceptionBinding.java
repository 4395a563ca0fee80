/*
 * Wraps the item_shift_list_location_exception layout, giving callers its root ConstraintLayout
 * and six child views as typed final fields. Either inflate overload builds the view tree and
 * hands it to bind. bind looks up each child by ID and creates the object only when every one is
 * present. bind can also be called directly on a tree that was inflated elsewhere. The object
 * holds no other state, and none of its fields change after construction.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

/**
 * 
 * Subclass of ViewBinding with findViewById.
 */
public final class ItemShiftListLocationExceptionBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the view it is given to
   * ConstraintLayout, so a root of any other type fails with a ClassCastException before the
   * constructor runs.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bullet;

  @NonNull
  public final ImageView bulletDash;

  @NonNull
  public final TextView exceptionHeader;

  @NonNull
  public final TextView exceptionText;

  @NonNull
  public final View lastItemDivide;

  @NonNull
  public final TextView motivationText;

  private ItemShiftListLocationExceptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bullet, @NonNull ImageView bulletDash, @NonNull TextView exceptionHeader,
      @NonNull TextView exceptionText, @NonNull View lastItemDivide,
      @NonNull TextView motivationText) {
    this.rootView = rootView;
    this.bullet = bullet;
    this.bulletDash = bulletDash;
    this.exceptionHeader = exceptionHeader;
    this.exceptionText = exceptionText;
    this.lastItemDivide = lastItemDivide;
    this.motivationText = motivationText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShiftListLocationExceptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShiftListLocationExceptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; parent only supplies the layout params for the root. When
    // attachToParent is true, parent must be non-null, because the next step calls addView on it
    // directly.
    View root = inflater.inflate(R.layout.item_shift_list_location_exception, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShiftListLocationExceptionBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the first view
    // that was not found. Lookups run in field order and stop at the first miss. For example, if
    // bullet and bullet_dash are found but exception_header is not, id holds R.id.exception_header
    // and the last three views are never searched.
    missingId: {
      id = R.id.bullet;
      ImageView bullet = ViewBindings.findChildViewById(rootView, id);
      if (bullet == null) {
        break missingId;
      }

      id = R.id.bullet_dash;
      ImageView bulletDash = ViewBindings.findChildViewById(rootView, id);
      if (bulletDash == null) {
        break missingId;
      }

      id = R.id.exception_header;
      TextView exceptionHeader = ViewBindings.findChildViewById(rootView, id);
      if (exceptionHeader == null) {
        break missingId;
      }

      id = R.id.exception_text;
      TextView exceptionText = ViewBindings.findChildViewById(rootView, id);
      if (exceptionText == null) {
        break missingId;
      }

      id = R.id.last_item_divide;
      View lastItemDivide = ViewBindings.findChildViewById(rootView, id);
      if (lastItemDivide == null) {
        break missingId;
      }

      id = R.id.motivation_text;
      TextView motivationText = ViewBindings.findChildViewById(rootView, id);
      if (motivationText == null) {
        break missingId;
      }

      return new ItemShiftListLocationExceptionBinding((ConstraintLayout) rootView, bullet,
          bulletDash, exceptionHeader, exceptionText, lastItemDivide, motivationText);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name for the message, and the failure surfaces as an unchecked
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
