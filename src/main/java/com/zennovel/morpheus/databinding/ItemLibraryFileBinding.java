/*
 * Binds the item_library_file layout, a LinearLayout holding a button and a name text. inflate
 * builds the view tree and hands it to bind. bind exposes the root as bgView, finds the button and
 * the name in that order, and throws with the first missing id's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemLibraryFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, so setting its background changes the whole item.
   */
  @NonNull
  public final LinearLayout bgView;

  @NonNull
  public final Button libraryButton;

  @NonNull
  public final TextView libraryName;

  private ItemLibraryFileBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bgView,
      @NonNull Button libraryButton, @NonNull TextView libraryName) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.libraryButton = libraryButton;
    this.libraryName = libraryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLibraryFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is always inflated unattached, with parent giving only layout parameters; it is added
   * to parent only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static ItemLibraryFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_library_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLibraryFileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before any id lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before a missing child could be reported.
      LinearLayout bgView = (LinearLayout) rootView;

      // If library_button is absent, id stays at this value when the block is left, and the
      // message names it.
      id = R.id.library_button;
      Button libraryButton = ViewBindings.findChildViewById(rootView, id);
      if (libraryButton == null) {
        break missingId;
      }

      id = R.id.library_name;
      TextView libraryName = ViewBindings.findChildViewById(rootView, id);
      if (libraryName == null) {
        break missingId;
      }

      // rootView and bgView are passed as the same instance.
      return new ItemLibraryFileBinding((LinearLayout) rootView, bgView, libraryButton, libraryName
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
