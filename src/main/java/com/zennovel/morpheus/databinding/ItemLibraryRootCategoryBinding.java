/*
 * Binds the item_library_root_category layout, a LinearLayout with a chevron image, a files text
 * and a name text. It has the same ids and field types as ItemLibraryCategoryBinding but inflates
 * a different layout, so the two rows can differ in everything else. inflate builds the layout and
 * passes the root to bind, which finds the three children or throws with the first missing id's
 * name.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemLibraryRootCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView categoryChevron;

  @NonNull
  public final TextView categoryFiles;

  @NonNull
  public final TextView categoryName;

  /**
   * Takes views that bind has already checked for null, so it does no validation of its own.
   */
  private ItemLibraryRootCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView categoryChevron, @NonNull TextView categoryFiles,
      @NonNull TextView categoryName) {
    this.rootView = rootView;
    this.categoryChevron = categoryChevron;
    this.categoryFiles = categoryFiles;
    this.categoryName = categoryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLibraryRootCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only provides layout parameters; the root is added to it by addView only when
   * attachToParent is true, which requires parent to be non-null.
   */
  @NonNull
  public static ItemLibraryRootCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_library_root_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLibraryRootCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is recorded before its lookup; if category_name is the only missing view, the first
    // two lookups succeed and the exception names category_name.
    missingId: {
      id = R.id.category_chevron;
      ImageView categoryChevron = ViewBindings.findChildViewById(rootView, id);
      if (categoryChevron == null) {
        break missingId;
      }

      id = R.id.category_files;
      TextView categoryFiles = ViewBindings.findChildViewById(rootView, id);
      if (categoryFiles == null) {
        break missingId;
      }

      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the layout is not a LinearLayout.
      return new ItemLibraryRootCategoryBinding((LinearLayout) rootView, categoryChevron,
          categoryFiles, categoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
