/*
 * Holds typed references to a daily call row: a RelativeLayout root that doubles as bgView, plus
 * nine child views including text views, an image, a map ImageButton, a divider View and a
 * FrameLayout spacer. The inflate overloads build the row from item_daily_call and delegate to
 * bind. bind casts the root and then finds the nine children in a fixed order, stopping at the
 * first one that is missing and naming it in a NullPointerException.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemDailyCallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgView;

  @NonNull
  public final TextView callCustomer;

  /**
   * This is typed as plain View, so the lookup accepts any view type for call_divide_view.
   */
  @NonNull
  public final View callDivideView;

  @NonNull
  public final ImageView callImage;

  @NonNull
  public final TextView callRequested;

  @NonNull
  public final TextView callTime;

  @NonNull
  public final TextView distanceLabel;

  @NonNull
  public final ImageButton mapButton;

  /**
   * This is declared as a FrameLayout. If the view with id spacer is some other type, the
   * assignment in bind throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final FrameLayout spacer;

  @NonNull
  public final TextView subHeader;

  private ItemDailyCallBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bgView,
      @NonNull TextView callCustomer, @NonNull View callDivideView, @NonNull ImageView callImage,
      @NonNull TextView callRequested, @NonNull TextView callTime,
      @NonNull TextView distanceLabel, @NonNull ImageButton mapButton,
      @NonNull FrameLayout spacer, @NonNull TextView subHeader) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.callCustomer = callCustomer;
    this.callDivideView = callDivideView;
    this.callImage = callImage;
    this.callRequested = callRequested;
    this.callTime = callTime;
    this.distanceLabel = distanceLabel;
    this.mapButton = mapButton;
    this.spacer = spacer;
    this.subHeader = subHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailyCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDailyCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated against parent without attaching, so it gets that parent's layout
    // parameters. Attachment is done explicitly below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_daily_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailyCallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id before searching. Breaking out of this block leaves id pointing at the
    // view that could not be found.
    missingId: {
      // The root is cast before any child lookup. A root that is not a RelativeLayout fails here
      // first.
      RelativeLayout bgView = (RelativeLayout) rootView;

      id = R.id.call_customer;
      TextView callCustomer = ViewBindings.findChildViewById(rootView, id);
      if (callCustomer == null) {
        break missingId;
      }

      // Passing id rather than a literal keeps id current, so the error path can name
      // call_divide_view if this lookup fails.
      id = R.id.call_divide_view;
      View callDivideView = ViewBindings.findChildViewById(rootView, id);
      if (callDivideView == null) {
        break missingId;
      }

      id = R.id.call_image;
      ImageView callImage = ViewBindings.findChildViewById(rootView, id);
      if (callImage == null) {
        break missingId;
      }

      id = R.id.call_requested;
      TextView callRequested = ViewBindings.findChildViewById(rootView, id);
      if (callRequested == null) {
        break missingId;
      }

      id = R.id.call_time;
      TextView callTime = ViewBindings.findChildViewById(rootView, id);
      if (callTime == null) {
        break missingId;
      }

      id = R.id.distance_label;
      TextView distanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (distanceLabel == null) {
        break missingId;
      }

      // findChildViewById is generic, so the returned view is cast to ImageButton at this
      // assignment, and a view of another type with this id throws ClassCastException.
      id = R.id.map_button;
      ImageButton mapButton = ViewBindings.findChildViewById(rootView, id);
      if (mapButton == null) {
        break missingId;
      }

      id = R.id.spacer;
      FrameLayout spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // sub_header is the last of the nine lookups. It is reported only if every earlier child was
      // found.
      id = R.id.sub_header;
      TextView subHeader = ViewBindings.findChildViewById(rootView, id);
      if (subHeader == null) {
        break missingId;
      }

      return new ItemDailyCallBinding((RelativeLayout) rootView, bgView, callCustomer,
          callDivideView, callImage, callRequested, callTime, distanceLabel, mapButton, spacer,
          subHeader);
    }
    // Example: with map_button absent, lookups stop after distance_label and id holds
    // R.id.map_button. The message becomes "Missing required view with ID: " followed by its
    // package:id/map_button name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
