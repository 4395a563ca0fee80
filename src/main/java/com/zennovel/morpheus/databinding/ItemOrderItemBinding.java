/*
 * Binds the order item layout, whose root LinearLayout also serves as the viewBg field. inflate
 * builds the layout and passes its root to bind. bind looks up six child views by id in a fixed
 * order and throws NullPointerException naming the first one missing; only when all are found does
 * it build the binding. The stored references let callers fill the image, name, price, quantity,
 * variant and unit views directly.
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

public final class ItemOrderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemUom;

  @NonNull
  public final TextView itemVariant;

  @NonNull
  public final ImageView orderImage;

  @NonNull
  public final TextView orderName;

  @NonNull
  public final TextView orderPrice;

  @NonNull
  public final TextView orderQuantity;

  /**
   * Same object as rootView: bind assigns the root itself rather than looking up a child, so
   * changing it affects the whole item.
   */
  @NonNull
  public final LinearLayout viewBg;

  private ItemOrderItemBinding(@NonNull LinearLayout rootView, @NonNull TextView itemUom,
      @NonNull TextView itemVariant, @NonNull ImageView orderImage, @NonNull TextView orderName,
      @NonNull TextView orderPrice, @NonNull TextView orderQuantity,
      @NonNull LinearLayout viewBg) {
    this.rootView = rootView;
    this.itemUom = itemUom;
    this.itemVariant = itemVariant;
    this.orderImage = orderImage;
    this.orderName = orderName;
    this.orderPrice = orderPrice;
    this.orderQuantity = orderQuantity;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done separately so bind receives the
    // item root.
    View root = inflater.inflate(R.layout.item_order_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id.
    int id;
    // Each id is assigned before its lookup, so after a break it holds the missing view's id; for
    // example, a missing order_price stops the chain after four successful lookups.
    missingId: {
      id = R.id.item_uom;
      TextView itemUom = ViewBindings.findChildViewById(rootView, id);
      if (itemUom == null) {
        break missingId;
      }

      id = R.id.item_variant;
      TextView itemVariant = ViewBindings.findChildViewById(rootView, id);
      if (itemVariant == null) {
        break missingId;
      }

      id = R.id.order_image;
      ImageView orderImage = ViewBindings.findChildViewById(rootView, id);
      if (orderImage == null) {
        break missingId;
      }

      id = R.id.order_name;
      TextView orderName = ViewBindings.findChildViewById(rootView, id);
      if (orderName == null) {
        break missingId;
      }

      id = R.id.order_price;
      TextView orderPrice = ViewBindings.findChildViewById(rootView, id);
      if (orderPrice == null) {
        break missingId;
      }

      id = R.id.order_quantity;
      TextView orderQuantity = ViewBindings.findChildViewById(rootView, id);
      if (orderQuantity == null) {
        break missingId;
      }

      // There is no lookup or null check for viewBg because it is the root; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout viewBg = (LinearLayout) rootView;

      // The same root object is passed twice, as rootView and as viewBg.
      return new ItemOrderItemBinding((LinearLayout) rootView, itemUom, itemVariant, orderImage,
          orderName, orderPrice, orderQuantity, viewBg);
    }
    // Converts the numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
