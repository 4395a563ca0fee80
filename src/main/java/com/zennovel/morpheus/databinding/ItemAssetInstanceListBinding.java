/*
 * Holds typed references to the views of one asset row in a list, so callers can read and set them
 * without repeated id lookups. Both inflate overloads inflate the row layout and end in bind, and
 * a caller that already has an inflated row can call bind directly. bind resolves each required
 * child in a fixed order and builds the holder only when every one is present; otherwise it
 * throws, naming the first id it could not find. The root must be a LinearLayout, and it is
 * exposed both through getRoot and through the cellBg field, so the two refer to the same view.
 */
package com.zennovel.morpheus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Every view field is final and set once in the private constructor, so a binding stays tied to
 * the view tree it was bound from; binding another row view needs a new instance.
 */
public final class ItemAssetInstanceListBinding implements ViewBinding {
  /**
   * Private and returned through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button assetAddItem;

  @NonNull
  public final ImageButton assetCheckbox;

  @NonNull
  public final LinearLayout assetCustomerContainer;

  @NonNull
  public final TextView assetCustomerText;

  @NonNull
  public final ImageView assetImage;

  @NonNull
  public final TextView assetModifiedText;

  @NonNull
  public final LinearLayout assetPendingUserContainer;

  @NonNull
  public final TextView assetPendingUserText;

  @NonNull
  public final LinearLayout assetQuantityContainer;

  @NonNull
  public final TextView assetQuantityText;

  @NonNull
  public final LinearLayout assetRecallStatusContainer;

  @NonNull
  public final TextView assetRecallStatusText;

  @NonNull
  public final LinearLayout assetSerialContainer;

  @NonNull
  public final TextView assetSerialText;

  @NonNull
  public final TextView assetStatusText;

  @NonNull
  public final ImageButton assetSubmitButton;

  @NonNull
  public final TextView assetTypeText;

  /**
   * Not found by id: bind assigns the root view itself here, so this field and getRoot return the
   * same object.
   */
  @NonNull
  public final LinearLayout cellBg;

  @NonNull
  public final LinearLayout manufacturerSerialContainer;

  @NonNull
  public final TextView manufacturerSerialText;

