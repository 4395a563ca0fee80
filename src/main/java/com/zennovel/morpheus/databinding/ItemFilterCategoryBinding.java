/*
 * Holds direct references to the views of the item_filter_category row, a LinearLayout with a
 * checkbox image, an expand chevron, a name text, a node bullet, a select button and a spacer. The
 * inflate methods build that layout and pass its root to bind. bind looks up each required child
 * by id in a fixed order and either returns a filled binding or throws, naming the first id it
 * could not find. Every field is final, so a binding keeps pointing at the same views for its
 * whole life.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

/**
 * The constructor is private, so instances come only from bind, and callers read the public view
 * fields instead of calling findViewById.
 */
public final class ItemFilterCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView categoryCheckbox;

  @NonNull
  public final ImageView categoryExpandChevron;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final ImageView categoryNodeBullet;

  @NonNull
  public final ImageButton categorySelectButton;

  @NonNull
  public final View spacerView;

  /**
   * Refers to the same object as rootView, not to a child, so a background or padding set on it
   * applies to the whole row.
   */
  @NonNull
  public final LinearLayout viewBg;

  private ItemFilterCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView categoryCheckbox, @NonNull ImageView categoryExpandChevron,
      @NonNull TextView categoryName, @NonNull ImageView categoryNodeBullet,
      @NonNull ImageButton categorySelectButton, @NonNull View spacerView,
      @NonNull LinearLayout viewBg) {
    this.rootView = rootView;
    this.categoryCheckbox = categoryCheckbox;
    this.categoryExpandChevron = categoryExpandChevron;
    this.categoryName = categoryName;
    this.categoryNodeBullet = categoryNodeBullet;
    this.categorySelectButton = categorySelectButton;
    this.spacerView = spacerView;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach set to false, so parent only supplies layout
   * parameters; attaching is a separate addView call, which means parent must be non-null whenever
   * attachToParent is true.
   */
  @NonNull
  public static ItemFilterCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_filter_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so leaving the block leaves id at the first
    // missing view; if category_name is absent, the checkbox and chevron are found, id stays at
    // R.id.category_name, and the exception names that resource.
    missingId: {
      id = R.id.category_checkbox;
      ImageView categoryCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (categoryCheckbox == null) {
        break missingId;
      }

      id = R.id.category_expand_chevron;
      ImageView categoryExpandChevron = ViewBindings.findChildViewById(rootView, id);
      if (categoryExpandChevron == null) {
        break missingId;
      }

      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.category_node_bullet;
      ImageView categoryNodeBullet = ViewBindings.findChildViewById(rootView, id);
      if (categoryNodeBullet == null) {
        break missingId;
      }

      id = R.id.category_select_button;
      ImageButton categorySelectButton = ViewBindings.findChildViewById(rootView, id);
      if (categorySelectButton == null) {
        break missingId;
      }

      id = R.id.spacer_view;
      View spacerView = ViewBindings.findChildViewById(rootView, id);
      if (spacerView == null) {
        break missingId;
      }

      // The root itself serves as viewBg; this cast and the one below throw ClassCastException if
      // the layout's root is not a LinearLayout.
      LinearLayout viewBg = (LinearLayout) rootView;

      return new ItemFilterCategoryBinding((LinearLayout) rootView, categoryCheckbox,
          categoryExpandChevron, categoryName, categoryNodeBullet, categorySelectButton, spacerView,
          viewBg);
    }
    // Turns the numeric id into its resource name so the message identifies the view by its layout
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
