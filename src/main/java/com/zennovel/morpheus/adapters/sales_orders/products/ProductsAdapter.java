/*
 * Shows a sales-order product catalogue in a RecyclerView as a flattened, expandable tree.
 * Top-level rows are products; products with several variants open into variant rows, and products
 * or variants open into unit-of-measure rows. ProductListItem wraps each product and walks the
 * tree to map an adapter position to a row object, a row count, an owning item ID or the last row
 * of each group; getItemCount, getItemViewType and onBindViewHolder all rely on those walks
 * agreeing on one visible order. ProductViewHolder turns taps, long presses, plus/minus presses
 * and typed quantities into position-based calls on its inner Callback. The adapter resolves those
 * to item and UOM IDs and forwards them to its own Callback. onItemSelected keeps at most one
 * product and one variant expanded, updating expandedIndex, expandedVariantIndex and the last-row
 * index list on each change.
 */
package com.zennovel.morpheus.adapters.sales_orders.products;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductClass;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductUOMClass;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductVariantClass;
import com.zennovel.morpheus.databinding.ItemProductListBinding;
import com.zennovel.morpheus.databinding.ItemProductListUomBinding;
import com.zennovel.morpheus.databinding.ItemProductListVariantBinding;
import com.zennovel.morpheus.fragments.dialog.DialogOrderQuantityEditFragment;
import com.zennovel.morpheus.utility.StringUtility;
import com.zennovel.morpheus.utility.ui.ImageUtility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter whose positions are computed on the fly from mProductItems rather than stored as a flat
 * list, so every expand or collapse must change item flags, refresh mFileIndexes and send matching
 * notify calls in the same step.
 */
