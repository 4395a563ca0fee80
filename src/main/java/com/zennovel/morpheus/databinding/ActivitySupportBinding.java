/*
 * Binds the activity_support layout, whose CoordinatorLayout root holds an app bar, a toolbar,
 * three TextViews and four LinearLayout sections. inflate creates the view tree and passes its
 * root to bind. bind resolves nine child ids one after another and stops at the first one it
 * cannot find, throwing with that id's resource name. On success the private constructor stores
 * the root and the nine children in final fields, which callers read directly to update them.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zennovel.morpheus.R;

public final class ActivitySupportBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose covariant return type spares callers a cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView diagnosticsErrorCount;

  @NonNull
  public final LinearLayout supportWindowCall;

  @NonNull
  public final LinearLayout supportWindowDiagnostics;

  @NonNull
  public final TextView supportWindowDomain;

  @NonNull
  public final LinearLayout supportWindowFaq;

  @NonNull
  public final LinearLayout supportWindowTicket;

  @NonNull
  public final TextView supportWindowVersion;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes its arguments in alphabetical id order, matching the lookup order in bind. Adding a view
   * to the layout means extending both in step.
   */
  private ActivitySupportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull TextView diagnosticsErrorCount,
      @NonNull LinearLayout supportWindowCall, @NonNull LinearLayout supportWindowDiagnostics,
      @NonNull TextView supportWindowDomain, @NonNull LinearLayout supportWindowFaq,
      @NonNull LinearLayout supportWindowTicket, @NonNull TextView supportWindowVersion,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.diagnosticsErrorCount = diagnosticsErrorCount;
    this.supportWindowCall = supportWindowCall;
    this.supportWindowDiagnostics = supportWindowDiagnostics;
    this.supportWindowDomain = supportWindowDomain;
    this.supportWindowFaq = supportWindowFaq;
    this.supportWindowTicket = supportWindowTicket;
    this.supportWindowVersion = supportWindowVersion;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards gives the same attached result. It also
    // keeps the inflated root, not the parent, as the view handed to bind.
    View root = inflater.inflate(R.layout.activity_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The nine lookups run in order, and when several ids are missing only the first one checked
    // is reported. For example, if appbar and toolbar are both missing, only appbar is reported.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.diagnostics_error_count;
      TextView diagnosticsErrorCount = ViewBindings.findChildViewById(rootView, id);
      if (diagnosticsErrorCount == null) {
        break missingId;
      }

      id = R.id.support_window_call;
      LinearLayout supportWindowCall = ViewBindings.findChildViewById(rootView, id);
      if (supportWindowCall == null) {
        break missingId;
      }

      id = R.id.support_window_diagnostics;
      LinearLayout supportWindowDiagnostics = ViewBindings.findChildViewById(rootView, id);
      if (supportWindowDiagnostics == null) {
        break missingId;
      }

      // The generic lookup casts to the declared type. If the view under this id is not a
      // TextView, the assignment throws ClassCastException rather than reaching the null check.
      id = R.id.support_window_domain;
      TextView supportWindowDomain = ViewBindings.findChildViewById(rootView, id);
      if (supportWindowDomain == null) {
        break missingId;
      }

      id = R.id.support_window_faq;
      LinearLayout supportWindowFaq = ViewBindings.findChildViewById(rootView, id);
      if (supportWindowFaq == null) {
        break missingId;
      }

      id = R.id.support_window_ticket;
      LinearLayout supportWindowTicket = ViewBindings.findChildViewById(rootView, id);
      if (supportWindowTicket == null) {
        break missingId;
      }

      id = R.id.support_window_version;
      TextView supportWindowVersion = ViewBindings.findChildViewById(rootView, id);
      if (supportWindowVersion == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivitySupportBinding((CoordinatorLayout) rootView, appbar, diagnosticsErrorCount,
          supportWindowCall, supportWindowDiagnostics, supportWindowDomain, supportWindowFaq,
          supportWindowTicket, supportWindowVersion, toolbar);
    }
    // Reached only through a break, so id names the view that was absent. For example, the message
    // ends in ':id/support_window_faq' when that section is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
