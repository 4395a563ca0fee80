/*
 * Inflates or wraps the login screen and gives typed access to its username, password and domain
 * fields, login button, progress indicator, error text and version text. Both inflate overloads
 * funnel into bind, which checks the seven children in field order and throws naming the first
 * missing one. Only then does it cast the root to ScrollView and call the private constructor.
 * Callers read and write the views directly; the binding holds no other state.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

/**
 * Holds the views of R.layout.activity_login; all public views are non-null once bind returns.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Only reachable through getRoot, which returns the ScrollView type so callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ProgressBar loginActivityIndicator;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final EditText loginDomainEdit;

  @NonNull
  public final TextView loginError;

  @NonNull
  public final EditText loginPasswordEdit;

  @NonNull
  public final EditText loginUsernameEdit;

  @NonNull
  public final TextView versionTag;

  /**
   * Private; bind is the only caller, and it supplies references it has already checked for null.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView,
      @NonNull ProgressBar loginActivityIndicator, @NonNull Button loginButton,
      @NonNull EditText loginDomainEdit, @NonNull TextView loginError,
      @NonNull EditText loginPasswordEdit, @NonNull EditText loginUsernameEdit,
      @NonNull TextView versionTag) {
    this.rootView = rootView;
    this.loginActivityIndicator = loginActivityIndicator;
    this.loginButton = loginButton;
    this.loginDomainEdit = loginDomainEdit;
    this.loginError = loginError;
    this.loginPasswordEdit = loginPasswordEdit;
    this.loginUsernameEdit = loginUsernameEdit;
    this.versionTag = versionTag;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, giving a detached ScrollView whose layout_
    // attributes are not applied until it has a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the root is always returned and the cast in bind stays valid.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in can come from any inflation, but all seven ids must lie below it, since the
   * lookup does not match rootView itself.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is stored before its lookup so the error names the first missing view.
    missingId: {
      // The first lookup; if both this and login_button are missing, id still holds
      // login_activity_indicator at the break, so only that name appears in the message.
      id = R.id.login_activity_indicator;
      ProgressBar loginActivityIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loginActivityIndicator == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_domain_edit;
      EditText loginDomainEdit = ViewBindings.findChildViewById(rootView, id);
      if (loginDomainEdit == null) {
        break missingId;
      }

      id = R.id.login_error;
      TextView loginError = ViewBindings.findChildViewById(rootView, id);
      if (loginError == null) {
        break missingId;
      }

      // A view found under this id with a class other than EditText makes the assignment throw
      // ClassCastException, not the missing-view NullPointerException.
      id = R.id.login_password_edit;
      EditText loginPasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordEdit == null) {
        break missingId;
      }

      id = R.id.login_username_edit;
      EditText loginUsernameEdit = ViewBindings.findChildViewById(rootView, id);
      if (loginUsernameEdit == null) {
        break missingId;
      }

      id = R.id.version_tag;
      TextView versionTag = ViewBindings.findChildViewById(rootView, id);
      if (versionTag == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView. Any other root type throws
      // ClassCastException here.
      return new ActivityLoginBinding((ScrollView) rootView, loginActivityIndicator, loginButton,
          loginDomainEdit, loginError, loginPasswordEdit, loginUsernameEdit, versionTag);
    }
    // Reached only from one of the break statements above; getResourceName turns the numeric
    // id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Each failure reports exactly one id, so a layout that lacks several views shows them one run
    // at a time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
