/*
 * Holds typed references to the views of a layout whose root is a RelativeLayout: an image button,
 * a title, text views for facings, price and status, and two LinearLayout containers around the
 * facings and price. The inflate overloads turn the layout resource into views and pass the root
 * to bind. bind looks up the seven required children by id in a fixed order, and it alone calls
 * the private constructor, so a binding never has an empty field. References are stored once and
 * used as they are.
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

public final class ItemAuditQuestionReportProductBinding implements ViewBinding {
  /**
   * Returned by getRoot; bgView holds the very same RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgView;

  @NonNull
  public final ImageButton insightButton;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView reviewProductFacings;

  /**
   * Typed as LinearLayout, so the view under review_product_facings_container must be a
   * LinearLayout or subclass or bind throws ClassCastException.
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
   * Private; bind is the only caller, after all seven lookups succeeded.
   */
  private ItemAuditQuestionReportProductBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgView, @NonNull ImageButton insightButton,
      @NonNull TextView itemTitle, @NonNull TextView reviewProductFacings,
      @NonNull LinearLayout reviewProductFacingsContainer, @NonNull TextView reviewProductPrice,
      @NonNull LinearLayout reviewProductPriceContainer, @NonNull TextView reviewProductStatus) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.insightButton = insightButton;
    this.itemTitle = itemTitle;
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
  public static ItemAuditQuestionReportProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuditQuestionReportProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout params for the root; attaching waits for the
    // explicit addView.
    View root = inflater.inflate(R.layout.item_audit_question_report_product, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuditQuestionReportProductBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The cast fails with ClassCastException when the root is not a RelativeLayout; bgView needs
      // no lookup since it is the root.
      RelativeLayout bgView = (RelativeLayout) rootView;

      id = R.id.insight_button;
      // findChildViewById searches below the root, not the root itself, and casts the result to
      // the declared type.
      ImageButton insightButton = ViewBindings.findChildViewById(rootView, id);
      if (insightButton == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.review_product_facings;
      TextView reviewProductFacings = ViewBindings.findChildViewById(rootView, id);
      if (reviewProductFacings == null) {
        break missingId;
      }

      id = R.id.review_product_facings_container;
      // A facings container missing here is reported even if the price views after it are also
      // missing, since lookups stop at the first null.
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

      // Reached only when all seven views were found; the root fills both rootView and bgView.
      return new ItemAuditQuestionReportProductBinding(((RelativeLayout) rootView), bgView,
          insightButton, itemTitle, reviewProductFacings, reviewProductFacingsContainer,
          reviewProductPrice, reviewProductPriceContainer, reviewProductStatus);
    }
    // id is the first id whose view was not found; if review_product_price and
    // review_product_status are both missing, the message names review_product_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
