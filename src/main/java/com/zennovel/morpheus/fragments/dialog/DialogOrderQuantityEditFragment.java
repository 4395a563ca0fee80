/*
 * Shows a modal editor for the quantity of one product line and reports the result through a
 * Callback. newInstance packs the product, an item ID, a unit-of-measure ID and an optional
 * starting quantity into the arguments and keeps the callback in a field. onCreate resolves the
 * two IDs to a ProductUOMClass, found either on the product itself or on one of its variants, and
 * onCreateView fills the labels from that unit. Each text change is parsed, snapped by the unit's
 * getClosestOrderIncrement and written back, so mQuantity holds the last snapped value, or null
 * after unparsable text. Done passes that value to onNewQuantity, a background tap reports
 * onCancelled instead, and the keyboard is shown on resume and hidden on pause.
 */
package com.zennovel.morpheus.fragments.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductClass;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductUOMClass;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductVariantClass;
import com.zennovel.morpheus.databinding.DialogOrderQuantityEditorBinding;
import com.zennovel.morpheus.utility.StringUtility;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class DialogOrderQuantityEditFragment extends DialogFragment {
    /**
     * Also serves as the prefix of every argument key below.
     */
    public static final String FRAGMENT_TAG = DialogOrderQuantityEditFragment.class.getSimpleName();

    // region Constants
    private static final String ARG_PRODUCT = FRAGMENT_TAG + ".product";
    private static final String ARG_PRODUCT_ITEM_ID = FRAGMENT_TAG + ".product_item_id";
    private static final String ARG_PRODUCT_UOM_ID = FRAGMENT_TAG + ".product_uom_id";
    private static final String ARG_QUANTITY = FRAGMENT_TAG + ".quantity";
    // endregion

    // region Members
    private DialogOrderQuantityEditorBinding mBinding;

    /**
     * Held only in this field and never in the arguments, so an instance the system recreates
     * starts with it null.
     */
    private Callback mCallback;
    private ProductClass mProduct;
    /**
     * Stays null when the item ID names the product itself; otherwise it is the variant whose
     * variantID matched.
     */
    private ProductVariantClass mVariant;
    /**
     * The unit whose limits are shown and whose increment snaps every typed value; onCreate throws
     * if none matches.
     */
    private ProductUOMClass mProductUOM;
    /**
     * Null means no quantity: the field is left empty on open, and Done reports null.
     */
    private Double mQuantity;
    // endregion

    // region Instance Creation
    public static DialogOrderQuantityEditFragment newInstance(ProductClass _product, Long _productItemID, Long _uomID, Double _defaultQuantity, Callback _callback) {
        // The callback goes into a field rather than the bundle.
        DialogOrderQuantityEditFragment fragment = new DialogOrderQuantityEditFragment();
        fragment.mCallback = _callback;
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_PRODUCT, _product);
        bundle.putLong(ARG_PRODUCT_ITEM_ID, _productItemID);
        bundle.putLong(ARG_PRODUCT_UOM_ID, _uomID);
        // The quantity key is written only when a value exists, so onCreate can tell "no quantity"
        // apart from a stored zero.
        if (_defaultQuantity != null) {
            bundle.putDouble(ARG_QUANTITY, _defaultQuantity);
        }
        fragment.setArguments(bundle);
        fragment.setCancelable(true);
        return fragment;
    }
    // endregion

    // region Fragment Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog recreated by the system has no callback to report the quantity to, so it closes
        if (mCallback == null) {
            dismissAllowingStateLoss();
        }
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            mProduct = arguments.getParcelable(ARG_PRODUCT);
            long productItemID = arguments.getLong(ARG_PRODUCT_ITEM_ID);
            long productUOMID = arguments.getLong(ARG_PRODUCT_UOM_ID);
            // A match on the product's own productItemID means the product is ordered without a
            // variant, so its units are searched in productUOMs. For example, with a product item
            // ID of 10 and variants 11 and 12, an ID of 12 selects variant 12 and searches that
            // variant's variantUOMs instead.
            if (mProduct.productItemID != null && mProduct.productItemID.equals(productItemID)) {
                mVariant = null;
                for (ProductUOMClass puom : mProduct.productUOMs) {
                    if (puom.uomID.equals(productUOMID)) {
                        mProductUOM = puom;
                        break;
                    }
                }
            } else {
                for (ProductVariantClass pv : mProduct.productVariants) {
                    if (pv.variantID.equals(productItemID)) {
                        mVariant = pv;
                        for (ProductUOMClass puom : pv.variantUOMs) {
                            if (puom.uomID.equals(productUOMID)) {
                                mProductUOM = puom;
                                break;
                            }
                        }
                        // The search stops at the first variant with a matching ID, whether or not
                        // one of its units matched.
                        break;
                    }
                }
            }
            // This covers an unknown item ID as well as an unknown unit ID, so the dialog never
            // opens without a unit to read limits from.
            if (mProductUOM == null) {
                throw new RuntimeException(String.format("%s: Started with invalid Product Data", FRAGMENT_TAG));
            }
            // When the key is absent the result is null rather than getDouble's default of zero.
            mQuantity = (arguments.containsKey(ARG_QUANTITY)) ? arguments.getDouble(ARG_QUANTITY) : null;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DialogOrderQuantityEditorBinding.inflate(inflater, container, false);
        // displayValues writes into the binding, so it has to run after inflation.
        displayValues();
        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus goes to the input field first, so the keyboard forced open next types into it.
        mBinding.requiredQuantity.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) this.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard again when the dialog leaves the foreground.
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }
    // endregion

    private void displayValues() {
        mBinding.productName.setText(mProduct.productName);
        mBinding.productUomDetail.setText(mProductUOM.uomName);
        // The minimum and maximum rows, header and value alike, are hidden when the unit has no
        // such limit.
        mBinding.minOqHeader.setVisibility(mProductUOM.uomMinOrderQuantity != null ? View.VISIBLE : View.GONE);
        mBinding.minOqValue.setVisibility(mProductUOM.uomMinOrderQuantity != null ? View.VISIBLE : View.GONE);
        mBinding.minOqValue.setText(mProductUOM.uomMinOrderQuantity != null ? StringUtility.doubleToString(mProductUOM.uomMinOrderQuantity, 1) : "");
        mBinding.maxOqHeader.setVisibility(mProductUOM.uomMaxOrderQuantity != null ? View.VISIBLE : View.GONE);
        mBinding.maxOqValue.setVisibility(mProductUOM.uomMaxOrderQuantity != null ? View.VISIBLE : View.GONE);
        mBinding.maxOqValue.setText(mProductUOM.uomMaxOrderQuantity != null ? StringUtility.doubleToString(mProductUOM.uomMaxOrderQuantity, 1) : "");
        // The increment row appears only when an increment is set and differs from 1.0, so a unit
        // with no increment or an increment of 1.0 hides it.
        mBinding.orderIncrementHeader.setVisibility(mProductUOM.uomOrderIncrement != null && mProductUOM.uomOrderIncrement != 1.0 ? View.VISIBLE : View.GONE);
        mBinding.orderIncrementValue.setVisibility(mProductUOM.uomOrderIncrement != null && mProductUOM.uomOrderIncrement != 1.0 ? View.VISIBLE : View.GONE);
        mBinding.orderIncrementValue.setText(mProductUOM.uomOrderIncrement != null && mProductUOM.uomOrderIncrement != 1.0 ? StringUtility.doubleToString(mProductUOM.uomOrderIncrement, 1) : "");

        // Shows the starting quantity for reference, or "0" when none was given.
        mBinding.availableQuantity.setText(mQuantity != null ? StringUtility.doubleToString(mQuantity, 1) : "0");
        // The watcher is detached while the field is seeded, so the starting text is not parsed
        // and snapped on open.
        mBinding.requiredQuantity.removeTextChangedListener(mQuantityWatcher);
        mBinding.requiredQuantity.setText(mQuantity != null ? StringUtility.doubleToString(mQuantity, 1) : "");
        mBinding.requiredQuantity.addTextChangedListener(mQuantityWatcher);
        // The keyboard's Done action ends the dialog just as the Done button does.
        mBinding.requiredQuantity.setOnEditorActionListener(this::textEditorAction);

        // A tap outside the content counts as a cancel.
        mBinding.bgView.setOnClickListener(view -> onBackgroundClicked());
        mBinding.doneButton.setOnClickListener(view -> onDoneClicked());
    }

    /**
     * Runs on every edit, so each keystroke is re-parsed and snapped at once.
     */
    TextWatcher mQuantityWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateQuantityDisplay();
        }

        @Override
        public void afterTextChanged(Editable editable) { }
    };

    private void updateQuantityDisplay() {
        // detach the watcher so rewriting the text does not call back into this method
        mBinding.requiredQuantity.removeTextChangedListener(mQuantityWatcher);
        try {
            // Commas become dots before parsing so "2,5" and "2.5" are both read as two and a half
            // whatever the device locale.
            Double qty = NumberFormat.getInstance(Locale.US).parse(mBinding.requiredQuantity.getText().toString().replace(",", ".")).doubleValue();
            // The parsed value is replaced by whatever the unit's getClosestOrderIncrement
            // returns; a null result shows "0" in the field.
            mQuantity = mProductUOM.getClosestOrderIncrement(qty);
            mBinding.requiredQuantity.setText(mQuantity != null ? StringUtility.doubleToString(mQuantity, 1) : "0");
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparsable text, such as an empty field after the last digit is deleted, clears the
            // quantity and puts "0" in the field.
            mQuantity = null;
            mBinding.requiredQuantity.setText(mQuantity != null ? StringUtility.doubleToString(mQuantity, 1) : "0");
        }
        mBinding.requiredQuantity.addTextChangedListener(mQuantityWatcher);
    }

    /**
     * Returns true only for the Done action, consuming it; other actions return false and are left
     * to the default handling.
     */
    public boolean textEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onDoneClicked();
            return true;
        }
        return false;
    }

    public void onBackgroundClicked() {
        // The callback can be null here after recreation, so it is checked before use.
        if (mCallback != null) mCallback.onCancelled();
        dismiss();
    }

    public void onDoneClicked() {
        // Reports the current snapped value, which may be null if the last edit could not be
        // parsed.
        if (mCallback != null) mCallback.onNewQuantity(mQuantity);
        dismiss();
    }

    /**
     * Exactly one method is called per close: onNewQuantity for Done, onCancelled for a background
     * tap.
     */
    public interface Callback {
        void onNewQuantity(Double newQuantity);
        void onCancelled();
    }
}
