/*
 * Binds the broadcast group info dialog layout: a header, a contacts header and list, and OK and
 * cancel buttons, all under a LinearLayout root. inflate creates the root and defers to bind,
 * which looks up five child ids and throws on the first missing one. The sixth field, viewBg, is
 * not looked up at all because it is the root view itself.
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

public final class ActivityBroadcastGroupInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView contactsHeader;

  @NonNull
  public final RecyclerView contactsList;

  @NonNull
  public final TextView modalHeader;

  @NonNull
  public final Button okButton;

  /**
   * Refers to the same object as rootView, exposed as a public field so callers can reach the root
   * through it directly.
   */
  @NonNull
  public final LinearLayout viewBg;

  private ActivityBroadcastGroupInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull TextView contactsHeader,
      @NonNull RecyclerView contactsList, @NonNull TextView modalHeader, @NonNull Button okButton,
      @NonNull LinearLayout viewBg) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.contactsHeader = contactsHeader;
    this.contactsList = contactsList;
    this.modalHeader = modalHeader;
    this.okButton = okButton;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBroadcastGroupInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBroadcastGroupInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so bind gets the layout root; when attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_broadcast_group_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBroadcastGroupInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break at any check leaves id set to the missing view. For example, with contacts_list
    // absent, id is R.id.contacts_list and the modal_header and ok_button checks are skipped.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.contacts_header;
      TextView contactsHeader = ViewBindings.findChildViewById(rootView, id);
      if (contactsHeader == null) {
        break missingId;
      }

      id = R.id.contacts_list;
      RecyclerView contactsList = ViewBindings.findChildViewById(rootView, id);
      if (contactsList == null) {
        break missingId;
      }

      id = R.id.modal_header;
      TextView modalHeader = ViewBindings.findChildViewById(rootView, id);
      if (modalHeader == null) {
        break missingId;
      }

      id = R.id.ok_button;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // No lookup is needed because the root itself carries the view_bg id. The cast requires a
      // LinearLayout root and throws ClassCastException for any other type.
      LinearLayout viewBg = (LinearLayout) rootView;

      return new ActivityBroadcastGroupInfoBinding((LinearLayout) rootView, cancelButton,
          contactsHeader, contactsList, modalHeader, okButton, viewBg);
    }
    // Converts the id from the failed lookup into a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
