/*
 * Gathers the children of the layout fragment_call_audits into one object of typed, non-null
 * references, including a Material FloatingActionButton and a ClearableEditText. Both inflate
 * overloads end in bind, which resolves ten child ids in a fixed order. It returns a new instance
 * only when all ten are found; otherwise it throws, naming the first absent id.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.utility.ui.ClearableEditText;

public final class FragmentCallAuditsBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView auditListLoading;

  @NonNull
  public final RecyclerView auditListView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final FloatingActionButton commentButton;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final Button reportButton;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final ConstraintLayout searchContainer;

  @NonNull
  public final View searchDivide;

  @NonNull
  public final ClearableEditText searchText;

  /**
   * Private, so instances come only from bind, after every argument has been confirmed present in
   * the tree.
   */
  private FragmentCallAuditsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView auditListLoading, @NonNull RecyclerView auditListView,
      @NonNull Button backButton, @NonNull FloatingActionButton commentButton,
      @NonNull Button doneButton, @NonNull Button reportButton, @NonNull ImageButton searchButton,
      @NonNull ConstraintLayout searchContainer, @NonNull View searchDivide,
      @NonNull ClearableEditText searchText) {
    this.rootView = rootView;
    this.auditListLoading = auditListLoading;
    this.auditListView = auditListView;
    this.backButton = backButton;
    this.commentButton = commentButton;
    this.doneButton = doneButton;
    this.reportButton = reportButton;
    this.searchButton = searchButton;
    this.searchContainer = searchContainer;
    this.searchDivide = searchDivide;
    this.searchText = searchText;
  }

  /**
   * Returns the root object passed to bind, already cast to ConstraintLayout there.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and without a parent, so no layout params are derived for the root.
   */
  @NonNull
  public static FragmentCallAuditsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView, so a caller asking to attach must
   * supply a parent.
   */
  @NonNull
  public static FragmentCallAuditsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the inflater returns the layout's own root for bind; the parent only
    // supplies matching layout params, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.fragment_call_audits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Besides the NullPointerException for an absent child, a ClassCastException arises when the
   * root or any found child has a different class than its declared type.
   */
  @NonNull
  public static FragmentCallAuditsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by id.
    int id;
    // The label gives every failed lookup one shared exit; because id is updated before each
    // search, the code after the block names the right view.
    missingId: {
      // Order matters for reporting: if audit_list_loading and search_text are both absent, only
      // audit_list_loading is named.
      id = R.id.audit_list_loading;
      TextView auditListLoading = ViewBindings.findChildViewById(rootView, id);
      if (auditListLoading == null) {
        break missingId;
      }

      id = R.id.audit_list_view;
      RecyclerView auditListView = ViewBindings.findChildViewById(rootView, id);
      if (auditListView == null) {
        break missingId;
      }

      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Declared as a FloatingActionButton, so the comment_button view must be that class or a
      // subclass.
      id = R.id.comment_button;
      FloatingActionButton commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.report_button;
      Button reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.search_button;
      ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.search_container;
      ConstraintLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.search_divide;
      View searchDivide = ViewBindings.findChildViewById(rootView, id);
      if (searchDivide == null) {
        break missingId;
      }

      id = R.id.search_text;
      ClearableEditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      // All ten children are non-null here; only the root cast to ConstraintLayout can still fail.
      return new FragmentCallAuditsBinding((ConstraintLayout) rootView, auditListLoading,
          auditListView, backButton, commentButton, doneButton, reportButton, searchButton,
          searchContainer, searchDivide, searchText);
    }
    // getResourceName gives the id in package:type/name form so the exception text names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
