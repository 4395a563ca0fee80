/*
 * Binds the call_report_item_library layout: a LinearLayout root with two image views and two text
 * views. The inflate overloads inflate the layout and hand the root to bind, which can also be
 * called directly on an existing view. bind resolves the four children in a fixed order and
 * constructs the binding only when every one is found. The first missing id is thrown back as a
 * NullPointerException carrying its resource name.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class CallReportItemLibraryBinding implements ViewBinding {
  /**
   * Exposed through getRoot. It must be a LinearLayout, because bind casts to that type once the
   * lookups pass.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView completeStatus;

  @NonNull
  public final TextView libraryItemsViewed;

  @NonNull
  public final TextView libraryReviewed;

  @NonNull
  public final ImageView taskIcon;

  private CallReportItemLibraryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView completeStatus, @NonNull TextView libraryItemsViewed,
      @NonNull TextView libraryReviewed, @NonNull ImageView taskIcon) {
    this.rootView = rootView;
    this.completeStatus = completeStatus;
    this.libraryItemsViewed = libraryItemsViewed;
    this.libraryReviewed = libraryReviewed;
    this.taskIcon = taskIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallReportItemLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with a null parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallReportItemLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater. This keeps the return value equal to the
    // layout root whether or not it is later added to parent.
    View root = inflater.inflate(R.layout.call_report_item_library, parent, false);
    if (attachToParent) {
      // This branch needs a non-null parent; with attachToParent true and a null parent, addView
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallReportItemLibraryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.complete_status;
      // The order here decides which id is reported. With library_reviewed and task_icon both
      // absent, the message names library_reviewed.
      ImageView completeStatus = ViewBindings.findChildViewById(rootView, id);
      if (completeStatus == null) {
        break missingId;
      }

      id = R.id.library_items_viewed;
      TextView libraryItemsViewed = ViewBindings.findChildViewById(rootView, id);
      if (libraryItemsViewed == null) {
        break missingId;
      }

      id = R.id.library_reviewed;
      TextView libraryReviewed = ViewBindings.findChildViewById(rootView, id);
      if (libraryReviewed == null) {
        break missingId;
      }

      id = R.id.task_icon;
      ImageView taskIcon = ViewBindings.findChildViewById(rootView, id);
      if (taskIcon == null) {
        break missingId;
      }

      // Only reached when none of the four lookups broke out of the block.
      return new CallReportItemLibraryBinding((LinearLayout) rootView, completeStatus,
          libraryItemsViewed, libraryReviewed, taskIcon);
    }
    // Converts the id from the failed lookup into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
