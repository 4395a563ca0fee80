/*
 * Collects typed references to the audit screen's views, including two lists, score and status
 * labels, two buttons, and a nested binding for an included toolbar. inflate passes the new root
 * to bind, which looks up each of the ten children in order, wraps the toolbar view in its own
 * binding, and throws a NullPointerException that names the first missing id. Only bind calls the
 * private constructor, so every field is set to a view that was actually found.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.utility.ui.MaxHeightRecyclerView;

public final class ActivityAuditBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button auditDoneButton;

  @NonNull
  public final Button auditEditButton;

  @NonNull
  public final TextView auditIncompleteLabel;

  @NonNull
  public final RecyclerView auditList;

  @NonNull
  public final TextView auditLoadingText;

  @NonNull
  public final LinearLayout auditScoreContainer;

  @NonNull
  public final TextView auditScoreLabel;

  /**
   * Holds the nested binding object for the included toolbar, not the raw view, so its children
   * are reached through this field.
   */
  @NonNull
  public final ComponentToolbarBinding componentToolbar;

  /**
   * Typed as MaxHeightRecyclerView, so the view declared in the layout must be that class for the
   * lookup's generic result to match.
   */
  @NonNull
  public final MaxHeightRecyclerView signatureList;

  private ActivityAuditBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull Button auditDoneButton, @NonNull Button auditEditButton,
      @NonNull TextView auditIncompleteLabel, @NonNull RecyclerView auditList,
      @NonNull TextView auditLoadingText, @NonNull LinearLayout auditScoreContainer,
      @NonNull TextView auditScoreLabel, @NonNull ComponentToolbarBinding componentToolbar,
      @NonNull MaxHeightRecyclerView signatureList) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.auditDoneButton = auditDoneButton;
    this.auditEditButton = auditEditButton;
    this.auditIncompleteLabel = auditIncompleteLabel;
    this.auditList = auditList;
    this.auditLoadingText = auditLoadingText;
    this.auditScoreContainer = auditScoreContainer;
    this.auditScoreLabel = auditScoreLabel;
    this.componentToolbar = componentToolbar;
    this.signatureList = signatureList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so bind is always handed the layout root; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_audit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each check sets id first, so a break reports the first view that is absent. For example, if
    // every view up to audit_score_label is found but component_toolbar is missing, id holds
    // R.id.component_toolbar and signature_list is never looked up.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.audit_done_button;
      Button auditDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (auditDoneButton == null) {
        break missingId;
      }

      id = R.id.audit_edit_button;
      Button auditEditButton = ViewBindings.findChildViewById(rootView, id);
      if (auditEditButton == null) {
        break missingId;
      }

      id = R.id.audit_incomplete_label;
      TextView auditIncompleteLabel = ViewBindings.findChildViewById(rootView, id);
      if (auditIncompleteLabel == null) {
        break missingId;
      }

      id = R.id.audit_list;
      RecyclerView auditList = ViewBindings.findChildViewById(rootView, id);
      if (auditList == null) {
        break missingId;
      }

      id = R.id.audit_loading_text;
      TextView auditLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (auditLoadingText == null) {
        break missingId;
      }

      id = R.id.audit_score_container;
      LinearLayout auditScoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (auditScoreContainer == null) {
        break missingId;
      }

      id = R.id.audit_score_label;
      TextView auditScoreLabel = ViewBindings.findChildViewById(rootView, id);
      if (auditScoreLabel == null) {
        break missingId;
      }

      id = R.id.component_toolbar;
      // Looked up as a plain View because the included layout is handled by its own binding class
      // rather than read as a widget.
      View componentToolbar = ViewBindings.findChildViewById(rootView, id);
      if (componentToolbar == null) {
        break missingId;
      }
      // The found view is passed to ComponentToolbarBinding.bind, and the resulting object is what
      // the field stores.
      ComponentToolbarBinding binding_componentToolbar = ComponentToolbarBinding.bind(componentToolbar);

      id = R.id.signature_list;
      MaxHeightRecyclerView signatureList = ViewBindings.findChildViewById(rootView, id);
      if (signatureList == null) {
        break missingId;
      }

      // The root cast expects a CoordinatorLayout at the top of the layout; any other type throws
      // ClassCastException.
      return new ActivityAuditBinding((CoordinatorLayout) rootView, appbar, auditDoneButton,
          auditEditButton, auditIncompleteLabel, auditList, auditLoadingText, auditScoreContainer,
          auditScoreLabel, binding_componentToolbar, signatureList);
    }
    // Reached only after a break; the message carries the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
