/*
 * Wraps the item_single_product_uom_order layout, exposing its root LinearLayout plus ten child
 * views, including an EditText and three Buttons. inflate creates the tree and calls bind. bind
 * looks each child up by ID and produces the binding only if all are present, otherwise it throws
 * with the missing ID's name. The fields are final and public, so callers read and configure the
 * views directly. The binding holds no listeners or other state.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
public final class ItemSingleProductUomOrderBinding implements ViewBinding {
  /**
   * Unlike the shift-list items, the root here is a LinearLayout. bind casts to that type, so a
   * differently rooted tree fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested LinearLayout inside the root, found by ID like any other child. It is distinct from
   * rootView even though both have the same type.
   */
  @NonNull
  public final LinearLayout orderContainer;

  @NonNull
  public final Button orderMinus;

  @NonNull
  public final Button orderPlus;

  /**
   * The only editable field in the item. It is typed as EditText, so the found view must be an
   * EditText or a subclass, or the assignment in bind fails.
   */
  @NonNull
  public final EditText orderUomQuantity;

  @NonNull
  public final Button orderUomQuantityButton;

  @NonNull
  public final TextView uomMaxOq;

  @NonNull
  public final TextView uomMinOq;

  @NonNull
  public final TextView uomOi;

  @NonNull
  public final TextView uomPrice;

  @NonNull
  public final TextView uomTitle;

  private ItemSingleProductUomOrderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout orderContainer, @NonNull Button orderMinus, @NonNull Button orderPlus,
      @NonNull EditText orderUomQuantity, @NonNull Button orderUomQuantityButton,
      @NonNull TextView uomMaxOq, @NonNull TextView uomMinOq, @NonNull TextView uomOi,
      @NonNull TextView uomPrice, @NonNull TextView uomTitle) {
    this.rootView = rootView;
    this.orderContainer = orderContainer;
    this.orderMinus = orderMinus;
    this.orderPlus = orderPlus;
    this.orderUomQuantity = orderUomQuantity;
    this.orderUomQuantityButton = orderUomQuantityButton;
    this.uomMaxOq = uomMaxOq;
    this.uomMinOq = uomMinOq;
    this.uomOi = uomOi;
    this.uomPrice = uomPrice;
    this.uomTitle = uomTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleProductUomOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The caller is responsible for adding the returned
    // root to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleProductUomOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attachment is done separately below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_single_product_uom_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleProductUomOrderBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id first and then searches, so a null result breaks out with id pointing at
    // the view that is missing. Order follows the fields. For example, if order_container,
    // order_minus and order_plus are found but order_uom_quantity is not, the exception names
    // order_uom_quantity and the six remaining IDs are skipped.
    missingId: {
      id = R.id.order_container;
      LinearLayout orderContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderContainer == null) {
        break missingId;
      }

      id = R.id.order_minus;
      Button orderMinus = ViewBindings.findChildViewById(rootView, id);
      if (orderMinus == null) {
        break missingId;
      }

      id = R.id.order_plus;
      Button orderPlus = ViewBindings.findChildViewById(rootView, id);
      if (orderPlus == null) {
        break missingId;
      }

      id = R.id.order_uom_quantity;
      EditText orderUomQuantity = ViewBindings.findChildViewById(rootView, id);
      if (orderUomQuantity == null) {
        break missingId;
      }

      id = R.id.order_uom_quantity_button;
      Button orderUomQuantityButton = ViewBindings.findChildViewById(rootView, id);
      if (orderUomQuantityButton == null) {
        break missingId;
      }

      id = R.id.uom_max_oq;
      TextView uomMaxOq = ViewBindings.findChildViewById(rootView, id);
      if (uomMaxOq == null) {
        break missingId;
      }

      id = R.id.uom_min_oq;
      TextView uomMinOq = ViewBindings.findChildViewById(rootView, id);
      if (uomMinOq == null) {
        break missingId;
      }

      id = R.id.uom_oi;
      TextView uomOi = ViewBindings.findChildViewById(rootView, id);
      if (uomOi == null) {
        break missingId;
      }

      id = R.id.uom_price;
      TextView uomPrice = ViewBindings.findChildViewById(rootView, id);
      if (uomPrice == null) {
        break missingId;
      }

      id = R.id.uom_title;
      TextView uomTitle = ViewBindings.findChildViewById(rootView, id);
      if (uomTitle == null) {
        break missingId;
      }

      // Built only after every child lookup has succeeded. The root is cast to LinearLayout at
      // this point.
      return new ItemSingleProductUomOrderBinding((LinearLayout) rootView, orderContainer,
          orderMinus, orderPlus, orderUomQuantity, orderUomQuantityButton, uomMaxOq, uomMinOq,
          uomOi, uomPrice, uomTitle);
    }
    // Resolves the failed int ID to its resource name so the exception message identifies the view
    // by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
