/*
 * Shows a frameless dialog for editing one order line: the product's image, SKU, name and unit
 * price, a quantity stepped by the unit of measure, and an optional override price. The outcome
 * goes back through a Callback. newInstance packs the order item, unit of measure, optional tax
 * class and free-stock flag into the arguments, and onCreate unpacks them. setCurrencyFormat has
 * to be called before the view is created, because prices and totals are only filled in while a
 * format is set. orderQuantity is the working quantity shared by the step buttons, the quantity
 * watcher and the total. A committed override price is written into the order item read from the
 * arguments, while the new quantity is only handed to onItemEdited.
 */
package com.zennovel.morpheus.fragments.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductUOMClass;
import com.zennovel.morpheus.databinding.DialogOrderItemEditBinding;
import com.zennovel.morpheus.utility.AppUtility;
import com.zennovel.morpheus.utility.StringUtility;
import com.zennovel.morpheus.utility.ui.ImageUtility;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class DialogOrderItemEditFragment extends DialogFragment {

    public static final String FRAGMENT_TAG = "OrderItemEditFragment";
    private static final String LOG_TAG = DialogOrderItemEditFragment.class.getSimpleName();

    /**
     * Each argument key starts with the class's simple name, so these keys don't collide with
     * other extras in the same Bundle.
     */
    public static final String ARG_ORDER_ITEM = LOG_TAG + "arg_order_item";
    public static final String ARG_ORDER_ITEM_UOM = LOG_TAG + "arg_order_item_uom";
    public static final String ARG_ORDER_ITEM_TAX = LOG_TAG + "arg_order_item_tax_class";
    public static final String ARG_ORDER_ITEM_FREE_STOCK = LOG_TAG + "arg_order_item_free_stock";

    private DialogOrderItemEditBinding mBinding;
    private Callback mCallback;
    private NumberFormat mCurrencyFormat;

    private ProductUOMClass mItemUOM;
    private OrderClass.OrderItemClass mOrderItem;
    private OrderOptions.TaxClass mTaxClass = null;
    /**
     * This field is never written back into mOrderItem here; it reaches the host only as the
     * argument of onItemEdited.
     */
    private Double orderQuantity;

    /**
     * mPriceEdited becomes true on the first committed override and never resets, so donePressed
     * reports an edit even when the quantity is unchanged.
     */
    private Boolean mPriceEdited = false, mFreeStock = false;

    /**
     * Interface for item edit callbacks
     */
    public interface Callback {

        /**
         * Receives the working quantity. It is called when the quantity differs from the item's
         * original value or a price override was committed.
         */
        void onItemEdited(Double newQuantity);
        /**
         * Called by donePressed when neither the quantity nor the price changed.
         */
        void onItemCancelled();
        /**
         * Called only after the user confirms the delete prompt, right before this dialog closes.
         */
        void onItemDeleted();
    }

    /**
     * Default Constructor
     */
    public DialogOrderItemEditFragment() {/** Required Constructor **/}


    /**
     * Create a new instance of DialogFragment
     */
    public static DialogOrderItemEditFragment newInstance(OrderClass.OrderItemClass orderItem, ProductUOMClass itemUOM,
                                                          OrderOptions.TaxClass taxClass, Boolean freeStock) {

        final DialogOrderItemEditFragment fragment = new DialogOrderItemEditFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ARG_ORDER_ITEM, orderItem);
        args.putParcelable(ARG_ORDER_ITEM_UOM, itemUOM);
        // The tax class is optional. When it is absent, onCreate's getParcelable yields null and
        // that null is what getItemPrice receives.
        if (taxClass != null) {
            args.putParcelable(ARG_ORDER_ITEM_TAX, taxClass);
        }
        args.putBoolean(ARG_ORDER_ITEM_FREE_STOCK, freeStock);

        fragment.setArguments(args);
        // Theme 0 keeps the default dialog theme, and STYLE_NO_FRAME leaves the framing to the
        // inflated layout.
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fields are read from the arguments on every create, including after the fragment is
        // recreated.
        final Bundle args = getArguments();
        if (args != null) {
            mOrderItem = args.getParcelable(ARG_ORDER_ITEM);
            mItemUOM = args.getParcelable(ARG_ORDER_ITEM_UOM);
            mTaxClass = args.getParcelable(ARG_ORDER_ITEM_TAX);
            // orderQuantity starts from the item's own quantity, which donePressed later compares
            // against to choose between onItemCancelled and onItemEdited.
            orderQuantity = mOrderItem.getItemQuantity();
            mFreeStock = args.getBoolean(ARG_ORDER_ITEM_FREE_STOCK);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Get binding
        mBinding = DialogOrderItemEditBinding.inflate(inflater, container, false);

        // When true the dialog can be dismissed by pressing outside of the window, otherwise not.
        getDialog().setCanceledOnTouchOutside(true);

        // Display the products information
        displayProduct();

        // The user can't type into the disabled quantity field, so the add and subtract buttons
        // are the way to change the quantity.
        mBinding.productQuantity.setEnabled(false);
        mBinding.productSubtractButton.setOnClickListener((b) -> subtractPressed());
        mBinding.productAddButton.setOnClickListener((b) -> addPressed());
        mBinding.productQuantity.setOnEditorActionListener(this::quantityEditorAction);
        mBinding.itemDeleteButton.setOnClickListener((b) -> itemDeletePressed());
        mBinding.productPriceEdittext.setOnEditorActionListener(this::priceEditorAction);
        mBinding.productPriceEditButton.setOnClickListener((b) -> editPricePressed());
        mBinding.doneButton.setOnClickListener((b) -> donePressed());
        // The background listener only logs through bgPressed.
        mBinding.bgView.setOnClickListener((b) -> bgPressed());

        return mBinding.getRoot();
    }

    /**
     * Load views
     */
    private void displayProduct() {

        // Load Image
        Context context = getContext();
        // The image path is requested only when both the item and its product exist; otherwise
        // null is passed along with the no-photo drawable.
        ImageUtility.loadPicasso((mOrderItem != null && mOrderItem.getItemProduct() != null) ?
                mOrderItem.getItemProduct().getDefaultImageFile(context) : null, R.drawable.ic_no_photo_gray_36dp,
                mBinding.productImage, context);
        mBinding.productSku.setText(mOrderItem.getItemProduct().productSKU);
        mBinding.productName.setText(mOrderItem.getItemProduct().productName);

        if (mCurrencyFormat != null) {
            // Left blank when no currency format has been set.
            mBinding.productPrice.setText(mCurrencyFormat.format(mOrderItem.getItemPrice(mTaxClass, true)));
        }
        mBinding.productPriceEdittext.setText((mOrderItem.getItemPriceOverride() != null &&
                mCurrencyFormat != null) ? mCurrencyFormat.format(mOrderItem.getItemPriceOverride()) : "");
        // "%s" on a Double prints its toString form, so a quantity of 2 shows as "2.0".
        mBinding.productQuantity.setText(String.format("%s", mOrderItem.getItemQuantity()));
        // The watchers are attached only after the initial setText calls, so filling the fields
        // here does not trigger them.
        mBinding.productQuantity.addTextChangedListener(mQuantityWatcher);
        mBinding.productPriceEdittext.addTextChangedListener(mOverrideWatcher);

        // Hide edit button for free stock
        mBinding.productPriceEditButton.setVisibility(mFreeStock ? View.GONE : View.VISIBLE);

        // Update total
        updateTotalPrice();
    }

    /**
     * Update total price indication
     */
    private void updateTotalPrice() {
        if (mCurrencyFormat != null) {
            // Total is unit price times orderQuantity; for example, a 12.5 price with quantity 3.0
            // formats 37.5 through the currency format.
            mBinding.itemTotal.setText(mCurrencyFormat.format(mOrderItem.getItemPrice(mTaxClass, true) *
                    orderQuantity));
        }
    }

    /**
     * Handle Subtract Button Pressed
     */
    public void subtractPressed() {
        // The watcher is detached around setText so that writing the stepped value does not re-run
        // the input filter and reparse it; it is reattached after the total is refreshed.
        orderQuantity = mItemUOM.getPreviousOrderIncrement(orderQuantity);
        mBinding.productQuantity.removeTextChangedListener(mQuantityWatcher);
        mBinding.productQuantity.setText(String.format("%s", orderQuantity));
        updateTotalPrice();
        mBinding.productQuantity.addTextChangedListener(mQuantityWatcher);
    }

    /**
     * Handle Add Button Pressed
     */
    public void addPressed() {
        // Same sequence as subtractPressed, but moves to the next allowed increment from the unit
        // of measure.
        orderQuantity = mItemUOM.getNextOrderIncrement(orderQuantity);
        mBinding.productQuantity.removeTextChangedListener(mQuantityWatcher);
        mBinding.productQuantity.setText(String.format("%s", orderQuantity));
        updateTotalPrice();
        mBinding.productQuantity.addTextChangedListener(mQuantityWatcher);
    }

    /**
     * Handle Amount Entry Editor
     * @return If we handled the action
     */
    public boolean quantityEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done only hides the keyboard, because orderQuantity is already kept current by the
        // quantity watcher.
        if(actionId == EditorInfo.IME_ACTION_DONE) {

            // Hide keyboard
            AppUtility.hideKeyboard(getContext(), mBinding.getRoot());
            return true;
        }
        return false;
    }

    /**
     * Handle Delete Item Button Pressed
     */
    public void itemDeletePressed() {

        Context context = getContext();
        if (context != null) {

            // Both buttons share this listener; only the positive one reports deletion and closes
            // the edit dialog, while the negative one just closes the prompt.
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (mCallback != null) {
                        mCallback.onItemDeleted();
                    }
                    dismiss();
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getString(R.string.order_item_delete_dialog_header))
                    .setMessage(getString(R.string.order_item_delete_dialog_message))
                    .setPositiveButton(getString(R.string.order_item_delete_dialog_positive), dialogClickListener)
                    .setNegativeButton(getString(R.string.order_item_delete_dialog_negative), dialogClickListener)
                    .show();
        }
    }

    /**
     * Parses the override field, stores the result on the order item, then refreshes the field,
     * the unit price and the total, and marks the price as edited.
     */
    private void commitOverridePrice() {

        // Check for override price
        Double overridePrice = null;
        String priceText = mBinding.productPriceEdittext.getText().toString();
        try {
            // The typed text has a comma for its decimal separator (conditionFloatInput), so it is
            // parsed as a dot-decimal number first, then through mCurrencyFormat for text carrying
            // a currency symbol.
            overridePrice = NumberFormat.getInstance(Locale.US).parse(priceText.replace(",", ".")).
                    doubleValue();
        } catch (ParseException pe) {
            try {
                if (mCurrencyFormat != null) {
                    overridePrice = mCurrencyFormat.parse(priceText).doubleValue();
                }
            } catch (ParseException cpe) {
                pe.printStackTrace();
            }
        }
        // If both parses fail, overridePrice stays null and the override is cleared. For example,
        // an empty field clears it, while "12,5" becomes "12.5" and parses to 12.5.
        mOrderItem.setItemPriceOverride(overridePrice);
        // The field is rewritten with the raw Double text, for example "12.5", not with the
        // currency format used in displayProduct. It is left empty when the override was cleared.
        mBinding.productPriceEdittext.setText("" + (mOrderItem.getItemPriceOverride() != null ?
                mOrderItem.getItemPriceOverride() : ""));
        if (mCurrencyFormat != null) {
            mBinding.productPrice.setText(mCurrencyFormat.format(mOrderItem.getItemPrice(mTaxClass, true)));
        }
        updateTotalPrice();

        // Show edit button and toggle override input visibility
        mBinding.productPriceEditButton.setVisibility(View.VISIBLE);
        mBinding.productPriceEdittext.setVisibility(View.GONE);
        mBinding.productPriceEdittext.setVisibility(View.VISIBLE);
        // Set even when the override was cleared, so donePressed still reports onItemEdited.
        mPriceEdited = true;

        // Hide keyboard
        AppUtility.hideKeyboard(getContext(), mBinding.getRoot());
    }


    /**
     * Handle Price Entry Editor
     * @return If we handled the action
     */
    public boolean priceEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_DONE) {

            // Pressing Done on the price keyboard commits at once, which shows the edit button
            // again so donePressed won't commit a second time.
            commitOverridePrice();
            return true;
        }
        return false;
    }

    /**
     * Handle Edit Price Button Pressed
     */
    public void editPricePressed() {

        // Toggle override input visibility and hide edit button
        mBinding.productPriceEdittext.setVisibility(View.GONE);
        mBinding.productPriceEdittext.setVisibility(View.VISIBLE);
        // A hidden edit button is the state that donePressed reads as an override still being
        // typed.
        mBinding.productPriceEditButton.setVisibility(View.GONE);
        mBinding.productPriceEdittext.requestFocus();

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Re-show keyboard
            InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(mgr != null) {
                mgr.showSoftInput(mBinding.productPriceEdittext, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Handle Done Button Pressed
     */
    public void donePressed() {

        // Check for override price
        if (mBinding.productPriceEditButton.getVisibility() != View.VISIBLE) {
            commitOverridePrice();
        }

        if (mCallback != null) {
            // Double.equals compares values, so stepping from 2.0 up to 3.0 and back to 2.0 with
            // no price commit still reports onItemCancelled.
            if (mOrderItem.getItemQuantity().equals(orderQuantity) && !mPriceEdited) {
                mCallback.onItemCancelled();
            } else {
                mCallback.onItemEdited(orderQuantity);
            }
        }

        // Dismiss dialogue
        dismiss();
    }

    /**
     * Handle Background Pressed
     */
    public void bgPressed() {
        Log.v(LOG_TAG, "Background Pressed");
    }

    /**
     * Set Callback
     * @param callback Callback to call with events
     */
    public void setCallback(Callback callback) {
        // The callback is held only in this field, so each new instance of the fragment needs it
        // set again.
        this.mCallback = callback;
    }


    /**
     * Set Currency Format
     */
    public void setCurrencyFormat(NumberFormat format) { mCurrencyFormat = format; }


    /**
     * Input filter for quantity
     */
    private final TextWatcher mQuantityWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void afterTextChanged(Editable s) {}
        public void onTextChanged(CharSequence s, int start,int before, int count) {

            // Temporarily remove watcher
            mBinding.productQuantity.removeTextChangedListener(this);

            StringUtility.conditionFloatInput(s.toString(), start , before, count,
                    mBinding.productQuantity);

            Double quantity = null;
            try {
                // Parsed with the default locale's NumberFormat. A successful parse becomes the
                // new orderQuantity.
                quantity = NumberFormat.getInstance().parse(mBinding.productQuantity.getText().toString())
                        .doubleValue();
            } catch (ParseException pe) {
                pe.printStackTrace();
            }

            if (quantity != null) {
                orderQuantity = quantity;
            } else {
                // On a failed parse, the field reverts to the previous orderQuantity with one
                // decimal, for example "2.0", using the default locale's separator.
                mBinding.productQuantity.setText(String.format(Locale.getDefault(), "%.1f", orderQuantity));
            }
            updateTotalPrice();

            // Re-attach watcher
            mBinding.productQuantity.addTextChangedListener(this);
        }
    };

    /**
     * Input filter for override price
     */
    private final TextWatcher mOverrideWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void afterTextChanged(Editable s) {}
        public void onTextChanged(CharSequence s, int start,int before, int count) {

            // Temporarily remove watcher
            mBinding.productPriceEdittext.removeTextChangedListener(this);

            // Only the text is conditioned here; the override value is not parsed until
            // commitOverridePrice runs.
            StringUtility.conditionFloatInput(s.toString(), start , before, count,
                    mBinding.productPriceEdittext);

            // Re-attach watcher
            mBinding.productPriceEdittext.addTextChangedListener(this);
        }
    };
}
