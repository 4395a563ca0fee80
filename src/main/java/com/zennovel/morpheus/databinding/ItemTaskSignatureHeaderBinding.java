/*
 * Wraps the item_task_signature_header layout: a root LinearLayout and a single header TextView.
 * inflate builds the tree and calls bind. bind returns the binding only if task_signatures_header
 * is found, and otherwise throws naming that ID.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

/**
 * 
 * Subclass of ViewBinding with findViewById.
 */
public final class ItemTaskSignatureHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Note that the field and ID use the plural form signatures, unlike the singular task_signature
   * IDs in the signature item.
   */
  @NonNull
  public final TextView taskSignaturesHeader;

  private ItemTaskSignatureHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView taskSignaturesHeader) {
    this.rootView = rootView;
    this.taskSignaturesHeader = taskSignaturesHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskSignatureHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskSignatureHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater. A true attachToParent needs a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.item_task_signature_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskSignatureHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one required view, so any break always reports task_signatures_header.
      id = R.id.task_signatures_header;
      TextView taskSignaturesHeader = ViewBindings.findChildViewById(rootView, id);
      if (taskSignaturesHeader == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemTaskSignatureHeaderBinding((LinearLayout) rootView, taskSignaturesHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
