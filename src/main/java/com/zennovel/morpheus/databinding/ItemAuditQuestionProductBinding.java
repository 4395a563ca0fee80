/*
 * Holds typed references to the views of a layout whose root is a RelativeLayout: a radio group
 * and three radio buttons, two editable fields for facings and price, a currency label, a title, a
 * photo image button and a status view. Both inflate overloads turn the layout resource into a
 * view tree and pass its root to bind. bind finds each required child by id and is the only path
 * to the private constructor. A binding that exists therefore holds every one of these views, and
 * it stores them as given without looking them up again.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemAuditQuestionProductBinding implements ViewBinding {
  /**
   * The view bind received, cast to RelativeLayout; getRoot returns it, and bgView refers to the
   * same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a separate child but the root itself, so changing bgView changes what getRoot returns.
   */
  @NonNull
  public final RelativeLayout bgView;

  @NonNull
  public final RadioGroup buttonGroup;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final AppCompatImageButton photoButton;

  @NonNull
  public final EditText productFacingsText;

  @NonNull
  public final TextView productPriceCurrency;

  @NonNull
  public final EditText productPriceText;

  /**
   * Typed as plain View, so bind accepts any view class under question_status, while the other
   * fields need the found view to match their declared class.
   */
  @NonNull
  public final View questionStatus;

  @NonNull
  public final RadioButton radioButton1;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final RadioButton radioButton3;

  /**
   * Private, so an instance is created only after bind has found all ten views.
   */
  private ItemAuditQuestionProductBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgView, @NonNull RadioGroup buttonGroup, @NonNull TextView itemTitle,
      @NonNull AppCompatImageButton photoButton, @NonNull EditText productFacingsText,
      @NonNull TextView productPriceCurrency, @NonNull EditText productPriceText,
      @NonNull View questionStatus, @NonNull RadioButton radioButton1,
      @NonNull RadioButton radioButton2, @NonNull RadioButton radioButton3) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.buttonGroup = buttonGroup;
    this.itemTitle = itemTitle;
    this.photoButton = photoButton;
    this.productFacingsText = productFacingsText;
    this.productPriceCurrency = productPriceCurrency;
    this.productPriceText = productPriceText;
    this.questionStatus = questionStatus;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAuditQuestionProductBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuditQuestionProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply the root's layout params without attaching
    // it, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.item_audit_question_product, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuditQuestionProductBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The cast throws ClassCastException unless the root is a RelativeLayout; no lookup is
      // needed because bgView is the root.
      RelativeLayout bgView = (RelativeLayout) rootView;

      id = R.id.button_group;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and casts the match to RadioGroup, so a view of another class with this id throws
      // ClassCastException.
      RadioGroup buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.photo_button;
      AppCompatImageButton photoButton = ViewBindings.findChildViewById(rootView, id);
      if (photoButton == null) {
        break missingId;
      }

      id = R.id.product_facings_text;
      EditText productFacingsText = ViewBindings.findChildViewById(rootView, id);
      if (productFacingsText == null) {
        break missingId;
      }

      id = R.id.product_price_currency;
      TextView productPriceCurrency = ViewBindings.findChildViewById(rootView, id);
      if (productPriceCurrency == null) {
        break missingId;
      }

      id = R.id.product_price_text;
      EditText productPriceText = ViewBindings.findChildViewById(rootView, id);
      if (productPriceText == null) {
        break missingId;
      }

      id = R.id.question_status;
      View questionStatus = ViewBindings.findChildViewById(rootView, id);
      if (questionStatus == null) {
        break missingId;
      }

      id = R.id.radio_button_1;
      RadioButton radioButton1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton1 == null) {
        break missingId;
      }

      id = R.id.radio_button_2;
      RadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.radio_button_3;
      RadioButton radioButton3 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton3 == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view; the root is passed twice, as
      // rootView and as bgView.
      return new ItemAuditQuestionProductBinding(((RelativeLayout) rootView), bgView, buttonGroup,
          itemTitle, photoButton, productFacingsText, productPriceCurrency, productPriceText,
          questionStatus, radioButton1, radioButton2, radioButton3);
    }
    // id still holds the id that came back null; if photo_button and radio_button_3 were both
    // absent, the lookups stop at photo_button and the message ends with its name in the form
    // package:id/photo_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
