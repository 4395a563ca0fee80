/*
 * Lists a product's units of measure in a RecyclerView, showing each unit's name, formatted price,
 * order limits and current ordered quantity, and lets the user change that quantity. Each row
 * holder reports plus/minus taps, typed text and dialog requests by adapter position through its
 * own callback. The adapter turns the position into the unit's uomID and forwards it to the outer
 * Callback, which holds the order and answers getOrderItem when rows are bound. Units for which
 * hasOQM() is true get a button that opens a quantity dialog instead of a free-text field. The
 * holder detaches its text watcher around every programmatic setText so code-set text is not
 * reported back as typing.
 */
package com.zennovel.morpheus.adapters.sales_orders.products;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductClass;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductUOMClass;
import com.zennovel.morpheus.databinding.ItemSingleProductUomOrderBinding;
import com.zennovel.morpheus.fragments.dialog.DialogOrderQuantityEditFragment;
import com.zennovel.morpheus.utility.StringUtility;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

public class ProductUOMOrderAdapter extends RecyclerView.Adapter<ProductUOMOrderAdapter.UOMHolder> {

    /**
     * Holds the order state for this product; when null, binding is skipped and the row callbacks
     * do nothing or return null.
     */
    private final Callback mCallback;
    private final List<ProductUOMClass> mUOMList;
    private final ProductClass mProduct;
    /**
     * When null, the product's own productItemID is passed to the quantity dialog instead.
     */
    private final Long mVariantID;
    private final FragmentManager mFragmentManager;
    private final Context mContext;
    private final NumberFormat mCurrencyFormat;

    public ProductUOMOrderAdapter(ProductClass mProduct, Long variantID, List<ProductUOMClass> mUOMList, Context context, FragmentManager fm, Callback mCallback) {
        this.mCallback = mCallback;
        this.mUOMList = mUOMList;
        this.mProduct = mProduct;
        this.mVariantID = variantID;
        this.mFragmentManager = fm;
        // The currency formatter is built from the context as passed in, before only its
        // application context is kept below for string lookups in bindUOM.
        this.mCurrencyFormat = StringUtility.getCurrencyFormatter(OrderOptions.CurrencyClass.Companion.getCompanyCurrencySymbol(context), context);
        this.mContext = context.getApplicationContext();
    }

