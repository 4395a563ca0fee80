/*
 * Binds a divider row layout whose RelativeLayout root is exposed both as the root and as bgView,
 * together with its title text. inflate builds the view tree and passes the root to bind. bind
 * casts the root, finds the title, and throws naming the id if the title is absent.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemAuditListDivideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgView;

  @NonNull
  public final TextView divideTitle;

  private ItemAuditListDivideBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgView, @NonNull TextView divideTitle) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.divideTitle = divideTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAuditListDivideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuditListDivideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with the parent's layout parameters but left unattached until addView
    // runs. That step needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.item_audit_list_divide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuditListDivideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The cast comes before any lookup. A root that is not a RelativeLayout therefore throws
      // ClassCastException even when the title is also missing.
      RelativeLayout bgView = (RelativeLayout) rootView;

      id = R.id.divide_title;
      // divide_title is the only required child, so it is the only id the exception below can
      // name.
      TextView divideTitle = ViewBindings.findChildViewById(rootView, id);
      if (divideTitle == null) {
        break missingId;
      }

      return new ItemAuditListDivideBinding((RelativeLayout) rootView, bgView, divideTitle);
    }
    // Reached only through the break, after id has been set to R.id.divide_title; getResourceName
    // gives its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
