/*
 * Binds the customer contacts layout, whose root is a `LinearLayout`: `inflate` loads the layout
 * and passes its root to `bind`. `bind` finds an add button, a spinner and a `RecyclerView` among
 * the root's children and stores them in public final fields. The root is exposed twice, through
 * `getRoot` and as `bgView`. A missing child stops `bind` with a `NullPointerException` naming its
 * resource ID.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class FragmentCustomerContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton addContactButton;

  /**
   * Same object as the root view, so it is non-null whenever `bind` succeeds.
   */
  @NonNull
  public final LinearLayout bgView;

  @NonNull
  public final Spinner contactSelector;

  @NonNull
  public final RecyclerView contactsList;

  private FragmentCustomerContactsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton addContactButton, @NonNull LinearLayout bgView,
      @NonNull Spinner contactSelector, @NonNull RecyclerView contactsList) {
    this.rootView = rootView;
    this.addContactButton = addContactButton;
    this.bgView = bgView;
    this.contactSelector = contactSelector;
    this.contactsList = contactsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards keeps one `bind` path for both cases; with a null
    // parent and `attachToParent` true, `addView` would throw.
    View root = inflater.inflate(R.layout.fragment_customer_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerContactsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_contact_button;
      ImageButton addContactButton = ViewBindings.findChildViewById(rootView, id);
      if (addContactButton == null) {
        break missingId;
      }

      // Taken from the root by cast rather than looked up among the children, so it cannot reach
      // the missing-ID path and leaves `id` at `R.id.add_contact_button`.
      LinearLayout bgView = (LinearLayout) rootView;

      id = R.id.contact_selector;
      Spinner contactSelector = ViewBindings.findChildViewById(rootView, id);
      if (contactSelector == null) {
        break missingId;
      }

      id = R.id.contacts_list;
      RecyclerView contactsList = ViewBindings.findChildViewById(rootView, id);
      if (contactsList == null) {
        break missingId;
      }

      // Reached only when `add_contact_button`, `contact_selector` and `contacts_list` were all
      // found; in that order, the first one missing is the one reported.
      return new FragmentCustomerContactsBinding((LinearLayout) rootView, addContactButton, bgView,
          contactSelector, contactsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