    @NonNull
    @Override
    public UOMHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rejects any parent that is not a RecyclerView.
        if (!(parent instanceof RecyclerView)) {
            throw new RuntimeException("Not bound to RecyclerView");
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemSingleProductUomOrderBinding binding = ItemSingleProductUomOrderBinding.inflate(inflater, parent, false);
        // This holder callback is the only link from rows to the order: it maps each row position
        // to the unit's uomID.
        return new UOMHolder(binding, new UOMHolder.Callback() {
            @Override
            public Double onOrderChanged(int position, boolean plus) {
                if (mCallback != null) {
                    ProductUOMClass puomc = mUOMList.get(position);
                    // The returned quantity is what the row displays; a null result clears the
                    // field and button text.
                    return mCallback.onOrderAdjusted(puomc.uomID, plus);
                }
                return null;
            }

            @Override
            public void onOrderSet(int position, Double quantity) {
                if (mCallback != null) {
                    ProductUOMClass puomc = mUOMList.get(position);
                    mCallback.onOrderSet(puomc.uomID, quantity);
                }
            }

            @Override
            public void onRequestQuantity(int position, UOMHolder.RequestQuantityCallback newQuantityCallback) {
                ProductUOMClass uom = mUOMList.get(position);
                // If a dialog with this tag is already attached, the tap is ignored, so repeated
                // taps do not stack dialogs.
                DialogOrderQuantityEditFragment fr = (DialogOrderQuantityEditFragment) mFragmentManager.findFragmentByTag(DialogOrderQuantityEditFragment.FRAGMENT_TAG);
                if (fr == null) {
                    OrderClass.OrderItemClass orderItem = mCallback.getOrderItem(uom.uomID);
                    // The dialog starts from the unit's current ordered quantity, or null when the
                    // unit has no order item yet.
                    DialogOrderQuantityEditFragment fragment = DialogOrderQuantityEditFragment.newInstance(mProduct, mVariantID != null ? mVariantID : mProduct.productItemID, uom.uomID, orderItem != null ? orderItem.getItemQuantity() : null, new DialogOrderQuantityEditFragment.Callback() {
                        @Override
                        public void onNewQuantity(Double newQuantity) {
                            // The order is updated before the row is told to refresh, so the row
                            // shows the value the order now holds.
                            mCallback.onOrderSet(uom.uomID, newQuantity);
                            if (newQuantityCallback != null) {
                                newQuantityCallback.onReceivedQuantity(newQuantity);
                            }
                        }

                        @Override
                        public void onCancelled() {

                        }
                    });
                    // commitAllowingStateLoss lets the dialog be added even after the host has
                    // saved its state, at the cost of the transaction not being kept if that state
                    // is restored.
                    mFragmentManager.beginTransaction()
                            .add(fragment, DialogOrderQuantityEditFragment.FRAGMENT_TAG)
                            .commitAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull UOMHolder holder, int position) {
        ProductUOMClass puomc = mUOMList.get(position);
        // With no callback the row is left unbound, so a recycled row keeps whatever it showed
        // before.
        if (mCallback != null) {
            OrderClass.OrderItemClass orderItem = mCallback.getOrderItem(puomc.uomID);
            holder.bindUOM(puomc,
                    mCurrencyFormat.format(puomc.uomPrice),
                    orderItem != null ? orderItem.getItemQuantity() : null,
                    mContext);
        }
    }

    @Override
    public int getItemCount() {
        return mUOMList.size();
    }

    public static class UOMHolder extends RecyclerView.ViewHolder {

        private final ItemSingleProductUomOrderBinding mBinding;
        private final Callback mCallback;

        /**
         * Lets the dialog's result reach the row that asked for it, so that row can refresh its
         * text.
         */
        interface RequestQuantityCallback {
            void onReceivedQuantity(Double newQuantity);
        }

        public UOMHolder(ItemSingleProductUomOrderBinding binding, Callback callback) {
            super(binding.getRoot());
            this.mCallback = callback;
            this.mBinding = binding;
        }

        public void bindUOM(ProductUOMClass puomc, String formattedPrice, Double quantity, Context context) {
            mBinding.uomTitle.setText(puomc.uomName);
            mBinding.uomPrice.setText(formattedPrice);
            mBinding.orderUomQuantity.removeTextChangedListener(mQuantityWatcher);
            mBinding.orderUomQuantity.setText(quantity != null ? StringUtility.doubleToString(quantity, 1) : "");
            mBinding.orderUomQuantityButton.setText(quantity != null ? StringUtility.doubleToString(quantity, 1) : "");
            boolean hasOqm = puomc.hasOQM();
            // Exactly one of the text field and the dialog button is visible per row.
            mBinding.orderUomQuantity.setVisibility(hasOqm ? View.GONE : View.VISIBLE);
            mBinding.orderUomQuantityButton.setVisibility(hasOqm ? View.VISIBLE : View.GONE);
            if (!hasOqm) {
                mBinding.orderUomQuantity.addTextChangedListener(mQuantityWatcher);
            }
            // The increment label is hidden when it is absent or exactly 1.0; for example, 0.5 or
            // 6.0 is shown, while 1.0 is not.
            mBinding.uomOi.setVisibility(puomc.uomOrderIncrement != null && !puomc.uomOrderIncrement.equals(1.0) ? View.VISIBLE : View.GONE);
            if (puomc.uomOrderIncrement != null) {
                mBinding.uomOi.setText(context.getString(R.string.product_single_order_increment, puomc.uomOrderIncrement));
            }
            mBinding.uomMinOq.setVisibility(puomc.uomMinOrderQuantity != null ? View.VISIBLE : View.GONE);
            if (puomc.uomMinOrderQuantity != null) {
                mBinding.uomMinOq.setText(context.getString(R.string.product_single_min_oq, puomc.uomMinOrderQuantity));
            }
            mBinding.uomMaxOq.setVisibility(puomc.uomMaxOrderQuantity != null ? View.VISIBLE : View.GONE);
            if (puomc.uomMaxOrderQuantity != null) {
                mBinding.uomMaxOq.setText(context.getString(R.string.product_single_max_oq, puomc.uomMaxOrderQuantity));
            }
            // Click listeners are reset on every bind and read getAdapterPosition at click time,
            // so a recycled row acts on its current unit.
            mBinding.orderPlus.setOnClickListener(v -> {
                onPlusPressed();
            });
            mBinding.orderMinus.setOnClickListener(v -> {
                onMinusPressed();
            });
            mBinding.orderUomQuantityButton.setOnClickListener(v -> {
                onOQMGetClicked();
            });
        }

        /**
         * Asks the adapter for the adjusted quantity and writes it into both the field and the
         * button with the watcher detached; a null result clears both.
         */
        public void onPlusPressed() {
            if (mCallback != null) {
                Double newQuantity = mCallback.onOrderChanged(getAdapterPosition(), true);
                mBinding.orderUomQuantity.removeTextChangedListener(mQuantityWatcher);
                mBinding.orderUomQuantity.setText(newQuantity != null ? StringUtility.doubleToString(newQuantity, 1) : "");
                mBinding.orderUomQuantityButton.setText(newQuantity != null ? StringUtility.doubleToString(newQuantity, 1) : "");
                mBinding.orderUomQuantity.addTextChangedListener(mQuantityWatcher);
            }
        }

        public void onMinusPressed() {
            if (mCallback != null) {
                Double newQuantity = mCallback.onOrderChanged(getAdapterPosition(), false);
                mBinding.orderUomQuantity.removeTextChangedListener(mQuantityWatcher);
                mBinding.orderUomQuantity.setText(newQuantity != null ? StringUtility.doubleToString(newQuantity, 1) : "");
                mBinding.orderUomQuantityButton.setText(newQuantity != null ? StringUtility.doubleToString(newQuantity, 1) : "");
                mBinding.orderUomQuantity.addTextChangedListener(mQuantityWatcher);
            }
        }

        /**
         * The new quantity arrives later, through the lambda, when the dialog reports a result; if
         * the dialog is cancelled, nothing changes.
         */
        public void onOQMGetClicked() {
            if (mCallback != null) {
                mCallback.onRequestQuantity(getAdapterPosition(), newQuantity -> {
                    mBinding.orderUomQuantity.removeTextChangedListener(mQuantityWatcher);
                    mBinding.orderUomQuantity.setText(newQuantity != null ? StringUtility.doubleToString(newQuantity, 1) : "");
                    mBinding.orderUomQuantityButton.setText(newQuantity != null ? StringUtility.doubleToString(newQuantity, 1) : "");
                    mBinding.orderUomQuantity.addTextChangedListener(mQuantityWatcher);
                });
            }
        }

        /**
         * Created with the holder, so bindUOM and the button handlers remove and re-add this same
         * instance.
         */
        private final TextWatcher mQuantityWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Detached while conditionFloatInput may rewrite the field, so that rewrite does
                // not re-enter this method.
                mBinding.orderUomQuantity.removeTextChangedListener(mQuantityWatcher);
                StringUtility.conditionFloatInput(s.toString(),
                        start, before, count,
                        mBinding.orderUomQuantity);
                // Stays null when the field is empty or cannot be parsed, and that null is sent as
                // the order quantity.
                Double newQuantity = null;
                try {
                    if (mBinding.orderUomQuantity.getText().toString().length() > 0) {
                        // Commas are changed to dots before parsing with a dot-decimal
                        // NumberFormat, so "2,5" is read the same as "2.5" in every locale.
                        newQuantity = NumberFormat.getInstance(Locale.US).parse(
                                mBinding.orderUomQuantity.getText().toString().replace(",", ".")
                        ).doubleValue();
                    }
                } catch (ParseException e) {
                    // On a parse failure, such as text with no leading digits, the quantity is
                    // left null.
                    e.printStackTrace();
                }
                if (mCallback != null) {
                    // Every text change is sent straight to the order, keyed by the row's current
                    // position.
                    mCallback.onOrderSet(getAdapterPosition(), newQuantity);
                }
                mBinding.orderUomQuantity.addTextChangedListener(mQuantityWatcher);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        /**
         * Position-based events raised by a row; the adapter's implementation resolves the
         * positions to units.
         */
        public interface Callback {
            Double onOrderChanged(int position, boolean plus);

            void onOrderSet(int position, Double orderQuantity);

            void onRequestQuantity(int position, RequestQuantityCallback newQuantityCallback);
        }
    }

    /**
     * Implemented by the owner of the order; onOrderAdjusted returns the quantity after a plus or
     * minus step, and getOrderItem may return null for a unit not yet ordered.
     */
    public interface Callback {
        Double onOrderAdjusted(Long uomID, boolean plus);

        void onOrderSet(Long uomID, Double orderQuantity);

        OrderClass.OrderItemClass getOrderItem(Long uomID);
    }
}
