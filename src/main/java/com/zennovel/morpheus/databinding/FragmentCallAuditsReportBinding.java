/*
 * Gathers the children of the layout fragment_call_audits_report into one object of typed,
 * non-null references. Both inflate overloads end in bind, which resolves six child ids in a fixed
 * order and builds the instance only when every one is found. The first absent id is reported by
 * name in a NullPointerException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.utility.ui.MaxHeightRecyclerView;

public final class FragmentCallAuditsReportBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a LinearLayout, so the audit_list_loading view must be a container of that class, not
   * a text view.
   */
  @NonNull
  public final LinearLayout auditListLoading;

  @NonNull
  public final RecyclerView auditListView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextView reportScoreText;

  @NonNull
  public final MaxHeightRecyclerView signatureList;

  /**
   * Private, so instances come only from bind with all six children already confirmed present.
   */
  private FragmentCallAuditsReportBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout auditListLoading, @NonNull RecyclerView auditListView,
      @NonNull Button cancelButton, @NonNull Button doneButton, @NonNull TextView reportScoreText,
      @NonNull MaxHeightRecyclerView signatureList) {
    this.rootView = rootView;
    this.auditListLoading = auditListLoading;
    this.auditListView = auditListView;
    this.cancelButton = cancelButton;
    this.doneButton = doneButton;
    this.reportScoreText = reportScoreText;
    this.signatureList = signatureList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params yet.
   */
  @NonNull
  public static FragmentCallAuditsReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it is dereferenced below.
   */
  @NonNull
  public static FragmentCallAuditsReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false so bind receives the layout's own root; the parent, when given, only
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_call_audits_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for an absent child and ClassCastException when the root or a
   * found child does not match its declared class.
   */
  @NonNull
  public static FragmentCallAuditsReportBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by id.
    int id;
    // id is updated before every search so that, after a break, it still names the view that was
    // not found.
    missingId: {
      id = R.id.audit_list_loading;
      LinearLayout auditListLoading = ViewBindings.findChildViewById(rootView, id);
      if (auditListLoading == null) {
        break missingId;
      }

      id = R.id.audit_list_view;
      RecyclerView auditListView = ViewBindings.findChildViewById(rootView, id);
      if (auditListView == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.report_score_text;
      TextView reportScoreText = ViewBindings.findChildViewById(rootView, id);
      if (reportScoreText == null) {
        break missingId;
      }

      id = R.id.signature_list;
      // Declared as MaxHeightRecyclerView, so the view with this id must be that class or a
      // subclass.
      MaxHeightRecyclerView signatureList = ViewBindings.findChildViewById(rootView, id);
      if (signatureList == null) {
        break missingId;
      }

      // All six children are non-null here; only the cast of the root to LinearLayout can still
      // fail.
      return new FragmentCallAuditsReportBinding((LinearLayout) rootView, auditListLoading,
          auditListView, cancelButton, doneButton, reportScoreText, signatureList);
    }
    // Converts the failing id into its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
