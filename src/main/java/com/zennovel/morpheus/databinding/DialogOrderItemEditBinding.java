/*
 * Binds the dialog_order_item_edit layout to fourteen typed fields: the RelativeLayout root as
 * bgView, a done button, image, name, SKU and price views, price and quantity edit fields, add,
 * subtract, delete and price-edit buttons, a currency label and an item total. inflate creates the
 * tree and passes its root to bind. bind resolves the thirteen children in a fixed order and
 * constructs the binding only when every one is found. Fields are final, so one binding keeps
 * pointing at the same views for its whole life.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class DialogOrderItemEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextView itemCurrencyLabel;

  @NonNull
  public final ImageButton itemDeleteButton;

  @NonNull
  public final TextView itemTotal;

  /**
   * productAddButton and productSubtractButton are plain Buttons, while the delete and price-edit
   * controls are ImageButtons; the lookups below assign the found views to these exact types.
   */
  @NonNull
  public final Button productAddButton;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final ImageButton productPriceEditButton;

  /**
   * productPriceEdittext is an EditText and productPrice is a TextView; each is found by its own
   * id.
   */
  @NonNull
  public final EditText productPriceEdittext;

  /**
   * Quantity is bound as an EditText, so its value is text; nothing here parses or limits it.
   */
  @NonNull
  public final EditText productQuantity;

  @NonNull
  public final TextView productSku;

  @NonNull
  public final Button productSubtractButton;

  /**
   * Parameter order must match the argument order in bind, because there are five TextView
   * parameters and two each of Button, ImageButton and EditText, so a swap would still compile.
   */
  private DialogOrderItemEditBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgView, @NonNull Button doneButton,
      @NonNull TextView itemCurrencyLabel, @NonNull ImageButton itemDeleteButton,
      @NonNull TextView itemTotal, @NonNull Button productAddButton,
      @NonNull ImageView productImage, @NonNull TextView productName,
      @NonNull TextView productPrice, @NonNull ImageButton productPriceEditButton,
      @NonNull EditText productPriceEdittext, @NonNull EditText productQuantity,
      @NonNull TextView productSku, @NonNull Button productSubtractButton) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.doneButton = doneButton;
    this.itemCurrencyLabel = itemCurrencyLabel;
    this.itemDeleteButton = itemDeleteButton;
    this.itemTotal = itemTotal;
    this.productAddButton = productAddButton;
    this.productImage = productImage;
    this.productName = productName;
    this.productPrice = productPrice;
    this.productPriceEditButton = productPriceEditButton;
    this.productPriceEdittext = productPriceEdittext;
    this.productQuantity = productQuantity;
    this.productSku = productSku;
    this.productSubtractButton = productSubtractButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderItemEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderItemEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_order_item_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderItemEditBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported below.
    int id;
    missingId: {
      // bgView is the root itself, cast before the first lookup, so a root of another type fails
      // here before any id is checked.
      RelativeLayout bgView = (RelativeLayout) rootView;

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.item_currency_label;
      TextView itemCurrencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemCurrencyLabel == null) {
        break missingId;
      }

      id = R.id.item_delete_button;
      ImageButton itemDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (itemDeleteButton == null) {
        break missingId;
      }

      id = R.id.item_total;
      TextView itemTotal = ViewBindings.findChildViewById(rootView, id);
      if (itemTotal == null) {
        break missingId;
      }

      id = R.id.product_add_button;
      Button productAddButton = ViewBindings.findChildViewById(rootView, id);
      if (productAddButton == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      // product_price and product_price_edittext are separate ids, so a layout holding only one of
      // them still fails bind.
      id = R.id.product_price;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.product_price_edit_button;
      ImageButton productPriceEditButton = ViewBindings.findChildViewById(rootView, id);
      if (productPriceEditButton == null) {
        break missingId;
      }

      id = R.id.product_price_edittext;
      EditText productPriceEdittext = ViewBindings.findChildViewById(rootView, id);
      if (productPriceEdittext == null) {
        break missingId;
      }

      id = R.id.product_quantity;
      EditText productQuantity = ViewBindings.findChildViewById(rootView, id);
      if (productQuantity == null) {
        break missingId;
      }

      id = R.id.product_sku;
      TextView productSku = ViewBindings.findChildViewById(rootView, id);
      if (productSku == null) {
        break missingId;
      }

      // product_subtract_button is the thirteenth and last lookup; once it is found, every field
      // is non-null and the constructor receives no null.
      id = R.id.product_subtract_button;
      Button productSubtractButton = ViewBindings.findChildViewById(rootView, id);
      if (productSubtractButton == null) {
        break missingId;
      }

      return new DialogOrderItemEditBinding((RelativeLayout) rootView, bgView, doneButton,
          itemCurrencyLabel, itemDeleteButton, itemTotal, productAddButton, productImage,
          productName, productPrice, productPriceEditButton, productPriceEdittext, productQuantity,
          productSku, productSubtractButton);
    }
    // If product_sku were the only absent view, id would still hold R.id.product_sku and the
    // message would end in id/product_sku.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
