/*
 * Lists the line items of an order, each row showing product name, variant, unit, quantity, price
 * and image. The adapter keeps its own copy of the tax classes, replaced through updateTaxClasses.
 * For each row it finds the item's tax class by ID and formats the item total with the
 * NumberFormat passed in, so the holder receives a ready string. The holder works out which
 * variant and unit names to show from the product's own variant and unit lists. Clicks travel from
 * the holder's position-based callback to a lambda that passes the item itself to the outer
 * callback.
 */
package com.zennovel.morpheus.adapters.sales_orders.orders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductClass;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductUOMClass;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductVariantClass;
import com.zennovel.morpheus.databinding.ItemOrderItemBinding;
import com.zennovel.morpheus.utility.ui.ImageUtility;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.OrderItemViewHolder>{

    /**
     * The tax classes are copied into a fresh list, so a null argument just leaves it empty. The
     * items list is held as given and may be null, which getItemCount handles.
     */
    public OrderItemAdapter(Context context, Callback callback, ArrayList<OrderClass.OrderItemClass> items, NumberFormat format, ArrayList<OrderOptions.TaxClass> taxClasses){
        mContext = context;
        mCallback = callback;
        mItems = items;
        mCurrencyFormat = format;
        mTaxClasses = new ArrayList<>();
        if (taxClasses != null){
            mTaxClasses.addAll(taxClasses);
        }
    }

    private final Context mContext;
    private final Callback mCallback;
    private final ArrayList<OrderClass.OrderItemClass> mItems;
    private final NumberFormat mCurrencyFormat;
    private final ArrayList<OrderOptions.TaxClass> mTaxClasses;

    @NonNull
    @Override
    public OrderItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Ensure bound to recycler view
        if (parent instanceof RecyclerView){
            ItemOrderItemBinding binding = ItemOrderItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            binding.getRoot().setFocusable(true);
            // The lambda maps the holder's bound position back to the item for the outer callback.
            return new OrderItemViewHolder(binding, (Integer location) -> {
                if (mCallback != null){
                    mCallback.onOrderItemSelected(mItems.get(location));
                }
            });
        }
        throw new RuntimeException("Not bound to RecyclerView");
    }

    @Override
    public void onBindViewHolder(@NonNull OrderItemViewHolder holder, int position) {
        OrderClass.OrderItemClass oic = mItems.get(position);
        OrderOptions.TaxClass tc = null;
        // tc stays null when the item names no tax class or no ID matches, and getItemTotal then
        // receives null. The first match wins.
        if (oic.getItemTaxClass() != null && mTaxClasses != null){
            for (OrderOptions.TaxClass taxClass : mTaxClasses){
                if (taxClass.getTaxID().equals(oic.getItemTaxClass())){
                    tc = taxClass;
                    break;
                }
            }
        }
        // Items without a product are not bound at all, because bindOrderItem reads the product's
        // name and lists with no null check.
        if (oic.getItemProduct() != null) {
            holder.bindOrderItem(oic, mCurrencyFormat.format(oic.getItemTotal(tc, true)), mContext);
        }
    }

    @Override
    public int getItemCount() {
        // A null items list counts as an empty list.
        return mItems != null ? mItems.size() : 0;
    }



    public static class OrderItemViewHolder extends RecyclerView.ViewHolder {
        private final ItemOrderItemBinding mBinding;
        private final Callback mCallback;

        OrderItemViewHolder(ItemOrderItemBinding binding, Callback callback){
            super(binding.getRoot());
            mCallback = callback;
            mBinding = binding;
            // The listener is attached once per holder, on the background view.
            mBinding.viewBg.setOnClickListener((View v) -> onItemClicked());
        }


        public void onItemClicked(){
            // Clicks while the holder has no bound position (NO_POSITION) are ignored.
            if (mCallback != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION){
                mCallback.onItemSelected(getBindingAdapterPosition());
            }
        }


        public void bindOrderItem(OrderClass.OrderItemClass item, String formattedTotalItem, Context context){
            mBinding.orderName.setText(item.getItemProduct().productName);

            // Find the specified Product Item
            ProductClass product = item.getItemProduct();
            // A product item ID equal to the product's own means the line is the base product: no
            // variant is shown, and the unit name comes from the product's units.
            if (product.productItemID != null && product.productItemID.equals(item.getItemProductItemID())) {
                mBinding.itemVariant.setVisibility(View.GONE);

                if (product.productUOMs != null && product.productUOMs.size() > 0){
                    for (ProductUOMClass puomc : product.productUOMs){
                        if (puomc.uomID.equals(item.getItemUOMID())){
                            mBinding.itemUom.setText(puomc.uomName);
                            break;
                        }
                    }
                }
            }
            else if (product.productVariants != null && product.productVariants.size() > 0) {
                mBinding.itemVariant.setVisibility(View.VISIBLE);

                for (ProductVariantClass pvc : product.productVariants){
                    if (pvc.variantID.equals(item.getItemProductItemID())){
                        mBinding.itemVariant.setText(pvc.variantName);

                        if (pvc.variantUOMs != null && pvc.variantUOMs.size() > 0){
                            for (ProductUOMClass puomc : pvc.variantUOMs){
                                if (puomc.uomID.equals(item.getItemUOMID())){
                                    mBinding.itemUom.setText(puomc.uomName);
                                    break;
                                }
                            }
                        }
                        // Stops at the first variant whose ID matches.
                        break;
                    }
                }
            }
            else {
                // Thrown when the line matches neither the base product nor, because the product
                // has no variants, any variant.
                throw new RuntimeException("Unable to find Product for Order Item in Product " + product.productID);
            }

            // One decimal place in the default locale, so 2.0 shows "2.0" and 2.25 shows "2.3"
            // because Formatter rounds half up.
            mBinding.orderQuantity.setText(String.format(Locale.getDefault(), "%.1f", item.getItemQuantity()));
            mBinding.orderPrice.setText(formattedTotalItem);
            // The grey no-photo drawable is the placeholder when the image does not load.
            ImageUtility.loadPicasso(item.getItemProduct().getDefaultImageFile(context), R.drawable.ic_no_photo_gray_36dp, mBinding.orderImage, context);
        }






        interface Callback {
            void onItemSelected(Integer location);
        }
    }



    /**
     * Empties and refills the same list the adapter owns. It does not rebind rows, so new totals
     * show only on later binds.
     */
    public void updateTaxClasses(ArrayList<OrderOptions.TaxClass> taxClasses) {
        mTaxClasses.clear();
        if (taxClasses != null){
            mTaxClasses.addAll(taxClasses);
        }
    }



    public interface Callback {
        void onOrderItemSelected(OrderClass.OrderItemClass orderItemClass);
    }
}
