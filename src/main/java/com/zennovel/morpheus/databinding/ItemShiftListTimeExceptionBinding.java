/*
 * Wraps the item_shift_list_time_exception layout, exposing its root ConstraintLayout and ten
 * child views as typed final fields. The inflate overloads create the tree and delegate to bind.
 * bind checks each required child by ID, in field order, and either builds the binding or throws
 * naming the first missing view. Several ID names, such as bullet, bullet_dash, exception_header,
 * last_item_divide and motivation_text, are the same constants used by the location-exception
 * item. Each lookup is confined to the given root, so only that item's own views are found.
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
public final class ItemShiftListTimeExceptionBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot. It is assigned once from the cast in bind and never
   * changes.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The expected and actual header and value pairs are four separate TextViews. Each pair is
   * filled independently by whoever holds the binding; nothing here links the pairs.
   */
  @NonNull
  public final TextView actualHeader;

  @NonNull
  public final TextView actualValue;

  @NonNull
  public final ImageView bullet;

  @NonNull
  public final ImageView bulletDash;

  @NonNull
  public final TextView exceptionHeader;

  @NonNull
  public final TextView expectedHeader;

  @NonNull
  public final TextView expectedValue;

  /**
   * Declared as plain View, so any view type with this ID in the layout satisfies the lookup.
   */
  @NonNull
  public final View lastItemDivide;

  @NonNull
  public final TextView motivationText;

  @NonNull
  public final TextView timeDescription;

  private ItemShiftListTimeExceptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actualHeader, @NonNull TextView actualValue, @NonNull ImageView bullet,
      @NonNull ImageView bulletDash, @NonNull TextView exceptionHeader,
      @NonNull TextView expectedHeader, @NonNull TextView expectedValue,
      @NonNull View lastItemDivide, @NonNull TextView motivationText,
      @NonNull TextView timeDescription) {
    this.rootView = rootView;
    this.actualHeader = actualHeader;
    this.actualValue = actualValue;
    this.bullet = bullet;
    this.bulletDash = bulletDash;
    this.exceptionHeader = exceptionHeader;
    this.expectedHeader = expectedHeader;
    this.expectedValue = expectedValue;
    this.lastItemDivide = lastItemDivide;
    this.motivationText = motivationText;
    this.timeDescription = timeDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShiftListTimeExceptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment. The root is returned detached and
    // must be added to a hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShiftListTimeExceptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root take layout params from parent without
    // being added yet. A true attachToParent with a null parent would reach addView on null.
    View root = inflater.inflate(R.layout.item_shift_list_time_exception, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShiftListTimeExceptionBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so when a lookup returns null and the block breaks,
    // id still identifies the failed view. For example, with actual_header and actual_value
    // present and bullet absent, the thrown message names bullet. Later views such as
    // expected_value are not searched at all.
    missingId: {
      id = R.id.actual_header;
      TextView actualHeader = ViewBindings.findChildViewById(rootView, id);
      if (actualHeader == null) {
        break missingId;
      }

      id = R.id.actual_value;
      TextView actualValue = ViewBindings.findChildViewById(rootView, id);
      if (actualValue == null) {
        break missingId;
      }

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

      id = R.id.expected_header;
      TextView expectedHeader = ViewBindings.findChildViewById(rootView, id);
      if (expectedHeader == null) {
        break missingId;
      }

      id = R.id.expected_value;
      TextView expectedValue = ViewBindings.findChildViewById(rootView, id);
      if (expectedValue == null) {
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

      id = R.id.time_description;
      TextView timeDescription = ViewBindings.findChildViewById(rootView, id);
      if (timeDescription == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null. It also requires the root to be a
      // ConstraintLayout, or the cast throws.
      return new ItemShiftListTimeExceptionBinding((ConstraintLayout) rootView, actualHeader,
          actualValue, bullet, bulletDash, exceptionHeader, expectedHeader, expectedValue,
          lastItemDivide, motivationText, timeDescription);
    }
    // The resource name gives a readable ID in the exception message. An unchecked
    // NullPointerException is raised rather than a dedicated type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
