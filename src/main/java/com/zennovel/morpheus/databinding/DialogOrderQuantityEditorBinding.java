/*
 * Binds the dialog_order_quantity_editor layout. Its ConstraintLayout root holds a product name
 * text, a unit detail text, and header and value texts for available quantity, minimum and maximum
 * order quantity and order increment. It also holds an editable required-quantity field and a done
 * button. Both inflate methods pass the inflated root to bind, which resolves every child by ID in
 * a fixed order and fails on the first one that is absent. Callers read and write views through
 * the public fields; the binding keeps no other state.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class DialogOrderQuantityEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView availableHeader;

  @NonNull
  public final TextView availableQuantity;

  /**
   * Same ConstraintLayout object as rootView, so changes made through it also show through
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout bgView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextView maxOqHeader;

  @NonNull
  public final TextView maxOqValue;

  @NonNull
  public final TextView minOqHeader;

  @NonNull
  public final TextView minOqValue;

  @NonNull
  public final TextView orderIncrementHeader;

  @NonNull
  public final TextView orderIncrementValue;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productUomDetail;

  @NonNull
  public final TextView requiredHeader;

  /**
   * The only EditText among the fields; every other child is a TextView or the done button.
   */
  @NonNull
  public final EditText requiredQuantity;

  private DialogOrderQuantityEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView availableHeader, @NonNull TextView availableQuantity,
      @NonNull ConstraintLayout bgView, @NonNull Button doneButton, @NonNull TextView maxOqHeader,
      @NonNull TextView maxOqValue, @NonNull TextView minOqHeader, @NonNull TextView minOqValue,
      @NonNull TextView orderIncrementHeader, @NonNull TextView orderIncrementValue,
      @NonNull TextView productName, @NonNull TextView productUomDetail,
      @NonNull TextView requiredHeader, @NonNull EditText requiredQuantity) {
    this.rootView = rootView;
    this.availableHeader = availableHeader;
    this.availableQuantity = availableQuantity;
    this.bgView = bgView;
    this.doneButton = doneButton;
    this.maxOqHeader = maxOqHeader;
    this.maxOqValue = maxOqValue;
    this.minOqHeader = minOqHeader;
    this.minOqValue = minOqValue;
    this.orderIncrementHeader = orderIncrementHeader;
    this.orderIncrementValue = orderIncrementValue;
    this.productName = productName;
    this.productUomDetail = productUomDetail;
    this.requiredHeader = requiredHeader;
    this.requiredQuantity = requiredQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderQuantityEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a binding whose root has no parent, so no parent layout parameters are applied
    // to it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderQuantityEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the inflater returns the layout's own root instead of the parent,
    // with parent used only for layout parameters. When attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.dialog_order_quantity_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderQuantityEditorBinding bind(@NonNull View rootView) {
    // id is assigned before each search, so after any break it still names the view that was not
    // found. For example, if min_oq_value is absent, every earlier lookup succeeded and the
    // message names min_oq_value.
    int id;
    missingId: {
      id = R.id.available_header;
      TextView availableHeader = ViewBindings.findChildViewById(rootView, id);
      if (availableHeader == null) {
        break missingId;
      }

      id = R.id.available_quantity;
      TextView availableQuantity = ViewBindings.findChildViewById(rootView, id);
      if (availableQuantity == null) {
        break missingId;
      }

      // This cast sits between lookups. A root that is not a ConstraintLayout passes the first two
      // ID checks before failing with ClassCastException, while a root missing available_header
      // still reports that missing view first.
      ConstraintLayout bgView = (ConstraintLayout) rootView;

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.max_oq_header;
      TextView maxOqHeader = ViewBindings.findChildViewById(rootView, id);
      if (maxOqHeader == null) {
        break missingId;
      }

      id = R.id.max_oq_value;
      TextView maxOqValue = ViewBindings.findChildViewById(rootView, id);
      if (maxOqValue == null) {
        break missingId;
      }

      id = R.id.min_oq_header;
      TextView minOqHeader = ViewBindings.findChildViewById(rootView, id);
      if (minOqHeader == null) {
        break missingId;
      }

      id = R.id.min_oq_value;
      TextView minOqValue = ViewBindings.findChildViewById(rootView, id);
      if (minOqValue == null) {
        break missingId;
      }

      id = R.id.order_increment_header;
      TextView orderIncrementHeader = ViewBindings.findChildViewById(rootView, id);
      if (orderIncrementHeader == null) {
        break missingId;
      }

      id = R.id.order_increment_value;
      TextView orderIncrementValue = ViewBindings.findChildViewById(rootView, id);
      if (orderIncrementValue == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.product_uom_detail;
      TextView productUomDetail = ViewBindings.findChildViewById(rootView, id);
      if (productUomDetail == null) {
        break missingId;
      }

      id = R.id.required_header;
      TextView requiredHeader = ViewBindings.findChildViewById(rootView, id);
      if (requiredHeader == null) {
        break missingId;
      }

      id = R.id.required_quantity;
      EditText requiredQuantity = ViewBindings.findChildViewById(rootView, id);
      if (requiredQuantity == null) {
        break missingId;
      }

      // The root is cast again for the private constructor; it is the same object already held in
      // bgView.
      return new DialogOrderQuantityEditorBinding((ConstraintLayout) rootView, availableHeader,
          availableQuantity, bgView, doneButton, maxOqHeader, maxOqValue, minOqHeader, minOqValue,
          orderIncrementHeader, orderIncrementValue, productName, productUomDetail, requiredHeader,
          requiredQuantity);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name. It throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
