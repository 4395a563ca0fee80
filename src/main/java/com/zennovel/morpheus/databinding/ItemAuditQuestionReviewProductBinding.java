/*
 * Holds typed references to the views of a layout whose root is a RelativeLayout: an image button,
 * a title, a status view, text views for facings, price and product status, and two LinearLayout
 * containers for facings and price. The inflate overloads turn the layout resource into views and
 * hand the root to bind. bind looks up the eight required children by id in a fixed order, and
 * only it calls the private constructor, so every field of a binding is set. The stored references
 * are kept as found.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennovel.morpheus.R;

public final class ItemAuditQuestionReviewProductBinding implements ViewBinding {
  /**
   * The root bind received, returned by getRoot; bgView is this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgView;

  @NonNull
  public final ImageButton insightButton;

  @NonNull
  public final TextView itemTitle;

  /**
   * Declared as plain View, so bind accepts any view class under question_status.
   */
  @NonNull
  public final View questionStatus;

  @NonNull
  public final TextView reviewProductFacings;

  /**
   * Must be a LinearLayout or subclass; another class under review_product_facings_container makes
   * bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout reviewProductFacingsContainer;

  @NonNull
  public final TextView reviewProductPrice;

  @NonNull
  public final LinearLayout reviewProductPriceContainer;

  @NonNull
  public final TextView reviewProductStatus;

  /**
   * Private, so only bind creates instances, after all eight views were found.
   */
  private ItemAuditQuestionReviewProductBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgView, @NonNull ImageButton insightButton,
      @NonNull TextView itemTitle, @NonNull View questionStatus,
      @NonNull TextView reviewProductFacings,
      @NonNull LinearLayout reviewProductFacingsContainer, @NonNull TextView reviewProductPrice,
      @NonNull LinearLayout reviewProductPriceContainer, @NonNull TextView reviewProductStatus) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.insightButton = insightButton;
    this.itemTitle = itemTitle;
    this.questionStatus = questionStatus;
    this.reviewProductFacings = reviewProductFacings;
    this.reviewProductFacingsContainer = reviewProductFacingsContainer;
    this.reviewProductPrice = reviewProductPrice;
    this.reviewProductPriceContainer = reviewProductPriceContainer;
    this.reviewProductStatus = reviewProductStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAuditQuestionReviewProductBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and remains detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuditQuestionReviewProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent but false, the parent supplies the root's layout params and the root stays
    // unattached until addView below.
    View root = inflater.inflate(R.layout.item_audit_question_review_product, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuditQuestionReviewProductBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Throws ClassCastException when the root is not a RelativeLayout; bgView needs no lookup
      // because it is the root.
      RelativeLayout bgView = (RelativeLayout) rootView;

      id = R.id.insight_button;
      // findChildViewById searches the root's descendants, not the root itself, and casts the
      // match to the variable's type.
      ImageButton insightButton = ViewBindings.findChildViewById(rootView, id);
      if (insightButton == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.question_status;
      View questionStatus = ViewBindings.findChildViewById(rootView, id);
      if (questionStatus == null) {
        break missingId;
      }

      id = R.id.review_product_facings;
      TextView reviewProductFacings = ViewBindings.findChildViewById(rootView, id);
      if (reviewProductFacings == null) {
        break missingId;
      }

      id = R.id.review_product_facings_container;
      LinearLayout reviewProductFacingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (reviewProductFacingsContainer == null) {
        break missingId;
      }

      id = R.id.review_product_price;
      TextView reviewProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (reviewProductPrice == null) {
        break missingId;
      }

      id = R.id.review_product_price_container;
      LinearLayout reviewProductPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (reviewProductPriceContainer == null) {
        break missingId;
      }

      id = R.id.review_product_status;
      TextView reviewProductStatus = ViewBindings.findChildViewById(rootView, id);
      if (reviewProductStatus == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the root is passed both as rootView and as
      // bgView.
      return new ItemAuditQuestionReviewProductBinding(((RelativeLayout) rootView), bgView,
          insightButton, itemTitle, questionStatus, reviewProductFacings,
          reviewProductFacingsContainer, reviewProductPrice, reviewProductPriceContainer,
          reviewProductStatus);
    }
    // id holds the first id whose view was null; with review_product_facings and
    // review_product_status both missing, the message names review_product_facings in the form
    // package:id/review_product_facings.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
