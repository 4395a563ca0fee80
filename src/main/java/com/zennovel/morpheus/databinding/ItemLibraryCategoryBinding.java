/*
 * Binds the item_library_category layout, a LinearLayout with a chevron image, a files text and a
 * name text. inflate builds the layout and passes the root to bind. bind resolves the three
 * children in order and throws, naming the first missing id, before any binding is created, so a
 * returned binding always has all three views.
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

public final class ItemLibraryCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView categoryChevron;

  @NonNull
  public final TextView categoryFiles;

  @NonNull
  public final TextView categoryName;

  /**
   * Stores the views exactly as bind found them; no check happens here, because bind has already
   * rejected null lookups.
   */
  private ItemLibraryCategoryBinding(@NonNull LinearLayout rootView,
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
  public static ItemLibraryCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout parameters during inflation; addView is called on it only when
   * attachToParent is true, so it must then be non-null.
   */
  @NonNull
  public static ItemLibraryCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_library_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLibraryCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress; if category_files is missing after the chevron was found,
    // id is R.id.category_files when the block exits, and that name goes into the exception.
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

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ItemLibraryCategoryBinding((LinearLayout) rootView, categoryChevron, categoryFiles,
          categoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
