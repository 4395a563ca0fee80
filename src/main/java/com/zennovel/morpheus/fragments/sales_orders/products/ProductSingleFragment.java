/*
 * Shows one product's title, variant picker, price, SKU, images and description, and lets the user
 * step through a list of product IDs by swiping left or right. The starting product, an optional
 * variant and an optional ID list come in as arguments; displayProduct then renders whatever
 * mProduct and mProductVariant currently hold, and both swipe loads and variant picks replace
 * those fields. When the host reports an open order, a collapsible list of units of measure sends
 * quantity changes to the host's OrderControlCallback, keyed by the variant ID or else the
 * product's item ID.
 */
package com.zennovel.morpheus.fragments.sales_orders.products;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.sales_orders.OrderControls;
import com.zennovel.morpheus.adapters.sales_orders.products.ProductImageSliderAdapter;
import com.zennovel.morpheus.adapters.sales_orders.products.ProductUOMOrderAdapter;
import com.zennovel.morpheus.data.async_loaders.sales.products.SingleProductLoader;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductClass;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductVariantClass;
import com.zennovel.morpheus.databinding.FragmentProductSingleBinding;
import com.zennovel.morpheus.utility.StringUtility;
import com.zennovel.morpheus.utility.ui.OnSwipeTouchListener;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ProductSingleFragment extends Fragment {

    /**
     * Non-null only while a swipe-triggered load is running, so it also serves as a busy flag that
     * stops a second swipe from starting another load.
     */
    private SingleProductLoader mProductLoader = null;

    /**
     * Has no methods, but onAttach still requires the host to implement it.
     */
    public interface ProductSingleCallback {

    }

    private static final String ARG_PRODUCT = "ProductSingleFragment.Product";
    private static final String ARG_PRODUCT_VARIANT = "ProductSingleFragment.ProductVariant";
    private static final String ARG_PRODUCT_ID_LIST = "ProductSingleFragment.ProductIDList";

    private ProductSingleCallback mCallback;
    private OrderControls.OrderControlCallback mOrderCallback;

    private FragmentProductSingleBinding mBinding;
    private ProductUOMOrderAdapter mUOMAdapter;

    private ProductClass mProduct;
    private ProductVariantClass mProductVariant;
    /**
     * Gives the order for swipe navigation and for the "showing N of M" label; the current
     * product's position is looked up by its productID.
     */
    private List<Long> mProductIDList;

    private ArrayAdapter<String> mVariantAdapter;

    /**
     * The variant and ID list are optional and left out of the bundle when null, which is why
     * onCreate checks containsKey before reading them.
     */
    public static ProductSingleFragment newInstance(ProductClass product, ProductVariantClass variant, List<Long> productIDs) {
        ProductSingleFragment fragment = new ProductSingleFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PRODUCT, product);

        if(variant != null) {
            args.putParcelable(ARG_PRODUCT_VARIANT, variant);
        }

        if(productIDs != null) {
            // Copied into an ArrayList because putSerializable needs a Serializable value and the
            // List interface is not one.
            args.putSerializable(ARG_PRODUCT_ID_LIST, new ArrayList<>(productIDs));
        }

        fragment.setArguments(args);
        return fragment;
    }

    public ProductSingleFragment() {
        //Required no-args constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle args = getArguments();

            mProduct = args.getParcelable(ARG_PRODUCT);

            if(args.containsKey(ARG_PRODUCT_VARIANT)) {
                mProductVariant = args.getParcelable(ARG_PRODUCT_VARIANT);
            }

            if(args.containsKey(ARG_PRODUCT_ID_LIST)) {
                Serializable listArg = args.getSerializable(ARG_PRODUCT_ID_LIST);

                if(listArg instanceof List) {
                    try {
                        // The cast is unchecked, so element types are not verified here; a
                        // non-List value leaves mProductIDList null.
                        mProductIDList = (List<Long>) listArg;
                    } catch (ClassCastException ex) {
                        mProductIDList = null;
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentProductSingleBinding.inflate(inflater, container, false);

        // Assumes the host is an AppCompatActivity; the up button is enabled only when it has a
        // support action bar.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // The swipe catcher receives touches for the whole page, and swipeListen decides which
        // ones may become product swipes.
        mBinding.swipeCatcher.setOnTouchListener(swipeListen);

        // Links the dot indicator to the image pager; the true argument makes the indicator
        // refresh when the pager's adapter changes.
        mBinding.productImageIndicator.setupWithViewPager(mBinding.productImageSlider, true);

        mBinding.uomOrderHeader.setOnClickListener(v -> onUOMHeaderClicked());

        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-renders from the current fields on every resume, so a product reached by swiping
        // stays shown when the fragment returns.
        displayProduct();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement both interfaces or attaching fails with a RuntimeException
        // naming the missing one.
        if (context instanceof ProductSingleCallback) {
            mCallback = (ProductSingleCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ProductSingleCallback");
        }

        if (context instanceof OrderControls.OrderControlCallback) {
            mOrderCallback = (OrderControls.OrderControlCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OrderControlCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so later order callbacks find null and skip the host; displayProduct and the UOM
        // callbacks check for this.
        mCallback = null;
        mOrderCallback = null;
    }

    private void displayProduct() {
        // A swipe load can finish after the fragment is removed, and this return stops it from
        // touching views then.
        if(!isAdded()) { return; }

        // Shows a 1-based position: for an ID list [7, 9, 12] and current product 9, indexOf gives
        // 1, so the label reads 2 of 3. An ID missing from the list gives -1 + 1 = 0.
        mBinding.productShowingLabel.setText(getString(R.string.product_single_showing, mProductIDList.indexOf(mProduct.productID) + 1, mProductIDList.size()));

        // Tabs sit inside the indicator's first child. Each gets a 20-pixel right margin, and
        // requestLayout makes the new margin take effect.
        for(int i = 0; i < mBinding.productImageIndicator.getTabCount(); i++) {
            View tab = ((ViewGroup) mBinding.productImageIndicator.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            p.setMargins(0, 0, 20, 0);
            tab.requestLayout();
        }

        mBinding.productTitle.setText(mProduct.productName);
        // The variant picker is hidden whenever the product has its own item ID.
        mBinding.productVariantSpinner.setVisibility(mProduct.productItemID != null ? View.GONE : View.VISIBLE);

        // A picker is built only for two or more variants; with one or none the spinner is given
        // an empty list.
        if(mProduct.productVariants != null && mProduct.productVariants.size() > 1) {
            List<String> variantNames = new ArrayList<>();
            Integer currentVariantIndex = null;

            for(ProductVariantClass variant : mProduct.productVariants) {

                if(mProductVariant != null && mProductVariant.variantID.equals(variant.variantID)) {
                    // Records where the preselected variant sits, matched by variantID rather than
                    // object identity, so the spinner can open on it.
                    currentVariantIndex = mProduct.productVariants.indexOf(variant);
                }

                variantNames.add(variant.variantName);
            }

            mVariantAdapter = new ArrayAdapter<>(getContext(), R.layout.item_merchandiser_task_type_select, variantNames);
            mBinding.productVariantSpinner.setAdapter(mVariantAdapter);

            if(currentVariantIndex != null) {
                // Passing false selects the row without animating the change.
                mBinding.productVariantSpinner.setSelection(currentVariantIndex, false);
            }

            // The listener is attached only after the preselection is set.
            mBinding.productVariantSpinner.setOnItemSelectedListener(mVariantSelectListener);
        }
        else {
            mVariantAdapter = new ArrayAdapter<>(getContext(), R.layout.item_merchandiser_task_type_select, new ArrayList<String>());
            mBinding.productVariantSpinner.setAdapter(mVariantAdapter);
        }

        showDisplayPrice();

        if(mProductVariant != null) {
            mBinding.productSku.setText(mProductVariant.variantSKU != null ? mProductVariant.variantSKU : getString(R.string.product_no_sku));
        }
        else {
            mBinding.productSku.setText(mProduct.productSKU != null ? mProduct.productSKU : getString(R.string.product_no_sku));
        }

        updateImageSlider();

        mBinding.productDescription.setText(mProduct.productDescription != null ? mProduct.productDescription : getString(R.string.product_no_description));

        if(mOrderCallback == null || !mOrderCallback.hasOrder()) {
            mBinding.orderControlContainer.setVisibility(View.GONE);
        }
        else {
            mBinding.orderControlContainer.setVisibility(View.VISIBLE);
            reloadUOMs();
        }
    }

    private void showDisplayPrice() {
        if(getContext() != null) {
            // Uses the company currency symbol, so prices always show in one currency regardless
            // of the product.
            NumberFormat format = StringUtility.getCurrencyFormatter(OrderOptions.CurrencyClass.Companion.getCompanyCurrencySymbol(getContext()), getContext());
            Double price = null;

            // A chosen variant takes priority. If the variant has no default UOM, the price shows
            // as missing even when the product itself has one.
            if(mProductVariant != null) {
                if(mProductVariant.variantDefaultUOM != null) {
                    price = mProductVariant.variantDefaultUOM.uomPrice;
                }
            }
            else if(mProduct.productDefaultUOM != null) {
                price = mProduct.productDefaultUOM.uomPrice;
            }

            mBinding.productPrice.setText(price != null ? format.format(price) : getString(R.string.product_no_price));
        }
    }

    private void updateImageSlider() {
        if(mProductVariant != null) {
            // A variant always replaces the slider's images, even when its image list is null or
            // empty.
            ProductImageSliderAdapter adapter = new ProductImageSliderAdapter(getContext(), mProductVariant.variantImages);
            mBinding.productImageSlider.setAdapter(adapter);

            // The dots appear only for two or more images, since a single picture has nothing to
            // page through.
            mBinding.productImageIndicator.setVisibility(mProductVariant.variantImages == null
                    || mProductVariant.variantImages.size() <= 1 ? View.GONE : View.VISIBLE);
        }
        else if(mProduct.productImages != null && mProduct.productImages.size() > 0) {
            ProductImageSliderAdapter adapter = new ProductImageSliderAdapter(getContext(), mProduct.productImages);
            mBinding.productImageSlider.setAdapter(adapter);

            mBinding.productImageIndicator.setVisibility(mProduct.productImages == null
                    || mProduct.productImages.size() <= 1 ? View.GONE : View.VISIBLE);
        }
        else {
            // Reached when the product's image list is null or empty; the adapter is still
            // replaced so images from a previous product or variant are cleared.
            mBinding.productImageSlider.setAdapter(new ProductImageSliderAdapter(getContext(), mProduct.productImages));
            mBinding.productImageIndicator.setVisibility(View.GONE);
        }
    }

    private final AdapterView.OnItemSelectedListener mVariantSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // The spinner's position maps straight into productVariants because the names were
            // added in that list's order.
            mProductVariant = mProduct.productVariants.get(i);

            mBinding.productSku.setText(mProductVariant.variantSKU != null ? mProductVariant.variantSKU : getString(R.string.product_no_sku));
            showDisplayPrice();

            reloadUOMs();
            updateImageSlider();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    private void reloadUOMs() {
        // A new layout manager and adapter are built on every call, so the list always reflects
        // the current variant's UOMs.
        mBinding.orderUomRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        // Without a variant the product's own UOMs are listed and no variant ID is passed.
        mUOMAdapter = new ProductUOMOrderAdapter(mProduct, mProductVariant != null ? mProductVariant.variantID : null,
                mProductVariant == null ? mProduct.productUOMs : mProductVariant.variantUOMs, getContext(), getActivity().getSupportFragmentManager(),
                new ProductUOMOrderAdapter.Callback() {
                    @Override
                    public Double onOrderAdjusted(Long uomID, boolean isIncrement) {
                        if(mProduct != null && mOrderCallback != null) {

                            // Order lines are keyed by the variant ID when a variant is shown,
                            // otherwise by the product's item ID; the same rule is repeated in
                            // each callback below.
                            Long itemID = mProductVariant != null ? mProductVariant.variantID : mProduct.productItemID;

                            // Returns the quantity the host reports after the change, or null when
                            // there is no product or no host; the completion callback does
                            // nothing.
                            return mOrderCallback.onOrderQuantityAdjusted(mProduct, itemID, uomID, isIncrement, () -> {
                            });
                        }

                        return null;
                    }

                    @Override
                    public void onOrderSet(Long uomID, Double orderCount) {
                        if(mProduct != null && mOrderCallback != null) {

                            Long itemID = mProductVariant != null ? mProductVariant.variantID : mProduct.productItemID;

                            mOrderCallback.onOrderQuantitySet(mProduct, itemID, uomID, orderCount, () -> {

                            });
                        }
                    }

                    @Override
                    public OrderClass.OrderItemClass getOrderItem(Long uomID) {
                        if(mProduct != null && mOrderCallback != null) {

                            Long itemID = mProductVariant != null ? mProductVariant.variantID : mProduct.productItemID;

                            return mOrderCallback.getOrderItem(itemID, uomID);
                        }

                        return null;
                    }
                });

        mBinding.orderUomRecycler.setAdapter(mUOMAdapter);
        // The list starts collapsed after every reload; onUOMHeaderClicked opens it.
        mBinding.orderUomRecycler.setVisibility(View.GONE);
    }

    /**
     * Compares raw screen coordinates with the view's on-screen box using strict bounds. A view at
     * (100, 200) that is 50 by 30 accepts x between 100 and 150 and y between 200 and 230, not
     * counting the edges themselves.
     */
    private boolean inRegion(MotionEvent event, View view) {
        int[] position = new int[2];

        float y = event.getRawY(),
                x = event.getRawX();

        view.getLocationOnScreen(position);

        return position[0] + view.getWidth() > x && position[1] + view.getHeight() > y
                && position[0] < x && position[1] < y;
    }

    private final OnSwipeTouchListener swipeListen = new OnSwipeTouchListener(getContext(), new OnSwipeTouchListener.SwipeCallbacks() {
        @Override
        public Boolean swipeStartValid(MotionEvent event) {
            //Do not start a product swipe on the image slider when it has more than one picture,
            //so the user can still swipe through the pictures.
            if(inRegion(event, mBinding.productImageSlider)) {
                // The count is taken from the product's own image list.
                if(mProduct.productImages != null && mProduct.productImages.size() > 1) {
                    return false;
                }
            }

            // A hidden spinner is skipped, since its stale on-screen box could still contain the
            // touch.
            if(mBinding.productVariantSpinner.getVisibility() == View.VISIBLE && inRegion(event, mBinding.productVariantSpinner)) {
                return false;
            }

            int textHeight = mBinding.productDescription.getHeight();

            int scrollViewHeight = mBinding.productDescriptionScrollview.getHeight(),
                potentialHeight = textHeight + mBinding.productDescriptionScrollview.getPaddingTop() + mBinding.productDescriptionScrollview.getPaddingBottom();

            // Blocks a swipe only when the description overflows its scroll view. With a 300-pixel
            // viewport, 280 pixels of text and 16 pixels of padding top and bottom, the content
            // needs 312 pixels, so a touch there scrolls the text instead.
            if(scrollViewHeight < potentialHeight) {
                if(inRegion(event, mBinding.productDescriptionScrollview)) {
                    return false;
                }
            }

            // The order controls take touches only while an order exists, since the container is
            // hidden otherwise.
            if(mOrderCallback != null && mOrderCallback.hasOrder()) {
                if(inRegion(event, mBinding.orderControlContainer)) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public void onSwipeLeft() {
            nextProduct();
        }

        @Override
        public void onSwipeRight() {
            previousProduct();
        }
    });

    private void nextProduct() {
        // Needs no load in progress, the fragment attached, and the current product not last in
        // the list. With [7, 9, 12] and current 9 at index 1, 1 < 2 holds and ID 12 is loaded. A
        // product missing from the list gives -1, so the first ID is loaded.
        if(mProductLoader == null && isAdded() && mProductIDList.indexOf(mProduct.productID) < mProductIDList.size() - 1) {
            Long productIDToLoad = mProductIDList.get(mProductIDList.indexOf(mProduct.productID) + 1);

            mProductLoader = new SingleProductLoader();
            // The customer ID comes from the host's order callback when one is attached, otherwise
            // null.
            mProductLoader.loadProduct(productIDToLoad, mOrderCallback != null ? mOrderCallback.getCustomerID() : null, false, requireContext(), new SingleProductLoader.Callback() {
                @Override
                public void onProductSuccess(ProductClass product, ProductVariantClass variant) {
                    mProduct = product;
                    mProductVariant = variant;
                    displayProduct();
                    // Cleared only after displayProduct, so another swipe can begin once the new
                    // product is on screen.
                    mProductLoader = null;
                }

                @Override
                public void onProductFailed(String message) {
                    // Clearing on failure keeps one failed load from blocking all later swipes.
                    mProductLoader = null;
                }
            });
        }
    }

    private void previousProduct() {
        // Moves back only when the current index is above 0. A product missing from the list gives
        // -1, so no load starts.
        if(mProductLoader == null && isAdded() && mProductIDList.indexOf(mProduct.productID) > 0) {
            Long productIDToLoad = mProductIDList.get(mProductIDList.indexOf(mProduct.productID) - 1);

            mProductLoader = new SingleProductLoader();
            mProductLoader.loadProduct(productIDToLoad, mOrderCallback != null ? mOrderCallback.getCustomerID() : null, false, requireContext(), new SingleProductLoader.Callback() {
                @Override
                public void onProductSuccess(ProductClass product, ProductVariantClass variant) {
                    mProduct = product;
                    mProductVariant = variant;
                    displayProduct();
                    // Cleared after the display update, as in nextProduct.
                    mProductLoader = null;
                }

                @Override
                public void onProductFailed(String message) {
                    mProductLoader = null;
                }
            });
        }
    }

    public void onUOMHeaderClicked() {
        // Toggles the UOM list between shown and gone each time the header is tapped.
        mBinding.orderUomRecycler.setVisibility(mBinding.orderUomRecycler.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