  /**
   * Private, so instances come only from bind, which has already found every argument in the view
   * tree.
   */
  private ItemAssetInstanceListBinding(@NonNull LinearLayout rootView, @NonNull Button assetAddItem,
      @NonNull ImageButton assetCheckbox, @NonNull LinearLayout assetCustomerContainer,
      @NonNull TextView assetCustomerText, @NonNull ImageView assetImage,
      @NonNull TextView assetModifiedText, @NonNull LinearLayout assetPendingUserContainer,
      @NonNull TextView assetPendingUserText, @NonNull LinearLayout assetQuantityContainer,
      @NonNull TextView assetQuantityText, @NonNull LinearLayout assetRecallStatusContainer,
      @NonNull TextView assetRecallStatusText, @NonNull LinearLayout assetSerialContainer,
      @NonNull TextView assetSerialText, @NonNull TextView assetStatusText,
      @NonNull ImageButton assetSubmitButton, @NonNull TextView assetTypeText,
      @NonNull LinearLayout cellBg, @NonNull LinearLayout manufacturerSerialContainer,
      @NonNull TextView manufacturerSerialText) {
    this.rootView = rootView;
    this.assetAddItem = assetAddItem;
    this.assetCheckbox = assetCheckbox;
    this.assetCustomerContainer = assetCustomerContainer;
    this.assetCustomerText = assetCustomerText;
    this.assetImage = assetImage;
    this.assetModifiedText = assetModifiedText;
    this.assetPendingUserContainer = assetPendingUserContainer;
    this.assetPendingUserText = assetPendingUserText;
    this.assetQuantityContainer = assetQuantityContainer;
    this.assetQuantityText = assetQuantityText;
    this.assetRecallStatusContainer = assetRecallStatusContainer;
    this.assetRecallStatusText = assetRecallStatusText;
    this.assetSerialContainer = assetSerialContainer;
    this.assetSerialText = assetSerialText;
    this.assetStatusText = assetStatusText;
    this.assetSubmitButton = assetSubmitButton;
    this.assetTypeText = assetTypeText;
    this.cellBg = cellBg;
    this.manufacturerSerialContainer = manufacturerSerialContainer;
    this.manufacturerSerialText = manufacturerSerialText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssetInstanceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the row detached, so the root's layout attributes are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssetInstanceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so parent only supplies the root's layout
    // params; attaching separately below lets bind receive the inflated row, because an attaching
    // inflate would return the parent instead.
    View root = inflater.inflate(R.layout.item_asset_instance_list, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssetInstanceListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each step stores the id before its lookup, so after any break id names exactly the missing
    // view; for example, if asset_customer_text is absent, the three earlier lookups succeed, id
    // holds R.id.asset_customer_text, and the message below names that resource.
    missingId: {
      id = R.id.asset_add_item;
      // findChildViewById returns null instead of throwing when no child has the id, and the check
      // below turns that null into a break out of the block.
      Button assetAddItem = ViewBindings.findChildViewById(rootView, id);
      if (assetAddItem == null) {
        break missingId;
      }

      id = R.id.asset_checkbox;
      ImageButton assetCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (assetCheckbox == null) {
        break missingId;
      }

      id = R.id.asset_customer_container;
      LinearLayout assetCustomerContainer = ViewBindings.findChildViewById(rootView, id);
      if (assetCustomerContainer == null) {
        break missingId;
      }

      id = R.id.asset_customer_text;
      TextView assetCustomerText = ViewBindings.findChildViewById(rootView, id);
      if (assetCustomerText == null) {
        break missingId;
      }

      id = R.id.asset_image;
      ImageView assetImage = ViewBindings.findChildViewById(rootView, id);
      if (assetImage == null) {
        break missingId;
      }

      id = R.id.asset_modified_text;
      TextView assetModifiedText = ViewBindings.findChildViewById(rootView, id);
      if (assetModifiedText == null) {
        break missingId;
      }

      id = R.id.asset_pending_user_container;
      LinearLayout assetPendingUserContainer = ViewBindings.findChildViewById(rootView, id);
      if (assetPendingUserContainer == null) {
        break missingId;
      }

      id = R.id.asset_pending_user_text;
      TextView assetPendingUserText = ViewBindings.findChildViewById(rootView, id);
      if (assetPendingUserText == null) {
        break missingId;
      }

      id = R.id.asset_quantity_container;
      LinearLayout assetQuantityContainer = ViewBindings.findChildViewById(rootView, id);
      if (assetQuantityContainer == null) {
        break missingId;
      }

      id = R.id.asset_quantity_text;
      TextView assetQuantityText = ViewBindings.findChildViewById(rootView, id);
      if (assetQuantityText == null) {
        break missingId;
      }

      id = R.id.asset_recall_status_container;
      LinearLayout assetRecallStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (assetRecallStatusContainer == null) {
        break missingId;
      }

      id = R.id.asset_recall_status_text;
      TextView assetRecallStatusText = ViewBindings.findChildViewById(rootView, id);
      if (assetRecallStatusText == null) {
        break missingId;
      }

      id = R.id.asset_serial_container;
      LinearLayout assetSerialContainer = ViewBindings.findChildViewById(rootView, id);
      if (assetSerialContainer == null) {
        break missingId;
      }

      id = R.id.asset_serial_text;
      TextView assetSerialText = ViewBindings.findChildViewById(rootView, id);
      if (assetSerialText == null) {
        break missingId;
      }

      id = R.id.asset_status_text;
      TextView assetStatusText = ViewBindings.findChildViewById(rootView, id);
      if (assetStatusText == null) {
        break missingId;
      }

      id = R.id.asset_submit_button;
      ImageButton assetSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (assetSubmitButton == null) {
        break missingId;
      }

      id = R.id.asset_type_text;
      TextView assetTypeText = ViewBindings.findChildViewById(rootView, id);
      if (assetTypeText == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it needs no id and no null check; if the
      // root is not a LinearLayout, this cast throws ClassCastException instead of the
      // missing-view exception, and only after the seventeen earlier lookups have passed.
      LinearLayout cellBg = (LinearLayout) rootView;

      id = R.id.manufacturer_serial_container;
      LinearLayout manufacturerSerialContainer = ViewBindings.findChildViewById(rootView, id);
      if (manufacturerSerialContainer == null) {
        break missingId;
      }

      id = R.id.manufacturer_serial_text;
      TextView manufacturerSerialText = ViewBindings.findChildViewById(rootView, id);
      if (manufacturerSerialText == null) {
        break missingId;
      }

      // Reached only when all nineteen child lookups returned views; the root is cast again for
      // the rootView parameter and is the same object as cellBg.
      return new ItemAssetInstanceListBinding((LinearLayout) rootView, assetAddItem, assetCheckbox,
          assetCustomerContainer, assetCustomerText, assetImage, assetModifiedText,
          assetPendingUserContainer, assetPendingUserText, assetQuantityContainer, assetQuantityText,
          assetRecallStatusContainer, assetRecallStatusText, assetSerialContainer, assetSerialText,
          assetStatusText, assetSubmitButton, assetTypeText, cellBg, manufacturerSerialContainer,
          manufacturerSerialText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message is
    // readable; this line runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // The layout must contain every id looked up above; removing or renaming one there makes every
    // bind of this row fail here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