public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ProductViewHolder> {
    private static final String LOG_TAG = "ProductsAdapter";

    /**
     * View types returned by getItemViewType; ITEM_TYPE_UNKNOWN is returned for a position with no
     * row and makes onCreateViewHolder throw.
     */
    private static final int ITEM_TYPE_UNKNOWN = 0;
    private static final int ITEM_TYPE_PRODUCT = 1;
    private static final int ITEM_TYPE_VARIANT = 2;
    private static final int ITEM_TYPE_UOM = 3;

    /**
     * Read at bind time only: while true, product rows hide the quick-add button and show the
     * loading indicator, and variant rows hide their quantity container; rows already on screen
     * need a rebind (for example via updateVisible) to reflect a change.
     */
    public Boolean orderLoading = false;

    private final Context mContext;
    private final Callback mCallback;
    /**
     * One entry per displayable product; expanded children are not stored here but derived from
     * each entry's expansion flags by the static ProductListItem walkers.
     */
    private final ArrayList<ProductListItem> mProductItems;
    /**
     * Adapter positions of the last visible row of each product group, as produced by
     * getFinalProductIndexList; variant and UOM rows listed here get the bottom background.
     */
    private final ArrayList<Integer> mFileIndexes;
    /**
     * A non-null value switches binding into ordering mode, showing quantities and quick-add
     * controls; null binds product rows through the browse-only overload.
     */
    private final Long mCustomerID;
    /**
     * Chooses which price a product row shows: when true the free-stock price path is used and the
     * default UOM price override is skipped.
     */
    private final Boolean mFreeStockOrder;
    private final LinearLayoutManager mLayoutManager;
    private final FragmentManager mFragmentManager;

    private OrderOptions.TaxClass mTaxClass;
    /**
     * Adapter position of the currently expanded product row, or null when none is open;
     * expandedVariantIndex is the same for a variant row.
     */
    private Integer expandedIndex = null;
    private Integer expandedVariantIndex = null;

    private OrderOptions.CurrencyClass mCurrency = null;

    /**
     * Formats prices as plain numbers in the device locale; the currency symbol is shown in a
     * separate view taken from mCurrency.
     */
    private NumberFormat mNumberFormat;
    /**
     * UPC strings to highlight; a UOM row whose UPC is contained here gets the highlight colour
     * and the barcode icon.
     */
    private ArrayList<String> mUPCList = null;

    /**
     * Builds the row model from products right away; callers should set tax class, currency and
     * UPC list afterwards, since those are only read when rows are bound.
     */
    public ProductsAdapter(Context context, Callback callback, ArrayList<ProductClass> products, Long customerID, Boolean freeStockOrder, LinearLayoutManager layoutManager, FragmentManager fragmentManager) {
        this.mContext = context;
        this.mCallback = callback;

        this.mProductItems = new ArrayList<>();
        // Runs before mFileIndexes is assigned; it only touches mProductItems and the change
        // notification, so the ordering is harmless here.
        updateProductList(products);
        this.mFileIndexes = new ArrayList<>();

        this.mCustomerID = customerID;
        this.mFreeStockOrder = freeStockOrder;
        this.mLayoutManager = layoutManager;
        this.mFragmentManager = fragmentManager;

        // With a null context no formatter is created, and any bound row with a price would then
        // have nothing to format it with.
        if(context != null) {
            Locale locale;
            // API 24 and later expose a locale list, whose first entry is the primary locale;
            // older versions only have the single deprecated locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                //noinspection deprecation
                locale = context.getResources().getConfiguration().locale;
            }
            // A currency formatter keeps the locale's grouping and currency decimal places;
            // blanking its symbol leaves just the number, so in a US locale 1234.5 formats as
            // 1,234.50.
            mNumberFormat = NumberFormat.getCurrencyInstance(locale);
            DecimalFormatSymbols dfs = ((DecimalFormat) mNumberFormat).getDecimalFormatSymbols();
            dfs.setCurrencySymbol("");
            ((DecimalFormat) mNumberFormat).setDecimalFormatSymbols(dfs);
        }
    }

    public void setTaxClass(OrderOptions.TaxClass mTaxClass) {
        this.mTaxClass = mTaxClass;
    }

    public void setCurrency(OrderOptions.CurrencyClass mCurrency) {
        this.mCurrency = mCurrency;
    }

    /**
     * Row type comes from the class of the object at the position: ProductListItem for product
     * rows, ProductVariantItem for variant rows, ProductUOMClass for UOM rows.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = ProductListItem.getObjectAtIndex(mProductItems, position);
        if(object instanceof ProductListItem) {
            return ITEM_TYPE_PRODUCT;
        } else if(object instanceof ProductListItem.ProductVariantItem) {
            return ITEM_TYPE_VARIANT;
        } else if(object instanceof ProductUOMClass) {
            return ITEM_TYPE_UOM;
        } else {
            return ITEM_TYPE_UNKNOWN;
        }
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder callbacks rely on RecyclerView positions, so any other parent is rejected
        // immediately.
        if(!(parent instanceof RecyclerView)) {
            throw new RuntimeException("Not bound to RecyclerView");
        }

        ViewBinding binding;
        switch(viewType) {
            case ITEM_TYPE_PRODUCT:
                binding = ItemProductListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                break;
            case ITEM_TYPE_VARIANT:
                binding = ItemProductListVariantBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                break;
            case ITEM_TYPE_UOM:
                binding = ItemProductListUomBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                break;
            // Reached when getItemViewType found no object, for instance a position beyond
            // getVisibleCount.
            default:
                throw new RuntimeException("Products Adapter Found Unknown View Type");
        }

        // Makes every row root focusable regardless of type.
        binding.getRoot().setFocusable(true);
        // Each holder gets its own callback that maps its adapter position back to the row object
        // through mProductItems, so positions must be current when a click arrives.
        return new ProductViewHolder(binding, new ProductViewHolder.Callback() {
            @Override
            public void onItemSelected(Integer index) {
                Object objectAtIndex = ProductListItem.getObjectAtIndex(mProductItems, index);
                if(objectAtIndex instanceof ProductListItem) {
                    ProductListItem productListItem = ((ProductListItem) objectAtIndex);
                    // Tapping an open product closes it; collapseProduct also closes its variants,
                    // so both stored expansion indices are cleared.
                    if(productListItem.itemExpanded) {
                        expandedIndex = null;
                        expandedVariantIndex = null;
            
                        // Collapse Product List Item
                        int sizeBefore = productListItem.collapseProduct();
                        // Last-row indices are recomputed after the flags change and before
                        // notifying, so rebinding rows see the collapsed layout.
                        updateFinalItemIndices();
                        notifyItemChanged(index);
            
                        // collapseProduct returns the row count before collapsing, including the
                        // product row itself; a product with three open UOM rows returns 4, so
                        // rows index+1 to index+3 are removed.
                        notifyItemRangeRemoved(index + 1, sizeBefore - 1);
                    } else {
                        // Check if another Product is expanded
                        if (expandedIndex != null) {
                            // The previously open product is collapsed first so that only one
                            // product stays expanded.
                            ProductListItem previousExpanded = (ProductListItem) ProductListItem.getObjectAtIndex(mProductItems, expandedIndex);
                            if(previousExpanded != null) {
                                // The product row itself stays, so one is subtracted: an open
                                // product with five child rows returns 6 and 5 rows are removed.
                                int sizeBefore = previousExpanded.collapseProduct() - 1;
                                updateFinalItemIndices();
                                notifyItemChanged(expandedIndex);
                                notifyItemRangeRemoved(expandedIndex + 1, sizeBefore);
                                // If the closed product was above the tapped one, its removed rows
                                // shift the tap upward: with expandedIndex 2 holding three child
                                // rows, a tap at 7 becomes position 4.
                                if(expandedIndex < index) {
                                    index = index - sizeBefore;
                                }
                                
                                expandedIndex = null;
                                expandedVariantIndex = null;
                            }
                            
                            expandedIndex = null;
                            expandedVariantIndex = null;
                            // A full refresh follows the targeted notifications, rebinding every
                            // row after the previous expansion is dropped.
                            notifyDataSetChanged();
                        }
            
                        // Expand supplied Product List Item
                        productListItem.itemExpanded = true;
                        // Rows to insert below the product: itemRowCount includes the product row,
                        // so a product with four UOMs gives 5 - 1 = 4 inserted rows.
                        int expandedCount = productListItem.itemRowCount() - 1;
            
                        // Refresh File Indices
                        updateFinalItemIndices();
            
                        notifyItemChanged(index);
                        notifyItemRangeInserted(index + 1, expandedCount);
            
                        // Stored after any index shift, so it names the product's position in the
                        // new layout.
                        expandedIndex = index;
                    }
                } else if(objectAtIndex instanceof ProductListItem.ProductVariantItem) {
                    ProductListItem.ProductVariantItem variantListItem = ((ProductListItem.ProductVariantItem) objectAtIndex);
                    // Variant rows follow the same toggle rule one level down; only the variant's
                    // UOM rows are added or removed.
                    if(variantListItem.itemExpanded) {
                        // Collapse Variant List Item
                        int variantRowCount = variantListItem.itemRowCount() - 1;
                        // Row count is taken before clearing the flag because itemRowCount returns
                        // 1 once the variant is collapsed.
                        variantListItem.itemExpanded = false;
                        expandedVariantIndex = null;
                        
                        // Refresh File Indices
                        updateFinalItemIndices();
                        
                        notifyItemChanged(index);
                        notifyItemRangeRemoved(index + 1, variantRowCount);
                    } else {
                        // Another variant is open; it is closed first and its UOM rows removed so
                        // only one variant at a time shows UOMs.
                        if(expandedVariantIndex != null) {
                            ProductListItem.ProductVariantItem previousExpanded = (ProductListItem.ProductVariantItem) ProductListItem.getObjectAtIndex(mProductItems, expandedVariantIndex);
                            int sizeBefore = previousExpanded.itemRowCount() - 1;
                            previousExpanded.itemExpanded = false;
            
                            updateFinalItemIndices();
                            notifyItemChanged(expandedVariantIndex);
                            notifyItemRangeRemoved(expandedVariantIndex + 1, sizeBefore);
                            // Same shift as for products: closing an earlier variant with two UOM
                            // rows moves a tap at 9 to 7.
                            if(expandedVariantIndex < index) {
                                index = index - sizeBefore;
                            }
                            
                            expandedVariantIndex = null;
                        }
            
                        // Expand Variant List Item
                        variantListItem.itemExpanded = true;
                        // Taken after setting the flag, so it equals the variant's UOM count.
                        int variantRowCount = (variantListItem.itemRowCount() - 1);
            
                        // Refresh File Indices
                        updateFinalItemIndices();
            
                        notifyItemChanged(index);
                        notifyItemRangeInserted(index + 1, variantRowCount);
                        
                        // Records where the open variant now sits so a later tap elsewhere can
                        // close it.
                        expandedVariantIndex = index;
                    }
                }
            }

            @Override
            public void onInfoSelected(Integer position) {
                // Product rows pass no variant; variant rows look up the enclosing product so the
                // receiver gets both objects.
                if(mCallback != null) {
                    Object objectAtIndex = ProductListItem.getObjectAtIndex(mProductItems, position);
                    if(objectAtIndex instanceof ProductListItem) {
                        mCallback.onProductSelected(((ProductListItem) objectAtIndex).itemProduct, null);
                    } else if(objectAtIndex instanceof ProductListItem.ProductVariantItem) {
                        // getProductContainingIndex returns the top-level product for any position
                        // inside its expanded group.
                        ProductListItem product = ProductListItem.getProductContainingIndex(mProductItems, position);
                        mCallback.onProductSelected(product.itemProduct, ((ProductListItem.ProductVariantItem) objectAtIndex).itemVariant);
                    }
                }
            }

            @Override
            public Double onQuickAddClicked(Integer position) {
                Object objectAtIndex = ProductListItem.getObjectAtIndex(mProductItems, position);
                // Product rows check for a missing callback; other rows return null when nothing
                // matches.
                if(objectAtIndex instanceof ProductListItem) {
                    ProductListItem productListItem = ((ProductListItem) objectAtIndex);
                    if(mCallback != null) {
                        return mCallback.onOrderQuantityAdjusted(
                                productListItem.itemProduct.productItemID,
                                productListItem.itemProduct.productDefaultUOM.uomID,
                                true,
                                productListItem.itemProduct.productDefaultUOM.uomOrderIncrement,
                                productListItem.itemProduct.productDefaultUOM.uomMinOrderQuantity,
                                productListItem.itemProduct.productDefaultUOM.uomMaxOrderQuantity
                        );
                    }
                } else if(objectAtIndex instanceof ProductListItem.ProductVariantItem) {
                    ProductListItem.ProductVariantItem variantListItem = ((ProductListItem.ProductVariantItem) objectAtIndex);
                    // Variants are ordered under their own variant ID rather than the parent
                    // product's item ID.
                    return mCallback.onOrderQuantityAdjusted(
                            variantListItem.itemVariant.variantID,
                            variantListItem.itemVariant.variantDefaultUOM.uomID,
                            true,
                            variantListItem.itemVariant.variantDefaultUOM.uomOrderIncrement,
                            variantListItem.itemVariant.variantDefaultUOM.uomMinOrderQuantity,
                            variantListItem.itemVariant.variantDefaultUOM.uomMaxOrderQuantity
                    );
                }
                return null;
            }

            @Override
            public Double onItemQuantitySet(Integer position, Double quantity) {
                Object objectAtIndex = ProductListItem.getObjectAtIndex(mProductItems, position);
                // UOM rows need the owning item ID from the tree walk: the variant ID when the UOM
                // sits under a variant, otherwise the product item ID.
                if(objectAtIndex instanceof ProductUOMClass) {
                    ProductUOMClass uom = (ProductUOMClass) objectAtIndex;
                    // A null result means no owning item was found for the position, and the
                    // method falls through to return null.
                    Long productID = ProductListItem.getProductItemIDForIndex(mProductItems, position);
                    if (productID != null) {
                        return mCallback.onOrderQuantitySet(
                                productID,
                                uom.uomID,
                                quantity,
                                uom.uomOrderIncrement,
                                uom.uomMinOrderQuantity,
                                uom.uomMaxOrderQuantity
                        );
                    }
                } else if(objectAtIndex instanceof ProductListItem) {
                    // Product and variant rows set the quantity on their default UOM; a long press
                    // on quick add reaches here with 0.0.
                    ProductListItem productListItem = ((ProductListItem) objectAtIndex);
                    if(mCallback != null) {
                        return mCallback.onOrderQuantitySet(
                                productListItem.itemProduct.productItemID,
                                productListItem.itemProduct.productDefaultUOM.uomID,
                                quantity,
                                productListItem.itemProduct.productDefaultUOM.uomOrderIncrement,
                                productListItem.itemProduct.productDefaultUOM.uomMinOrderQuantity,
                                productListItem.itemProduct.productDefaultUOM.uomMaxOrderQuantity
                        );
                    }
                } else if(objectAtIndex instanceof ProductListItem.ProductVariantItem) {
                    // Variant rows use the variant ID and the variant's default UOM, matching what
                    // onQuickAddClicked adjusts.
                    ProductListItem.ProductVariantItem variantListItem = ((ProductListItem.ProductVariantItem) objectAtIndex);
                    return mCallback.onOrderQuantitySet(
                            variantListItem.itemVariant.variantID,
                            variantListItem.itemVariant.variantDefaultUOM.uomID,
                            quantity,
                            variantListItem.itemVariant.variantDefaultUOM.uomOrderIncrement,
                            variantListItem.itemVariant.variantDefaultUOM.uomMinOrderQuantity,
                            variantListItem.itemVariant.variantDefaultUOM.uomMaxOrderQuantity
                    );
                }
                return null;
            }

            @Override
            public Double onItemQuantityChange(Integer position, Boolean increase) {
                Object objectAtIndex = ProductListItem.getObjectAtIndex(mProductItems, position);
                // Plus and minus buttons exist only on UOM rows, so other row types return null
                // and the holder shows an empty quantity.
                if(objectAtIndex instanceof ProductUOMClass) {
                    Long productID = ProductListItem.getProductItemIDForIndex(mProductItems, position);
                    if (productID != null) {
                        ProductUOMClass uom = (ProductUOMClass) objectAtIndex;
                        return mCallback.onOrderQuantityAdjusted(
                                productID,
                                uom.uomID,
                                increase,
                                uom.uomOrderIncrement,
                                uom.uomMinOrderQuantity,
                                uom.uomMaxOrderQuantity
                        );
                    }
                }
                return null;
            }

            @Override
            public void onRequestQuantity(Integer adapterPosition, ProductViewHolder.RequestQuantityCallback callback) {
                // Opens the quantity editor dialog for a UOM row; other row types are ignored.
                Object itemObject = ProductListItem.getObjectAtIndex(mProductItems, adapterPosition);
                if(itemObject instanceof ProductUOMClass) {
                    ProductListItem productListItem = ProductListItem.getProductContainingIndex(mProductItems, adapterPosition);
                    // Looking the dialog up by tag first means a second request while one is
                    // showing does not stack another dialog.
                    DialogOrderQuantityEditFragment dialogOrderQuantityEditFragment = (DialogOrderQuantityEditFragment) mFragmentManager.findFragmentByTag(DialogOrderQuantityEditFragment.FRAGMENT_TAG);
                    Long itemID = ProductListItem.getProductItemIDForIndex(mProductItems, adapterPosition);
                    OrderClass.OrderItemClass orderItem = mCallback.getOrderItem(itemID, ((ProductUOMClass) itemObject).uomID);
                    // The current order quantity, if any, is handed to the dialog as its starting
                    // value; null when the item is not yet on the order.
                    if (dialogOrderQuantityEditFragment == null) {
                        dialogOrderQuantityEditFragment = DialogOrderQuantityEditFragment.newInstance(productListItem.itemProduct, itemID, ((ProductUOMClass) itemObject).uomID, orderItem != null ? orderItem.getItemQuantity() : null, new DialogOrderQuantityEditFragment.Callback() {
                            @Override
                            public void onNewQuantity(Double newQuantity) {
                                if(mCallback != null) {
                                    // The dialog's answer is applied through the same set-quantity
                                    // path as typed input, with the UOM's increment and min/max
                                    // limits.
                                    mCallback.onOrderQuantitySet(itemID, ((ProductUOMClass) itemObject).uomID, newQuantity, ((ProductUOMClass) itemObject).uomOrderIncrement, ((ProductUOMClass) itemObject).uomMinOrderQuantity, ((ProductUOMClass) itemObject).uomMaxOrderQuantity);
                                }
                                if(callback != null) {
                                    // The holder callback then writes the new value into the row's
                                    // quantity views without a full rebind.
                                    callback.onReceivedQuantity(newQuantity);
                                }
                            }

                            @Override
                            public void onCancelled() {
                            }
                        });

                        // commitAllowingStateLoss lets the dialog be added even if the host's
                        // state has already been saved.
                        mFragmentManager.beginTransaction().add(dialogOrderQuantityEditFragment, DialogOrderQuantityEditFragment.FRAGMENT_TAG).commitAllowingStateLoss();
                    }
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        // Verbose log of each bind position.
        Log.v(LOG_TAG, "Bind " + position);
        Object objectAtIndex = ProductListItem.getObjectAtIndex(mProductItems, position);
        if(objectAtIndex instanceof ProductListItem) {
            ProductListItem productItem = ((ProductListItem) objectAtIndex);
            ProductClass product = productItem.itemProduct;
            Boolean expanded = productItem.itemExpanded;
            Double price = null;
            if(product.productItemID != null) {
                // Because && binds tighter than ||, this reads: base price present for a normal
                // order, or free-stock price present for a free-stock order.
                if (product.productBasePrice != null && !mFreeStockOrder || product.productFreeStockPrice != null && mFreeStockOrder) {
                    price = product.getDisplayPrice(mTaxClass, mFreeStockOrder);
                }
                // For normal orders the default UOM's display price replaces the product-level
                // price; free-stock orders keep the first result.
                if(product.productDefaultUOM != null && !mFreeStockOrder) {
                    price = product.productDefaultUOM.getDisplayPrice(product.productTaxable, mTaxClass);
                }
            }

            // With a customer the ordering overload is used so the quick-add button can show the
            // quantity already on the order for the default UOM.
            if(mCustomerID != null) {
                OrderClass.OrderItemClass orderItem = null;
                if(product.productItemID != null && product.productDefaultUOM != null) {
                    orderItem = mCallback.getOrderItem(product.productItemID, product.productDefaultUOM.uomID);
                }
                // The currency symbol is shown only when a currency is set and a price exists; a
                // missing price gives empty strings for both.
                holder.bindProduct(product, (mCurrency != null && price != null) ? mCurrency.getCurrencySymbol() : "", price != null ? mNumberFormat.format(price) : "", orderItem != null ? orderItem.getItemQuantity() : null, orderLoading, expanded, mContext);
            } else {
                holder.bindProduct(product, (mCurrency != null && price != null) ? mCurrency.getCurrencySymbol() : "", price != null ? mNumberFormat.format(price) : "", expanded, mContext);
            }
        } else if(objectAtIndex instanceof ProductListItem.ProductVariantItem) {
            ProductListItem.ProductVariantItem variantItem = ((ProductListItem.ProductVariantItem) objectAtIndex);
            // Variant quantity is looked up by variant ID and the variant's default UOM, the same
            // pair quick add changes.
            OrderClass.OrderItemClass orderItem = mCallback.getOrderItem(variantItem.itemVariant.variantID, variantItem.itemVariant.variantDefaultUOM.uomID);
            Double price = null;
            if(variantItem.itemVariant.variantDefaultUOM != null && variantItem.itemVariant.variantDefaultUOM.uomPrice != null) {
                price = variantItem.itemVariant.variantDefaultUOM.uomPrice;
            }
            holder.bindVariant(variantItem, orderItem != null ? orderItem.getItemQuantity() : null, price != null ? mNumberFormat.format(price) : "", (mCurrency != null && price != null) ? mCurrency.getCurrencySymbol() : "", mCustomerID != null, orderLoading, mContext);
            // Variant and UOM rows get a bottom background when their position is the last one of
            // the product group in mFileIndexes.
            holder.setLastItemInProduct(mContext, mFileIndexes.contains(position));
        } else if(objectAtIndex instanceof ProductUOMClass) {
            ProductUOMClass uom = (ProductUOMClass) objectAtIndex;
            // The order item key is the owning item ID, so a UOM under a variant is looked up with
            // the variant ID.
            Long productID = ProductListItem.getProductItemIDForIndex(mProductItems, position);
            OrderClass.OrderItemClass orderItem = null;
            if (productID != null) {
                orderItem = mCallback.getOrderItem(productID, uom.uomID);
            }
            // The UPC highlight needs a UPC list, a UPC on this UOM and a match; any one missing
            // leaves the row unhighlighted.
            holder.bindUOM(uom, uom.uomPrice != null ? mNumberFormat.format(uom.uomPrice) : "", mCurrency != null ? mCurrency.getCurrencySymbol() : "", mCustomerID != null, orderItem != null ? orderItem.getItemQuantity() : null, mUPCList != null && uom.uomUPC != null && mUPCList.contains(uom.uomUPC), mContext);
            holder.setLastItemInProduct(mContext, mFileIndexes.contains(position));
        }
    }

    @Override
    public int getItemCount() {
        // Counted by walking the tree, so it changes as soon as expansion flags change.
        return ProductListItem.getVisibleCount(mProductItems);
    }

    public void updateVisible() {
        // Rebinds on-screen rows after state such as orderLoading or order quantities change.
        int lastItem = mLayoutManager.findLastVisibleItemPosition();
        // The loop runs to one position past the last visible row.
        for(int i = mLayoutManager.findFirstVisibleItemPosition(); i <= lastItem + 1; i++) {
            notifyItemChanged(i);
        }
    }

    /**
     * Replaces the whole row model; fresh wrappers start collapsed, so any earlier expansion flags
     * are lost.
     */
    public void updateProductList(List<ProductClass> newProducts) {
        List<ProductListItem> newItems = ProductListItem.getObjectList(newProducts);
        mProductItems.clear();
        mProductItems.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Must run after every change of expansion flags and before binding, because onBindViewHolder
     * reads mFileIndexes to pick row backgrounds.
     */
    private void updateFinalItemIndices() {
        mFileIndexes.clear();
        mFileIndexes.addAll(ProductListItem.getFinalProductIndexList(mProductItems));
    }

    public void setUPCList(ArrayList<String> mUPCList) {
        this.mUPCList = mUPCList;
    }

    /**
     * Host side of the order: lookups are by item ID (product item ID or variant ID) plus UOM ID.
     */
    public interface Callback {
        OrderClass.OrderItemClass getOrderItem(Long itemID, Long uomID);

        /**
         * Steps a quantity up or down; the increment and min/max are passed so the implementation
         * can enforce them, and the returned value is what the row displays.
         */
        Double onOrderQuantityAdjusted(Long itemID, Long uomID, Boolean increase, Double orderIncrement, Double minOrderQuantity, Double maxOrderQuantity);

        /**
         * Sets an absolute quantity, null for an emptied field and 0.0 from a quick-add long
         * press; returns the quantity to display.
         */
        Double onOrderQuantitySet(Long itemID, Long uomID, Double quantity, Double orderIncrement, Double minOrderQuantity, Double maxOrderQuantity);

        void onProductSelected(ProductClass product, ProductVariantClass variant);
    }

    /**
     * Holds one row of any of the three types; the binding's class decides which fields exist, so
     * each bind and click method casts to the binding it expects.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        private final ViewBinding mBinding;
        private final Callback mCallback;

        /**
         * Typed quantity handler for UOM rows, attached only while the inline field is in use.
         */
        private final TextWatcher mQuantityWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ItemProductListUomBinding mUomBinding = (ItemProductListUomBinding) mBinding;
                // Detached while conditioning so text rewritten by conditionFloatInput does not
                // re-enter this handler.
                mUomBinding.orderQuantity.removeTextChangedListener(mQuantityWatcher);
                // May rewrite the field text, so the value parsed below is read back from the
                // view, not from charSequence.
                StringUtility.conditionFloatInput(charSequence.toString(), i, i1, i2, mUomBinding.orderQuantity);
                Double quan = null;
                try {
                    if(mUomBinding.orderQuantity.getText().toString().length() > 0) {
                        // Commas are turned into dots before parsing with a dot-decimal locale. An
                        // empty field sends null to the callback.
                        quan = NumberFormat.getInstance(Locale.US).parse(mUomBinding.orderQuantity.getText().toString().replace(",", ".")).doubleValue();
                    }
                } catch (ParseException e) {
                    // On a parse failure the quantity stays null and the field is treated as empty
                    // by the callback.
                    e.printStackTrace();
                }
                // getAdapterPosition gives the row's current position in the adapter, which the
                // adapter callback maps back to a UOM and owning item.
                if (mCallback != null) {
                    mCallback.onItemQuantitySet(getAdapterPosition(), quan);
                }
                // Reattached so later keystrokes are handled again.
                mUomBinding.orderQuantity.addTextChangedListener(mQuantityWatcher);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        ProductViewHolder(ViewBinding binding, Callback callback) {
            super(binding.getRoot());
            this.mCallback = callback;
            this.mBinding = binding;
        }

        /**
         * Browse binding shared by both product overloads: it hides ordering controls and
         * configures text, price, limits, image, chevron and info button from the product and
         * expansion state.
         */
        void bindProduct(ProductClass product, String currencySymbol, String priceValue, Boolean expanded, Context context) {
            ItemProductListBinding mBinding = (ItemProductListBinding) this.mBinding;
            mBinding.bgView.setOnClickListener((View v) -> {
                onClick();
            });

            mBinding.backgroundImageView.setBackground(expanded ? ContextCompat.getDrawable(context, R.drawable.product_list_background_top) : ContextCompat.getDrawable(context, R.drawable.product_list_background));
            // The literal text "null" is treated like a missing name and replaced by the no-name
            // string.
            mBinding.productTitle.setText((product.productName != null && !product.productName.equals("null")) ? product.productName : context.getString(R.string.product_no_name));
            // Products with a variant list show neither SKU nor price on the product row; those
            // belong to the variant rows.
            if(product.productVariants == null) {
                mBinding.productSkuContainer.setVisibility(View.VISIBLE);
                mBinding.productSku.setText((product.productSKU != null) ? product.productSKU : "");
            } else {
                mBinding.productSkuContainer.setVisibility(View.GONE);
            }
            // Callers pass an empty string, not null, when no price exists, so the price container
            // stays visible with empty texts in that case.
            if (product.productVariants == null) {
                if(priceValue != null) {
                    mBinding.productPriceContainer.setVisibility(View.VISIBLE);
                    mBinding.productCurrency.setText(currencySymbol);

                    mBinding.productPrice.setText(priceValue);
                } else {
                    mBinding.productPriceContainer.setVisibility(View.GONE);
                    mBinding.productCurrency.setText("");
                    mBinding.productPrice.setText("");
                }
            } else {
                mBinding.productPriceContainer.setVisibility(View.GONE);
            }

            // Order increment and min/max labels describe the default UOM and are hidden when the
            // row is expanded or there is no item ID or default UOM.
            if (expanded || product.productItemID == null || product.productDefaultUOM == null) {
                mBinding.productDefaultOi.setVisibility(View.GONE);
                mBinding.productDefaultMinOq.setVisibility(View.GONE);
                mBinding.productDefaultMaxOq.setVisibility(View.GONE);
            } else {
                // An increment of exactly 1 is not shown; a value such as 6 shows the label.
                mBinding.productDefaultOi.setVisibility((product.productDefaultUOM.uomOrderIncrement != null && !product.productDefaultUOM.uomOrderIncrement.equals(1d)) ? View.VISIBLE : View.GONE);
                if(product.productDefaultUOM.uomOrderIncrement != null) {
                    mBinding.productDefaultOi.setText(context.getString(R.string.product_single_order_increment, product.productDefaultUOM.uomOrderIncrement));
                }
                mBinding.productDefaultMinOq.setVisibility((product.productDefaultUOM.uomMinOrderQuantity != null) ? View.VISIBLE : View.GONE);
                if(product.productDefaultUOM.uomMinOrderQuantity != null) {
                    mBinding.productDefaultMinOq.setText(context.getString(R.string.product_single_min_oq, product.productDefaultUOM.uomMinOrderQuantity));
                }
                mBinding.productDefaultMaxOq.setVisibility((product.productDefaultUOM.uomMaxOrderQuantity != null) ? View.VISIBLE : View.GONE);
                if(product.productDefaultUOM.uomMaxOrderQuantity != null) {
                    mBinding.productDefaultMaxOq.setText(context.getString(R.string.product_single_max_oq, product.productDefaultUOM.uomMaxOrderQuantity));
                }
            }

            mBinding.productDescription.setText((product.productDescription != null) ? product.productDescription : context.getString(R.string.product_list_item_no_description));

            // Ordering controls are hidden here; the ordering overload turns them back on when
            // they apply.
            mBinding.orderQuickAdd.setVisibility(View.GONE);
            mBinding.quantityContainer.setVisibility(View.GONE);

            mBinding.orderLoadingIndicator.setVisibility(View.GONE);

            // A product without an item ID drops its image only while expanded.
            if (product.productItemID == null && expanded) {
                mBinding.productImageContainer.setVisibility(View.GONE);
            } else {
                mBinding.productImageContainer.setVisibility(View.VISIBLE);
                ImageUtility.loadPicasso(product.getDefaultImageFile(context), R.drawable.ic_no_photo_gray_36dp, mBinding.productImage, context);
            }
            // Only products without an item ID show the chevron, rotated 90 degrees when open to
            // signal the expanded state.
            mBinding.variantChevron.setVisibility((product.productItemID == null) ? View.VISIBLE : View.GONE );
            mBinding.variantChevron.setRotation(expanded ? 90 : 0);
            mBinding.productDescription.setVisibility(expanded ? View.VISIBLE : View.GONE);
            // The UOM count label only appears for collapsed products with an item ID and more
            // than one UOM, e.g. three UOMs.
            mBinding.productUomCountLabel.setVisibility((product.productItemID != null && product.productUOMs != null && product.productUOMs.size() > 1 && !expanded) ? View.VISIBLE : View.GONE );
            if(product.productUOMs != null && product.productUOMs.size() > 0) {
                mBinding.productUomCountLabel.setText(context.getString(R.string.product_list_item_uom_label, product.productUOMs.size()));
            }
            if (product.productDefaultUOM != null) {
                mBinding.defaultUomLabel.setText(product.productDefaultUOM.uomName);
            }

            if (product.productVariants == null) {
                mBinding.productInfoButton.setVisibility(View.VISIBLE);
            } else {
                mBinding.productInfoButton.setVisibility(View.GONE);
            }
            // The info click reaches the adapter's onInfoSelected with this row's position.
            mBinding.productInfoButton.setOnClickListener((view) -> {
                onInfoClick();
            });
        }

        /**
         * Ordering binding: runs the browse binding first, then overrides visibilities, so these
         * settings win over the ones made there.
         */
        void bindProduct(ProductClass product, String currencySymbol, String priceValue, Double currentQuantity, Boolean loading, Boolean expanded, Context context) {
            ItemProductListBinding mBinding = (ItemProductListBinding) this.mBinding;
            
            // Must run before the overrides below, since it hides quick add and resets the info
            // button.
            bindProduct(product, currencySymbol, priceValue, expanded, context);

            Boolean hasItemID = product.productItemID != null;

            // Quick add and the quantity container share visibility: both show only when not
            // loading, collapsed and backed by an item ID.
            mBinding.orderQuickAdd.setVisibility((!loading && !expanded && hasItemID) ? View.VISIBLE : View.GONE);
            mBinding.quantityContainer.setVisibility(mBinding.orderQuickAdd.getVisibility());
            // Replaces the browse rule: in ordering mode the info button shows only on an expanded
            // product with an item ID.
            mBinding.productInfoButton.setVisibility((expanded && hasItemID) ? View.VISIBLE : View.GONE);

            mBinding.orderLoadingIndicator.setVisibility(loading ? View.VISIBLE : View.GONE);

            // Shows the current order quantity, or "+" when the item is not on the order yet.
            mBinding.orderQuickAdd.setText((currentQuantity != null) ? StringUtility.toDecimalString(currentQuantity, false, null) : "+");
            mBinding.orderQuickAdd.setOnClickListener((view) -> {
                onQuickAddClicked();
            });
            mBinding.orderQuickAdd.setOnLongClickListener((view) -> {
                onQuickAddLongClicked();
                return true;
            });
        }

        /**
         * Binds a variant row; price, limits and quantity controls describe the default UOM and
         * are hidden while the variant is expanded and its UOM rows are on screen.
         */
        void bindVariant(ProductListItem.ProductVariantItem variant, Double variantQuantity, String priceValue, String currencySymbol, Boolean hasCustomer, Boolean loading, Context context) {
            ItemProductListVariantBinding mBinding = (ItemProductListVariantBinding) this.mBinding;
            mBinding.bgView.setOnClickListener((View v) -> {
                onClick();
            });

            mBinding.variantTitle.setText(variant.itemVariant.variantName);
            mBinding.variantSku.setText(variant.itemVariant.variantSKU);

            // As with products, an empty price string still shows the container, just without
            // text.
            if (priceValue != null && !variant.itemExpanded) {
                mBinding.variantPriceContainer.setVisibility(View.VISIBLE);
                mBinding.variantCurrency.setText(currencySymbol);

                mBinding.variantPrice.setText(priceValue);
            } else {
                mBinding.variantPriceContainer.setVisibility(View.GONE);
                mBinding.variantCurrency.setText("");
                mBinding.variantPrice.setText("");
            }

            // Limit labels mirror the product row's rules: increment hidden when exactly 1, min
            // and max shown only when set.
            if (variant.itemExpanded || variant.itemVariant.variantDefaultUOM == null) {
                mBinding.variantDefaultOi.setVisibility(View.GONE);
                mBinding.variantDefaultMinOq.setVisibility(View.GONE);
                mBinding.variantDefaultMaxOq.setVisibility(View.GONE);
            } else {
                mBinding.variantDefaultOi.setVisibility((variant.itemVariant.variantDefaultUOM.uomOrderIncrement != null && !variant.itemVariant.variantDefaultUOM.uomOrderIncrement.equals(1d)) ? View.VISIBLE : View.GONE);
                if(variant.itemVariant.variantDefaultUOM.uomOrderIncrement != null) {
                    mBinding.variantDefaultOi.setText(context.getString(R.string.product_single_order_increment, variant.itemVariant.variantDefaultUOM.uomOrderIncrement));
                }
                mBinding.variantDefaultMinOq.setVisibility((variant.itemVariant.variantDefaultUOM.uomMinOrderQuantity != null) ? View.VISIBLE : View.GONE);
                if(variant.itemVariant.variantDefaultUOM.uomMinOrderQuantity != null) {
                    mBinding.variantDefaultMinOq.setText(context.getString(R.string.product_single_min_oq, variant.itemVariant.variantDefaultUOM.uomMinOrderQuantity));
                }
                mBinding.variantDefaultMaxOq.setVisibility((variant.itemVariant.variantDefaultUOM.uomMaxOrderQuantity != null) ? View.VISIBLE : View.GONE);
                if(variant.itemVariant.variantDefaultUOM.uomMaxOrderQuantity != null) {
                    mBinding.variantDefaultMaxOq.setText(context.getString(R.string.product_single_max_oq, variant.itemVariant.variantDefaultUOM.uomMaxOrderQuantity));
                }
            }

            // Quantity controls need a customer, no order in progress and a collapsed variant.
            mBinding.variantQuantityContainer.setVisibility((hasCustomer && !loading && !variant.itemExpanded) ? View.VISIBLE : View.GONE);
            // The info button is hidden only in the collapsed ordering case, where the quick-add
            // control takes its place.
            mBinding.variantInfoButton.setVisibility((!variant.itemExpanded && hasCustomer) ? View.GONE : View.VISIBLE);
            mBinding.variantQuickAdd.setText((variantQuantity != null) ? StringUtility.toDecimalString(variantQuantity, false, null) : "+");
            mBinding.defaultUomLabel.setText(variant.itemVariant.variantDefaultUOM.uomName);

            // The default UOM label is coloured blue when the variant has several UOMs to expand
            // into, grey when it has at most one.
            if(variant.itemVariant.variantUOMs != null && variant.itemVariant.variantUOMs.size() > 1) {
                mBinding.defaultUomLabel.setTextColor(ImageUtility.getColor(context, R.color.morpheusBlue));
            } else {
                mBinding.defaultUomLabel.setTextColor(ImageUtility.getColor(context, R.color.colorGray));
            }

            mBinding.variantUomCountLabel.setVisibility((variant.itemVariant.variantUOMs != null && variant.itemVariant.variantUOMs.size() > 1) ? View.VISIBLE : View.GONE);
            if(variant.itemVariant.variantUOMs != null) {
                mBinding.variantUomCountLabel.setText(context.getString(R.string.product_list_item_uom_label, variant.itemVariant.variantUOMs.size()));
            }

            ImageUtility.loadPicasso(variant.itemVariant.getDefaultImageFile(context), R.drawable.ic_no_photo_gray_36dp, mBinding.variantImage, context);
            mBinding.variantInfoButton.setOnClickListener((view) -> {
                onInfoClick();
            });
            // Quick-add listeners are attached only when a customer exists.
            if(hasCustomer) {
                mBinding.variantQuickAdd.setOnClickListener((view) -> {
                    onQuickAddClicked();
                });
                mBinding.variantQuickAdd.setOnLongClickListener((view) -> {
                    onQuickAddLongClicked();
                    return true;
                });
            }
        }

        /**
         * Binds a UOM row; the quantity can be entered either inline or through the editor dialog,
         * depending on the UOM.
         */
        void bindUOM(ProductUOMClass uom, String priceValue, String currencySymbol, Boolean hasCustomer, Double currentQuantity, Boolean hasUPCMatch, Context context) {
            // When the UOM has an editor, a button that opens the dialog replaces the inline text
            // field.
            Boolean hasOQMEditor = uom.hasOQM();
            ItemProductListUomBinding mBinding = (ItemProductListUomBinding) this.mBinding;
            mBinding.bgView.setOnClickListener((View v) -> {
                onClick();
            });

            mBinding.uomTitle.setText(uom.uomName);


            mBinding.orderContainer.setVisibility(hasCustomer ? View.VISIBLE : View.GONE);

            if (priceValue != null) {
                mBinding.uomPriceContainer.setVisibility(View.VISIBLE);
                mBinding.uomCurrency.setText(currencySymbol);

                mBinding.uomPrice.setText(priceValue);
            } else {
                mBinding.uomPriceContainer.setVisibility(View.GONE);
                mBinding.uomCurrency.setText("");
                mBinding.uomPrice.setText("");
            }

            // The watcher is detached before setting text so filling in the bound quantity is not
            // reported back as user input.
            mBinding.orderQuantity.removeTextChangedListener(mQuantityWatcher);
            mBinding.orderQuantity.setText(currentQuantity != null ? StringUtility.doubleToString(currentQuantity, 1) : "");
            mBinding.orderQuantityButton.setText(currentQuantity != null ? StringUtility.doubleToString(currentQuantity, 1) : "");

            // Exactly one of the two quantity views is visible.
            mBinding.orderQuantity.setVisibility(hasOQMEditor ? View.GONE : View.VISIBLE);
            mBinding.orderQuantityButton.setVisibility(hasOQMEditor ? View.VISIBLE : View.GONE);
            // The watcher is reattached only for the inline field; with the dialog button no typed
            // input is expected.
            if(!hasOQMEditor)
                mBinding.orderQuantity.addTextChangedListener(mQuantityWatcher);
            mBinding.orderQuantity.setEnabled(true);

            // TODO: Is this element necessary
            mBinding.upcContainer.setVisibility(uom.uomUPC != null ? View.VISIBLE : View.GONE);
            // The UPC text is highlighted when it matches the supplied UPC list and grey
            // otherwise.
            if(uom.uomUPC != null) {
                mBinding.uomUpc.setText(uom.uomUPC);
                mBinding.uomUpc.setTextColor(hasUPCMatch ? ContextCompat.getColor(context, R.color.product_item_price) : ContextCompat.getColor(context, R.color.colorGray));
            }

            // Same limit labels as product and variant rows, read from this UOM directly.
            mBinding.uomDefaultOi.setVisibility((uom.uomOrderIncrement != null && !uom.uomOrderIncrement.equals(1d)) ? View.VISIBLE : View.GONE);
            if(uom.uomOrderIncrement != null) {
                mBinding.uomDefaultOi.setText(context.getString(R.string.product_single_order_increment, uom.uomOrderIncrement));
            }
            mBinding.uomDefaultMinOq.setVisibility((uom.uomMinOrderQuantity != null) ? View.VISIBLE : View.GONE);
            if(uom.uomMinOrderQuantity != null) {
                mBinding.uomDefaultMinOq.setText(context.getString(R.string.product_single_min_oq, uom.uomMinOrderQuantity));
            }
            mBinding.uomDefaultMaxOq.setVisibility((uom.uomMaxOrderQuantity != null) ? View.VISIBLE : View.GONE);
            if(uom.uomMaxOrderQuantity != null) {
                mBinding.uomDefaultMaxOq.setText(context.getString(R.string.product_single_max_oq, uom.uomMaxOrderQuantity));
            }

            // The barcode icon marks the same UPC match as the highlighted text.
            mBinding.barcodeIcon.setVisibility(hasUPCMatch ? View.VISIBLE : View.GONE);

            mBinding.orderPlus.setOnClickListener(view -> onOrderAdd());
            mBinding.orderMinus.setOnClickListener((view) -> {
                onOrderSubtract();
            });

            mBinding.orderQuantityButton.setOnClickListener((view) -> {
                onOQMGetClicked();
            });
        }

        /**
         * Gives variant and UOM rows a bottom-rounded background when they end a product group and
         * plain side edges otherwise.
         */
        void setLastItemInProduct(Context context, Boolean isLastItem) {
            View backgroundImageView = null;
            if(mBinding instanceof ItemProductListBinding) {
                backgroundImageView = ((ItemProductListBinding) mBinding).backgroundImageView;
            } else if(mBinding instanceof ItemProductListVariantBinding) {
                backgroundImageView = ((ItemProductListVariantBinding) mBinding).backgroundImageView;
            } else if(mBinding instanceof ItemProductListUomBinding) {
                backgroundImageView = ((ItemProductListUomBinding) mBinding).backgroundImageView;
            }

            if(backgroundImageView != null) {
                // Product rows set their own top or full background in bindProduct; this method
                // covers the other row backgrounds.
                backgroundImageView.setBackground(isLastItem ? ContextCompat.getDrawable(context, R.drawable.product_list_background_bottom) : ContextCompat.getDrawable(context, R.drawable.product_list_background_sides));
            }
        }

        /**
         * Forwards a row tap for expand or collapse, using the holder's current adapter position.
         */
        public void onClick() {
            if(mCallback != null) {
                mCallback.onItemSelected(getAdapterPosition());
            }
        }

        public void onInfoClick() {
            if(mCallback != null) {
                mCallback.onInfoSelected(getAdapterPosition());
            }
        }

        /**
         * Updates the button text directly from the returned quantity, so the row changes without
         * waiting for a rebind.
         */
        public void onQuickAddClicked() {
            if(mCallback != null) {
                Double newQuantity = mCallback.onQuickAddClicked(getAdapterPosition());
                Button orderQuickAdd = null;
                if(mBinding instanceof ItemProductListBinding) {
                    orderQuickAdd = ((ItemProductListBinding) mBinding).orderQuickAdd;
                } else if(mBinding instanceof ItemProductListVariantBinding) {
                    orderQuickAdd = ((ItemProductListVariantBinding) mBinding).variantQuickAdd;
                }
                if(orderQuickAdd != null) {
                    // Null or a non-positive result puts the "+" back, so a quantity of 0 reads as
                    // not ordered.
                    orderQuickAdd.setText((newQuantity != null && newQuantity > 0) ? StringUtility.toDecimalString(newQuantity, false, null) : "+");
                }
            }
        }

        /**
         * A long press clears the item by setting its quantity to 0.0.
         */
        public void onQuickAddLongClicked() {
            if(mCallback != null) {
                // The adapter only handles product and variant rows here, so this returns null for
                // anything else and the button shows "+".
                Double newQuantity = mCallback.onItemQuantitySet(getAdapterPosition(), 0.0);
                Button orderQuickAdd = null;
                if(mBinding instanceof ItemProductListBinding) {
                    orderQuickAdd = ((ItemProductListBinding) mBinding).orderQuickAdd;
                } else if(mBinding instanceof ItemProductListVariantBinding) {
                    orderQuickAdd = ((ItemProductListVariantBinding) mBinding).variantQuickAdd;
                }
                if(orderQuickAdd != null) {
                    orderQuickAdd.setText((newQuantity != null && newQuantity > 0) ? StringUtility.toDecimalString(newQuantity, false, null) : "+");
                }
            }
        }

        /**
         * Plus button handler; only UOM rows have these buttons, so the cast to the UOM binding
         * matches where it is wired.
         */
        public void onOrderAdd() {
            if(mCallback != null) {
                Double newQuantity = mCallback.onItemQuantityChange(getAdapterPosition(), true);
                ItemProductListUomBinding mUomBinding = (ItemProductListUomBinding) mBinding;
                // Both quantity views are refreshed with the watcher detached so the programmatic
                // text is not treated as typing.
                mUomBinding.orderQuantity.removeTextChangedListener(mQuantityWatcher);
                mUomBinding.orderQuantity.setText(newQuantity != null ? StringUtility.doubleToString(newQuantity, 1) : "");
                mUomBinding.orderQuantityButton.setText(newQuantity != null ? StringUtility.doubleToString(newQuantity, 1) : "");
                mUomBinding.orderQuantity.addTextChangedListener(mQuantityWatcher);
            }
        }

        public void onOrderSubtract() {
            if(mCallback != null) {
                Double newQuantity = mCallback.onItemQuantityChange(getAdapterPosition(), false);
                ItemProductListUomBinding mUomBinding = (ItemProductListUomBinding) mBinding;
                mUomBinding.orderQuantity.removeTextChangedListener(mQuantityWatcher);
                mUomBinding.orderQuantity.setText(newQuantity != null ? StringUtility.doubleToString(newQuantity, 1) : "");
                mUomBinding.orderQuantityButton.setText(newQuantity != null ? StringUtility.doubleToString(newQuantity, 1) : "");
                mUomBinding.orderQuantity.addTextChangedListener(mQuantityWatcher);
            }
        }

        /**
         * Asks the adapter to open the quantity editor; the callback writes the chosen value into
         * both quantity views.
         */
        public void onOQMGetClicked() {
            if(mCallback != null) {
                // The lambda fills in the field and button once the dialog returns a value, with
                // the watcher detached.
                mCallback.onRequestQuantity(getAdapterPosition(), (Double quantity) -> {
                    ItemProductListUomBinding mUomBinding = (ItemProductListUomBinding) mBinding;
                    mUomBinding.orderQuantity.removeTextChangedListener(mQuantityWatcher);
                    mUomBinding.orderQuantity.setText(quantity != null ? StringUtility.doubleToString(quantity, 1) : "");
                    mUomBinding.orderQuantityButton.setText(quantity != null ? StringUtility.doubleToString(quantity, 1) : "");
                    mUomBinding.orderQuantity.addTextChangedListener(mQuantityWatcher);
                });
            }
        }

        /**
         * Delivers the quantity chosen in the editor dialog back to the holder that asked for it.
         */
        interface RequestQuantityCallback {
            void onReceivedQuantity(Double quantity);
        }

        /**
         * Holder-to-adapter contract: every call identifies the row by adapter position, and the
         * quantity methods return what the row should display.
         */
        interface Callback {
            // Single click within item
            void onItemSelected(Integer index);

            // Click information icon within item
            void onInfoSelected(Integer position);

            // Click quick add button within item
            Double onQuickAddClicked(Integer position);

            // Set quantity directly (long click quick add, typed quantity)
            Double onItemQuantitySet(Integer position, Double quantity);

            // Change quantity through plus & subtract
            Double onItemQuantityChange(Integer position, Boolean increase);

            // Method for opening an OQM (Order Quantity Editor)
            void onRequestQuantity(Integer adapterPosition, RequestQuantityCallback callback );
        }
    }

    /**
     * Wraps one product with its expansion state and the child rows it shows when open: either
     * variant wrappers or UOMs, never both.
     */
    private static class ProductListItem {
        public ProductClass itemProduct;
        public List<ProductVariantItem> itemVariants;
        public List<ProductUOMClass> itemUOMs;
        /**
         * Child rows count only while this is true; getVisibleCount and the index walkers all test
         * it.
         */
        public Boolean itemExpanded = false;

        /**
         * Used for products with a single UOM, so the product still has one UOM row when expanded.
         */
        private ProductListItem(ProductClass product, ProductUOMClass soleUOM) {
            itemProduct = product;
            itemVariants = null;

            itemUOMs = new ArrayList<>();
            itemUOMs.add(soleUOM);
        }

        /**
         * Variants win over UOMs when both lists are given; with neither, construction fails, so
         * every wrapper has exactly one non-null child list.
         */
        private ProductListItem(ProductClass product, List<ProductVariantClass> variantList, List<ProductUOMClass> uomList) {
            this.itemProduct = product;

            // Each variant gets its own wrapper carrying its own expansion flag.
            if(variantList != null) {
                ArrayList<ProductVariantItem> tempVariants = new ArrayList<>();
                for(ProductVariantClass variant : variantList) {
                    tempVariants.add(new ProductVariantItem(product, variant));
                }

                itemVariants = tempVariants;
                itemUOMs = null;
            } else {
                if(uomList != null) {
                    itemVariants = null;
                    itemUOMs = uomList;
                } else {
                    // Thrown when both lists are null, so a product reaching this constructor must
                    // have variants or UOMs.
                    throw new RuntimeException("Expected Variant List or UOM List in ProductListItem instantiation.");
                }
            }
        }

        /**
         * Visible rows for this product including its own row: 1 when collapsed, otherwise 1 plus
         * each variant's rows or the UOM count.
         */
        public int itemRowCount() {
            int count = 1;

            if(itemExpanded) {
                if(itemVariants != null) {
                    for(ProductVariantItem variant : itemVariants) {
                        // A variant adds its own row and, when open, its UOMs: two variants, one
                        // open with three UOMs, give 1 + 4 + 1 = 6.
                        count = count + variant.itemRowCount();
                    }
                } else {
                    if(itemUOMs != null) {
                        count = count + itemUOMs.size();
                    }
                }
            }

            return count;
        }

        /**
         * Returns the row count measured before collapsing, so callers subtract 1 to get the child
         * rows to remove.
         */
        public int collapseProduct() {
            int count = itemRowCount();
            itemExpanded = false;

            if(itemVariants != null) {
                for(ProductVariantItem variant : itemVariants) {
                    // Variants are closed too, so reopening the product shows them all collapsed
                    // and the row count stays consistent.
                    variant.itemExpanded = false;
                }
            }

            return count;
        }

        /**
         * Turns the product list into wrappers; a null list yields an empty one.
         */
        public static List<ProductListItem> getObjectList(List<ProductClass> products) {
            ArrayList<ProductListItem> result = new ArrayList<>();
            if(products != null) {
                for (ProductClass product : products) {
                    // More than one variant shows variant rows; otherwise more than one UOM shows
                    // UOM rows; exactly one UOM uses the single-UOM constructor; products matching
                    // none of these are left out.
                    if (product.productVariants != null && product.productVariants.size() > 1) {
                        result.add(new ProductListItem(product, product.productVariants, null));
                    } else if (product.productUOMs != null && product.productUOMs.size() > 1) {
                        result.add(new ProductListItem(product, null, product.productUOMs));
                    } else if (product.productUOMs != null && product.productUOMs.size() == 1) {
                        result.add(new ProductListItem(product, product.productUOMs.get(0)));
                    }
                }
            }

            return result;
        }

        /**
         * Total visible rows, counted in the same order as getObjectAtIndex: a collapsed product
         * plus an expanded product with two UOMs gives 1 + 3 = 4.
         */
        public static Integer getVisibleCount(List<ProductListItem> masterProductList) {
            int result = 0;
            if(masterProductList != null) {
                for(ProductListItem item : masterProductList) {
                    result++;
                    if(item.itemVariants != null) {
                        if(item.itemExpanded) {
                            for(ProductVariantItem variant : item.itemVariants) {
                                result++;
                                if(variant.itemExpanded) {
                                    // Variant UOM lists are non-null by construction, so the size
                                    // can be read without a check.
                                    result += variant.itemUOMs.size();
                                }
                            }
                        }
                    } else if(item.itemUOMs != null) {
                        if(item.itemExpanded) {
                            result += item.itemUOMs.size();
                        }
                    }
                }
            }
            return result;
        }

        /**
         * Maps an adapter position to its row object by walking the tree in display order;
         * positions outside the visible range, including -1, return null.
         */
        public static Object getObjectAtIndex(List<ProductListItem> masterProductList, Integer index) {
            // For example with products A collapsed, B expanded with variant V1 open on two UOMs
            // and V2 collapsed, then C: A=0, B=1, V1=2, its UOMs 3 and 4, V2=5, C=6.
            Integer pos = -1;
            if(masterProductList != null) {
                for(ProductListItem item : masterProductList) {
                    pos = pos+1;
                    if(pos.equals(index)) {
                        return item;
                    }
                    if(item.itemVariants != null) {
                        if(item.itemExpanded) {
                            for(ProductVariantItem variant : item.itemVariants) {
                                pos = pos+1;
                                if(pos.equals(index)) {
                                    return variant;
                                }
                                if(variant.itemExpanded) {
                                    for(ProductUOMClass uom : variant.itemUOMs) {
                                        pos = pos+1;
                                        if(pos.equals(index)) {
                                            return uom;
                                        }
                                    }
                                }
                            }
                        }
                    } else if(item.itemUOMs != null) {
                        if(item.itemExpanded) {
                            for(ProductUOMClass uom : item.itemUOMs) {
                                pos = pos+1;
                                if(pos.equals(index)) {
                                    return uom;
                                }
                            }
                        }
                    }
                }
            }

            return null;
        }

        /**
         * Returns the position of the last visible row of each product group: A collapsed, B open
         * with two UOMs, C collapsed give positions 0, 3 and 4.
         */
        public static List<Integer> getFinalProductIndexList(List<ProductListItem> masterProductList) {
            ArrayList<Integer> returnList = new ArrayList<>();

            int pos = -1;
            if(masterProductList != null) {
                for(ProductListItem item : masterProductList) {
                    pos = pos+1;

                    // Each new product after the first means the row before it ended the previous
                    // group.
                    if (pos > 0) {
                        returnList.add(pos - 1);
                    }
                    if(item.itemVariants != null) {
                        if(item.itemExpanded) {
                            for(ProductVariantItem variant : item.itemVariants) {
                                pos = pos+1;
                                if(variant.itemExpanded) {
                                    pos = pos + variant.itemUOMs.size();
                                }
                            }
                        }
                    } else if(item.itemUOMs != null) {
                        if(item.itemExpanded) {
                            pos = pos+item.itemUOMs.size();
                        }
                    }
                }
            }

            // The final position closes the last group; with an empty product list this adds -1.
            returnList.add(pos);

            return returnList;
        }

        /**
         * Same walk as getObjectAtIndex but returns the top-level product for any row inside its
         * group; in the example above, positions 1 to 5 all map to B.
         */
        public static ProductListItem getProductContainingIndex(List<ProductListItem> masterProductList, Integer index) {
            Integer pos = -1;
            if(masterProductList != null) {
                for(ProductListItem item : masterProductList) {
                    pos = pos+1;
                    if(pos.equals(index)) {
                        return item;
                    }
                    if(item.itemVariants != null) {
                        if(item.itemExpanded) {
                            for(ProductVariantItem variant : item.itemVariants) {
                                pos = pos+1;
                                if(pos.equals(index)) {
                                    return item;
                                }
                                if(variant.itemExpanded) {
                                    for(ProductUOMClass uom : variant.itemUOMs) {
                                        pos = pos+1;
                                        if(pos.equals(index)) {
                                            return item;
                                        }
                                    }
                                }
                            }
                        }
                    } else if(item.itemUOMs != null) {
                        if(item.itemExpanded) {
                            for(ProductUOMClass uom : item.itemUOMs) {
                                pos = pos+1;
                                if(pos.equals(index)) {
                                    return item;
                                }
                            }
                        }
                    }
                }
            }

            return null;
        }

        /**
         * Same walk, returning the ID used for order lookups: the product item ID for product and
         * direct UOM rows, the variant ID for variant rows and UOMs under a variant.
         */
        public static Long getProductItemIDForIndex(List<ProductListItem> masterProductList, Integer index) {
            Integer pos = -1;
            if(masterProductList != null) {
                for(ProductListItem item : masterProductList) {
                    pos = pos+1;

                    if(pos.equals(index)) {
                        return item.itemProduct.productItemID;
                    }

                    if(item.itemVariants != null) {
                        if(item.itemExpanded) {
                            for(ProductVariantItem variant : item.itemVariants) {
                                pos = pos+1;
                                if(pos.equals(index)) {
                                    // In the getObjectAtIndex example, positions 2, 3 and 4 return
                                    // V1's variant ID.
                                    return variant.itemVariant.variantID;
                                }
                                if(variant.itemExpanded) {
                                    for(ProductUOMClass uom : variant.itemUOMs) {
                                        pos = pos+1;
                                        if(pos.equals(index)) {
                                            return variant.itemVariant.variantID;
                                        }
                                    }
                                }
                            }
                        }
                    } else if(item.itemUOMs != null) {
                        if(item.itemExpanded) {
                            for(ProductUOMClass uom : item.itemUOMs) {
                                pos = pos+1;
                                if(pos.equals(index)) {
                                    return item.itemProduct.productItemID;
                                }
                            }
                        }
                    }
                }
            }

            return null;
        }

        /**
         * Wraps a variant with its own expansion flag; its UOMs are the rows it shows when open.
         */
        private static class ProductVariantItem {
            ProductClass itemProduct;
            ProductVariantClass itemVariant;
            Boolean itemExpanded = false;
            List<ProductUOMClass> itemUOMs;

            private ProductVariantItem(ProductClass product, ProductVariantClass variant) {
                this.itemProduct = product;
                this.itemVariant = variant;
                // A variant without a UOM list stops construction, which also makes getObjectList
                // throw for its product.
                if(variant.variantUOMs != null) {
                    itemUOMs = itemVariant.variantUOMs;
                } else {
                    throw new RuntimeException("Found Variant " + itemVariant.variantID + " without UOMs");
                }
            }

            /**
             * 1 while collapsed, otherwise 1 plus the UOM count, e.g. 4 for an open variant with
             * three UOMs.
             */
            int itemRowCount() {
                if(itemUOMs != null && itemExpanded) {
                    return 1+itemUOMs.size();
                } else {
                    return 1;
                }
            }
        }
    }
}
