/*
 * Binds the action row layout, giving typed access to its edit and review buttons and to the root
 * LinearLayout, which is also exposed as bgView. The inflate overloads inflate the layout and
 * delegate to bind. bind looks up both buttons in order and throws if either is absent. Because
 * bind only needs a root view, rows that were inflated earlier can be rebound without inflating
 * again.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemAuditListActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button auditItemEdit;

  @NonNull
  public final Button auditItemReview;

  @NonNull
  public final LinearLayout bgView;

  private ItemAuditListActionsBinding(@NonNull LinearLayout rootView,
      @NonNull Button auditItemEdit, @NonNull Button auditItemReview,
      @NonNull LinearLayout bgView) {
    this.rootView = rootView;
    this.auditItemEdit = auditItemEdit;
    this.auditItemReview = auditItemReview;
    this.bgView = bgView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAuditListActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuditListActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created against the parent, for its layout parameters, without being attached.
    // It is added explicitly afterwards, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_audit_list_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuditListActionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.audit_item_edit;
      // The edit button is checked before the review button, so when both are missing the
      // exception names audit_item_edit.
      Button auditItemEdit = ViewBindings.findChildViewById(rootView, id);
      if (auditItemEdit == null) {
        break missingId;
      }

      id = R.id.audit_item_review;
      Button auditItemReview = ViewBindings.findChildViewById(rootView, id);
      if (auditItemReview == null) {
        break missingId;
      }

      // bgView and the root are one object. A root that is not a LinearLayout fails this cast with
      // ClassCastException, after both buttons have been found.
      LinearLayout bgView = (LinearLayout) rootView;

      return new ItemAuditListActionsBinding((LinearLayout) rootView, auditItemEdit,
          auditItemReview, bgView);
    }
    // Example: with the edit button present and the review button missing, id holds
    // R.id.audit_item_review when control leaves the block, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
