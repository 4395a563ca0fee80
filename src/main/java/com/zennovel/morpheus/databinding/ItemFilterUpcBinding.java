/*
 * Binds the item_filter_upc layout, a LinearLayout whose only required child is the upc_text
 * TextView. inflate builds the view tree and passes it to bind, which either finds the text view
 * or throws with the missing id's resource name.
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

public final class ItemFilterUpcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView upcText;

  private ItemFilterUpcBinding(@NonNull LinearLayout rootView, @NonNull TextView upcText) {
    this.rootView = rootView;
    this.upcText = upcText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterUpcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only provides layout parameters to the inflater; the view is added to parent only when
   * attachToParent is true, and in that case parent must not be null.
   */
  @NonNull
  public static ItemFilterUpcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_filter_upc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterUpcBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before the lookup, so if upc_text is missing, the code after the block can report
    // its resource name.
    missingId: {
      id = R.id.upc_text;
      TextView upcText = ViewBindings.findChildViewById(rootView, id);
      if (upcText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's root is not a LinearLayout.
      return new ItemFilterUpcBinding((LinearLayout) rootView, upcText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
