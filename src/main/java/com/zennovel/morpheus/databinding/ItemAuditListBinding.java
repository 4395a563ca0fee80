/*
 * Binds the list row layout, giving typed access to a progress text, a status image, a title text,
 * and the root LinearLayout, which is also exposed as bgView. Inflation goes through bind, which
 * checks the three children in a fixed order. bind either returns a binding with every field set
 * or throws a NullPointerException naming the first missing id. bind alone serves rows whose views
 * already exist.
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

public final class ItemAuditListBinding implements ViewBinding {
  /**
   * The value getRoot returns; bind also stores it in bgView, so the two fields always refer to
   * the same view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView auditProgress;

  @NonNull
  public final ImageView auditStatus;

  @NonNull
  public final TextView auditTitle;

  @NonNull
  public final LinearLayout bgView;

  private ItemAuditListBinding(@NonNull LinearLayout rootView, @NonNull TextView auditProgress,
      @NonNull ImageView auditStatus, @NonNull TextView auditTitle, @NonNull LinearLayout bgView) {
    this.rootView = rootView;
    this.auditProgress = auditProgress;
    this.auditStatus = auditStatus;
    this.auditTitle = auditTitle;
    this.bgView = bgView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAuditListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuditListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout parameters come from the parent, but attaching waits for the explicit addView.
    // That call needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_audit_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuditListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.audit_progress;
      // Checks run progress, then status, then title. The first null result stops the search, and
      // the id assigned just before it is the one reported.
      TextView auditProgress = ViewBindings.findChildViewById(rootView, id);
      if (auditProgress == null) {
        break missingId;
      }

      id = R.id.audit_status;
      ImageView auditStatus = ViewBindings.findChildViewById(rootView, id);
      if (auditStatus == null) {
        break missingId;
      }

      id = R.id.audit_title;
      TextView auditTitle = ViewBindings.findChildViewById(rootView, id);
      if (auditTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout; it runs
      // only after all three children are found.
      LinearLayout bgView = (LinearLayout) rootView;

      return new ItemAuditListBinding((LinearLayout) rootView, auditProgress, auditStatus,
          auditTitle, bgView);
    }
    // Example: a layout with audit_progress but without audit_status leaves the block with id set
    // to R.id.audit_status, and the title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
