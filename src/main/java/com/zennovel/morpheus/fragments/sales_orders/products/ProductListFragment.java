/*
 * Shows a paged list of products that can be narrowed by search terms, scanned barcodes or
 * categories and sorted by name, SKU or price, while the host activity builds an order for a
 * customer. onResume reads the customer from the content provider on a worker thread, then on the
 * UI thread builds the adapter and calls loadProducts; a first successful load for a known
 * customer then calls loadOrder to fetch or start the open order. Filter state lives in
 * mSearchList, mUPCList and mCategoryList, and filter changes reset mProductPage to 0, refresh the
 * badge and reload. The host activity must implement both ProductListCallback and
 * OrderControls.OrderControlCallback, which receive product taps, quantity changes and checkout.
 */
package com.zennovel.morpheus.fragments.sales_orders.products;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.customers.CustomersActivity;
import com.zennovel.morpheus.activities.sales_orders.OrderControls;
import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager;
import com.zennovel.morpheus.adapters.sales_orders.products.FilterCategoryAdapter;
import com.zennovel.morpheus.adapters.sales_orders.products.FilterUPCAdapter;
import com.zennovel.morpheus.adapters.sales_orders.products.ProductsAdapter;
import com.zennovel.morpheus.data.async_loaders.sales.orders.OpenOrderLoader;
import com.zennovel.morpheus.data.async_loaders.sales.products.ProductCategoryLoader;
import com.zennovel.morpheus.data.async_loaders.sales.products.ProductsLoader;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass;
import com.zennovel.morpheus.data.data_models.general_models.ApplicationErrorClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductClass;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductVariantClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.databinding.FragmentProductListBinding;
import com.zennovel.morpheus.utility.AppUtility;
import com.zennovel.morpheus.utility.FragmentIntentIntegrator;
import com.zennovel.morpheus.utility.ui.ClearableEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*
 * A simple product list fragment.
 */
public class ProductListFragment extends Fragment {

    private static final String LOG_TAG = ProductListFragment.class.getSimpleName();

    /**
     * Bundle keys written by newInstance and read back in onCreate; a missing key leaves the
     * matching field at its default.
     */
    private static final String ARG_CUSTOMER_ID = "ProductListFragment.CustomerID";
    private static final String ARG_TASK_INSTANCE_ID = "ProductListFragment.TaskInstanceID";
    private static final String ARG_IS_FREESTOCK = "ProductListFragment.isFreeStock";
    private static final String ARG_START_ORDER = "ProductListFragment.startOrder";

    // Number of Products displayed per page
    private static final int PRODUCTS_PER_PAGE = 20;
    /**
     * Icon set on the active sort item in onPrepareOptionsMenu; the other sort items get no icon.
     */
    private static final int SELECTED_SEARCH_BULLET = R.drawable.ic_bullet_black_18dp;

    /*
     * Interface for callback to activity
     */
    public interface ProductListCallback {
        /**
         * Called when a product row is tapped. It receives the current order, which is null until
         * loadOrder finds one, and the ids of every product matching the current filters, built
         * without paging.
         */
        void onProductSelected(ProductClass product, ProductVariantClass variant, OrderClass currentOrder, List<Long> cacheProductIDs);
    }

    /**
     * Both callbacks are set in onAttach from the host activity and cleared in onDetach, so each
     * use checks for null.
     */
    private ProductListCallback mCallback;
    private OrderControls.OrderControlCallback mOrderCallback;

    //View Binding
    private FragmentProductListBinding mBinding;


    /*
     * Search or Filter Counter.
     * The number of active filters or search terms applied to shown products.
     */
    private TextView txtViewFilterCount;
    /**
     * Value shown on the filter badge: the scan count while scans are active, otherwise search
     * terms plus categories. onPrepareOptionsMenu reads it when the menu is prepared.
     */
    private Integer filterNotificationCount = 0;

    /*
     * ProductsLoader.SearchClass.OrderType property.
     * If a particular order is selected.
     */
    private ProductsLoader.ProductSearchClass.OrderType mSearchOrderType = null;

    /*
     * Task Instance ID Property.
     * (Nullable)
     * If this product is part of a Task shared order
     */
    private Long mTaskInstanceID = null;
    /*
     * Customer ID Property.
     * (Nullable)
     * If this product is ordered for a specific customer
     */
    private Long mCustomerId = null;
    /*
     * Current Customer Property.
     * (Nullable)
     * Customer currently being ordered for.
     */
    private CustomerClass mCustomer = null;
    /*
     * Is Freestock Order Property
     * The type of order instance
     */
    private Boolean mFreeStock = false;
    /*
     * Current User Property.
     * Current application user.
     */
    private UserClass mCurrentUser = null;
    /*
     * Current Order Property.
     * The current order being created, if there is one.
     */
    private OrderClass mCurrentOrder = null;
    /*
     * Order being loaded boolean flag property.
     */
    private Boolean mOrderLoading = false;
    /*
     * Start order once customer has been chosen boolean flag property.
     */
    private Boolean mStartOrder = false;
    /*
     * Products Loader Variable Property.
     */
    private ProductsLoader mProductsLoader = null;
    /*
     * Store the array list of searched for products (for checking variants)
     */
    private ArrayList<ProductClass> mProductsArray;
    /*
     * Current displayed page of paged products
     */
    private Integer mProductPage;
    /*
     * Total product count of products in search (depends on if price list is enabled).
     */
    private Integer mProductCount;
    /*
     * Total page count of products in search
     */
    private Integer mPageCount;


    // Adapters/Managers
    private WrapContentLinearLayoutManager mLayoutManager = null;
    /**
     * Rebuilt by displayProducts on each onResume; updateProducts and loadOrder use it without a
     * null check.
     */
    private ProductsAdapter mProductsAdapter = null;

    // Filters
    private ArrayList<String> mSearchList = null;
    /**
     * Selected category ids. This same instance is passed to FilterCategoryAdapter, and the clear
     * and scan buttons empty it with clear() rather than replacing it.
     */
    private ArrayList<Long> mCategoryList = null;
    /**
     * Scanned barcodes. While non-null they take over the query, so search terms and categories
     * are left out of it. Null, not empty, means no scan filter.
     */
    private ArrayList<String> mUPCList = null;

    //Currencies and Taxes
    private OrderOptions.CurrencyClass mCurrency = null;
    private OrderOptions.TaxClass mTaxClass;

    // UPC Scan selection
    private WrapContentLinearLayoutManager mUPCLayoutManager = null;
    /**
     * Rebuilt by displayUPCResults whenever the scan list changes, and set to null when there are
     * no scans.
     */
    private FilterUPCAdapter mUPCAdapter = null;

    // Category Selection
    private WrapContentLinearLayoutManager mCategoryLayoutManager = null;
    /**
     * Created each time categories finish loading in onCategoryListButtonPressed; the clear button
     * uses it with mCategoryLayoutManager.
     */
    private FilterCategoryAdapter mCategoryAdapter = null;

    /*
     * The current position of the Filter Interface.
     */
    enum FilterPosition {
        /**
         * SEARCH shows the search bar and category button, SCANS the scanned-code list, CATEGORIES
         * the category picker, and CLOSED hides the whole filter panel; setFilterPosition applies
         * each one.
         */
        FILTER_POSITION_SEARCH, FILTER_POSITION_SCANS, FILTER_POSITION_CATEGORIES, FILTER_POSITION_CLOSED
    }

    /*
     * The current filter position.
     */
    private FilterPosition mFilterPosition = FilterPosition.FILTER_POSITION_CLOSED;

    /*
     * Empty Constructor.
     */
    public ProductListFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param customerID  A nullable Customer ID if this is a customer order.
     * @param freeStock Whether the order is a freestock order.
     * @return A new instance of fragment ProductListFragment.
     */
    public static ProductListFragment newInstance(Long customerID, Long taskInstanceID, Boolean freeStock, boolean startOrder) {
        // A null customer, task or freestock value is left out of the bundle so onCreate keeps its
        // default; startOrder is always stored.
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        if (customerID != null)
            args.putLong(ARG_CUSTOMER_ID, customerID);
        if (taskInstanceID != null)
            args.putLong(ARG_TASK_INSTANCE_ID, taskInstanceID);
        if (freeStock != null)
            args.putBoolean(ARG_IS_FREESTOCK, freeStock);
        args.putBoolean(ARG_START_ORDER, startOrder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only keys present in the bundle overwrite the defaults, so a fragment created without a
        // customer keeps mCustomerId null and its cart button starts a new order instead of
        // checking out.
        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey(ARG_CUSTOMER_ID))
                mCustomerId = args.getLong(ARG_CUSTOMER_ID);
            if (args.containsKey(ARG_TASK_INSTANCE_ID))
                mTaskInstanceID = args.getLong(ARG_TASK_INSTANCE_ID);
            if (args.containsKey(ARG_IS_FREESTOCK))
                mFreeStock = args.getBoolean(ARG_IS_FREESTOCK);
            if (args.containsKey(ARG_START_ORDER))
                mStartOrder = args.getBoolean(ARG_START_ORDER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentProductListBinding.inflate(inflater,container,false);

        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // Required for onCreateOptionsMenu and onPrepareOptionsMenu to run for this fragment.
        setHasOptionsMenu(true);

        // Keeps the page across view recreation; only the first creation starts at page 0.
        if (mProductPage == null)
            mProductPage = 0;

        mCurrentUser = UserClass.getCurrentUser(getContext());
        if (mCurrentUser != null) {
            // Tax class and currency are both looked up by the user's currencyID and handed to the
            // adapter in displayProducts. Without a current user both stay null.
            mTaxClass = OrderOptions.TaxClass.Companion.loadTaxClass(mCurrentUser.userSettings.currencyID,getContext());
            mCurrency = OrderOptions.CurrencyClass.Companion.loadCurrency(mCurrentUser.userSettings.currencyID,getContext());
        }

        // Hide keyboard on list scroll
        mBinding.productsList.setOnTouchListener((View view, MotionEvent motionEvent) -> {
            // Hide the Keyboard
            AppUtility.hideKeyboard(getContext(), mBinding.bgView);
            // Returning false lets the list still receive the touch and scroll normally.
            return false;
        });

        // With no item animator, whole-list refreshes from notifyDataSetChanged are not animated.
        mBinding.productsList.setItemAnimator(null);

        // Set text view on editor action listener
        mBinding.filterBarSearch.setOnEditorActionListener(searchActionListener);

        // The clear button reloads using whatever text the box holds when the listener fires; an
        // empty box sets mSearchList to null.
        mBinding.filterBarSearch.setOnClearButtonListener(clearButtonListener);

        // Search/Filter button on click listener
        mBinding.filterViewCategorySelectButton.setOnClickListener((View v) -> onCategoryListButtonPressed());

        mBinding.filterViewCategoryListClearButton.setOnClickListener((View v) -> onCategoryListClearButtonPressed());

        mBinding.filterViewCategoryListDoneButton.setOnClickListener((View v) -> onCategoryListDoneButtonPressed());

        mBinding.filterViewScanListButton.setOnClickListener((View v) -> onScansDoneButtonPressed());

        // Search button on click listener
        mBinding.filterBarScan.setOnClickListener((View v) -> scanPressed());

        // add button on click listener
        mBinding.filterBarScanAdd.setOnClickListener((View v) -> addScanPressed());

        // Cart button on click listener
        mBinding.cartButton.setOnClickListener((View v) -> cartPressed());

        // Previous button on click listener
        mBinding.previousButton.setOnClickListener((View v) -> previousPagePressed());

        // Next button on click listener
        mBinding.nextButton.setOnClickListener((View v) -> nextPagePressed());

        return mBinding.getRoot();
    }

    /*
     * Override onResume method.
     * Load the customer details, then display and load the products.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // This list is shared with the adapter built in displayProducts, so it is created once and
        // later cleared and refilled, never replaced.
        if (mProductsArray == null) {
            mProductsArray = new ArrayList<>();
        }

        // fetch customer information
        new Thread() {
            @Override
            public void run() {
                if (mCustomerId != null && getContext() != null) {
                    ContentResolver resolver = getContext().getContentResolver();
                    // Get the customer and location data
                    Cursor customerCursor = resolver.query(
                            MorpheusContract.CustomerEntry.buildCustomerUri(mCustomerId),
                            null,
                            null,
                            null,
                            null);
                    if (customerCursor != null) {
                        // Only the first customer row is used; its locations then come from a
                        // second query keyed by the loaded customer's id.
                        if (customerCursor.moveToFirst()) {
                            mCustomer = new CustomerClass(customerCursor);
                            Cursor customerLocationCursor = resolver.query(
                                    MorpheusContract.CustomerLocationEntry.buildCustomerLocationForCustomerUri(mCustomer.customerID),
                                    null,
                                    null,
                                    null,
                                    null);
                            if (customerLocationCursor != null) {
                                while (customerLocationCursor.moveToNext()) {
                                    // customerLocations stays null when the customer has no
                                    // location rows.
                                    if (mCustomer.customerLocations == null)
                                        mCustomer.customerLocations = new ArrayList<>();
                                    mCustomer.customerLocations.add(new CustomerLocationClass(customerLocationCursor));
                                }
                                customerLocationCursor.close();
                            }
                        }
                        customerCursor.close();
                    }
                }
                // Runs even with no customer, so each resume rebuilds the adapter and reloads the
                // current page with firstLoad true. The isAdded check keeps a detached fragment's
                // view from being touched.
                if (isAdded()) {
                    requireActivity().runOnUiThread(() -> {
                        mBinding.pageDisplay.setText("");
                        displayProducts();
                        loadProducts(true);
                        mBinding.orderCheckoutLoading.setVisibility(View.GONE);
                    });
                }
            }
        }.start();
        // If a Sales Order, change the title
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            // mCustomer is read right after the worker starts, so the title uses the customer set
            // by an earlier resume or by the customer picker, if any.
            if (mCustomer != null)
                actionBar.setTitle(getString(R.string.products_header_order,
                        mCustomer.customerName));
            else
                actionBar.setTitle(getString(R.string.products_header));
        }

        LayoutTransition layoutTransition = mBinding.contentContainer.getLayoutTransition();
        // CHANGING animations are off by default in LayoutTransition; enabling them animates the
        // container's own size changes.
        if (layoutTransition != null) {
            layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        }
        // With startOrder set and no customer, the customer picker opens once; the flag is cleared
        // so later resumes do not reopen it.
        if (mCustomerId == null && mStartOrder) {
            mStartOrder = false;
            cartPressed();
        }

    }

    /*
     * Override onPause method
     * Cancel the product loader if this fragment is paused.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        // The loader is cancelled and dropped; onResume starts a fresh one.
        if (mProductsLoader != null) {
            mProductsLoader.cancel();
            mProductsLoader = null;
        }
    }

    /*
     * Override onCreateOptionsMenu method.
     * Create and configure menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.product_search_menu, menu);

        // The filter item uses a custom action view, which takes clicks itself, so the click is
        // wired to the view; txtViewFilterCount is kept here for the badge.
        View filterView = menu.findItem(R.id.action_filters).getActionView();
        txtViewFilterCount = filterView.findViewById(R.id.txtCount);
        filterView.setOnClickListener((View v) -> toggleFiltersAnimated());
        menu.findItem(R.id.action_filters).setOnMenuItemClickListener((MenuItem item) -> {
                                                                          toggleFiltersAnimated();
                                                                          return false;
                                                                      }
                                                                      );
    }

    /*
     * Override onPrepareOptionsMenu method.
     * Update the menu item count display.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Log.v(LOG_TAG,"Prepare Options Menu");
        // The search icon shows its selected version while the filter panel is visible;
        // toggleFiltersAnimated invalidates the menu to refresh it.
        if (isAdded()) {
            Drawable searchButtonIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_search_white_24dp);
            if (mBinding.filterView.getVisibility() == View.VISIBLE) {
                searchButtonIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_search_selected);
            }
            ImageView searchView = (ImageView) menu.findItem(R.id.action_filters).getActionView().findViewById(R.id.search_icon);
            searchView.setImageDrawable(searchButtonIcon);

            // Same badge rule as updateFilterCount, applied whenever the menu is prepared so the
            // badge matches filterNotificationCount.
            if (filterNotificationCount == 0) {
                txtViewFilterCount.setVisibility(View.GONE);
            }
            else {
                txtViewFilterCount.setVisibility(View.VISIBLE);
                txtViewFilterCount.setText(String.format(Locale.getDefault(), "%d", filterNotificationCount));
            }

            // Show Current Ordering
            MenuItem menuItemName = menu.findItem(R.id.sort_name);
            menuItemName.setIcon(null);
            MenuItem menuItemCode = menu.findItem(R.id.sort_sku);
            menuItemCode.setIcon(null);
            MenuItem menuItemPrice = menu.findItem(R.id.sort_price);
            menuItemPrice.setIcon(null);
            if (mSearchOrderType != null && getContext() != null) {
                switch (mSearchOrderType) {
                    case ORDER_NAME:
                        menuItemName.setIcon(ContextCompat.getDrawable(requireContext(), SELECTED_SEARCH_BULLET));
                        break;
                    case ORDER_SKU:
                        menuItemCode.setIcon(ContextCompat.getDrawable(requireContext(), SELECTED_SEARCH_BULLET));
                        break;
                    case ORDER_PRICE:
                        menuItemPrice.setIcon(ContextCompat.getDrawable(requireContext(), SELECTED_SEARCH_BULLET));
                        break;
                    default:
                        break;
                }
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    /*
     * Override onOptionsItemSelected method
     * Handle search and ordering menu items
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_filters) {
            toggleFiltersAnimated();
            Log.v(LOG_TAG,"Show Filter Options");
        }
        else if (id == R.id.sort_name) {
            // Choosing the active sort again turns sorting off by setting null; any other choice
            // switches to it. The reload keeps the current page, and the menu is invalidated so
            // the bullet moves.
            mSearchOrderType = (mSearchOrderType == ProductsLoader.ProductSearchClass.OrderType.ORDER_NAME) ? null : ProductsLoader.ProductSearchClass.OrderType.ORDER_NAME;
            loadProducts(false);
            if (getActivity() != null)
                getActivity().invalidateOptionsMenu();
        }
        else if (id == R.id.sort_sku) {
            // Same toggle as the name sort, for SKU.
            mSearchOrderType = (mSearchOrderType == ProductsLoader.ProductSearchClass.OrderType.ORDER_SKU) ? null : ProductsLoader.ProductSearchClass.OrderType.ORDER_SKU;
            loadProducts(false);
            if (getActivity() != null)
                getActivity().invalidateOptionsMenu();
        }
        else if (id == R.id.sort_price) {
            mSearchOrderType = (mSearchOrderType == ProductsLoader.ProductSearchClass.OrderType.ORDER_PRICE) ? null : ProductsLoader.ProductSearchClass.OrderType.ORDER_PRICE;
            loadProducts(false);
            if (getActivity() != null)
                getActivity().invalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
    }


    /*
     * On Attach to parent method
     * Check Activity implements OrderCallback
     * and ProductListCallback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both interfaces are required: attaching to a context missing either throws at once, so
        // later null checks only cover the time after detach.
        if (context instanceof OrderControls.OrderControlCallback) {
            mOrderCallback = (OrderControls.OrderControlCallback) context;
        }
        else {
            throw new RuntimeException(context + " must implement ProductListCallback");
        }
        if (context instanceof ProductListCallback) {
            mCallback = (ProductListCallback) context;
        } else {
            throw new RuntimeException(context + " must implement ProductListCallback");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        // Cleared so loader results that arrive after detach skip the host calls, which are each
        // guarded by a null check.
        mOrderCallback = null;
        mCallback = null;
    }

    /*
     * Display Products
     * Create the products List
     */
    private void displayProducts() {
        // A new layout manager and adapter are created on each call. The adapter gets
        // mProductsArray itself and starts with orderLoading true; only loadOrder sets it false,
        // and loadOrder runs only for a known customer.
        if (isAdded()) {
            // Create the Linear Layout
            mLayoutManager = new WrapContentLinearLayoutManager(getContext());
            mBinding.productsList.setLayoutManager(mLayoutManager);

            // Create a List of Products
            //		-Context
            //		-List of Products (empty initially)
            mProductsAdapter = new ProductsAdapter(getContext()
                    , new ProductsAdapter.Callback() {

                @Override
                public void onProductSelected(ProductClass product, ProductVariantClass variant) {
                    if (getContext() != null) {
                        AppUtility.hideKeyboard(getContext(), mBinding.bgView);
                        // The id list uses the same filters as loadProducts but passes null for
                        // the page size and offset, so it covers every page. Scans replace search
                        // terms and categories, categories are passed only when non-empty, and
                        // freestock orders turn price lists and product rules off.
                        if (mCallback != null)
                            mCallback.onProductSelected(product
                                    , variant
                                    , mCurrentOrder
                                    , ProductsLoader.Companion.getProductIDList(
                                            new ProductsLoader.ProductSearchClass(null
                                                    , mCustomerId
                                                    , (mUPCList == null) ? mSearchList : null
                                                    , mUPCList
                                                    , (mUPCList == null && mCategoryList != null && mCategoryList.size() > 0) ? mCategoryList : null
                                                    , (mFreeStock) ? false : mCurrentUser.userSettings.usePriceLists
                                                    , (mFreeStock) ? false : mCurrentUser.userSettings.useProductRules
                                                    , mFreeStock
                                                    , mSearchOrderType
                                                    , null
                                                    , null)
                                            , getContext())
                            );
                    }
                }

                @Override
                public Double onOrderQuantityAdjusted(Long productID, Long variantID, Boolean add, Double stockLevel, Double caseQuantity, Double boxQuantity) {
                    // The host needs the full product, looked up in mProductsArray; a product not
                    // on the current page, or a detached host, returns null. updateOrderItemCount
                    // is passed to the host so it can refresh the cart badge.
                    ProductClass product = ProductClass.getProductFromList(productID, mProductsArray);
                    if (product != null && mOrderCallback != null)
                        return mOrderCallback.onOrderQuantityAdjusted(product, productID, variantID, add, () -> updateOrderItemCount());

                    return null;
                }

                @Override
                public Double onOrderQuantitySet(Long productID, Long variantID, Double quantity, Double stockLevel, Double caseQuantity, Double boxQuantity) {
                    // Same lookup as onOrderQuantityAdjusted, but the host sets an exact quantity.
                    ProductClass product = ProductClass.getProductFromList(productID, mProductsArray);
                    if (product != null && mOrderCallback != null)
                        return mOrderCallback.onOrderQuantitySet(product, productID, variantID, quantity, () -> updateOrderItemCount());

                    return null;
                }

                @Override
                public OrderClass.OrderItemClass getOrderItem(Long productID, Long variantID) {
                    if (mOrderCallback != null) {
                        return mOrderCallback.getOrderItem(productID, variantID);
                    }
                    else {
                        return null;
                    }
                }
            }, mProductsArray, mCustomerId, mFreeStock
                    , mLayoutManager
                    , requireActivity().getSupportFragmentManager()
            );

            mProductsAdapter.setCurrency(mCurrency);
            mProductsAdapter.setTaxClass(mTaxClass);

            // Set before the adapter is attached, so rows start in the order-loading state until
            // loadOrder clears it.
            mProductsAdapter.orderLoading = true;
            // set the adapter
            mBinding.productsList.setAdapter(mProductsAdapter);
        }
    }

    private void updateProducts(ArrayList<ProductClass> newProducts)
    {
        // A null list is ignored and the loading text stays shown. The adapter and mProductsArray
        // both get the new page, since the quantity callbacks look products up in mProductsArray.
        if (newProducts != null) {
            mProductsAdapter.updateProductList(newProducts);

            mProductsArray.clear();
            mProductsArray.addAll(newProducts);

            mProductsAdapter.setUPCList(mUPCList);
            mProductsAdapter.notifyDataSetChanged();

            mBinding.productsList.setVisibility(View.VISIBLE);
            mBinding.productsLoadingText.setVisibility(View.GONE);

            // Range shown under the list. On page 2 with 45 products, firstRecord is 41 and
            // lastRecord 60 is clamped to 45, giving 41, 45 and 45. With 0 products it gives 1, 0
            // and 0.
            int firstRecord = mProductPage * PRODUCTS_PER_PAGE + 1;
            int lastRecord = firstRecord + PRODUCTS_PER_PAGE - 1;
            if (lastRecord >= mProductCount)
                lastRecord = mProductCount;

            mBinding.pageDisplay.setText(getString(R.string.product_count_display
                    , firstRecord
                    , lastRecord
                    , mProductCount));

            // Previous is enabled after page 0 and next before the last page. With 45 products
            // mPageCount is 3, so next is off on page 2; with 0 products mPageCount is 0 and both
            // are off.
            mBinding.previousButton.setEnabled(mProductPage > 0);
            mBinding.nextButton.setEnabled(mProductPage < (mPageCount - 1));

            mBinding.cartButton.setEnabled(true);
            // The cart button checks out when there is a customer and starts the customer picker
            // otherwise, so its icon follows mCustomerId.
            mBinding.cartButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), (mCustomerId != null) ? R.drawable.ic_drawer_03_36dp : R.drawable.ic_cart_add_36dp));

        }
    }

    /*
     * Load Products method
     * Split the search string into search terms and reload the products.
     */
    private void loadProducts(Boolean firstLoad, String searchString) {
        // Terms are split on single spaces, so two spaces in a row give an empty term that is
        // passed on. A string of only spaces gives an empty but non-null list, which still counts
        // as an active search for the scan/clear button.
        if (searchString != null && searchString.length() > 0) {
            mSearchList = new ArrayList<>(Arrays.asList(searchString.split(" ")));
        } else
            mSearchList = null;

        // A new search always starts at page 0, and updateFilterControls runs first so the badge
        // updates before results arrive.
        mProductPage = 0;
        updateFilterControls();
        loadProducts(firstLoad);
    }

    private void loadProducts(Boolean firstLoad) {
        // show user load of products
        mBinding.previousButton.setEnabled(false);
        mBinding.nextButton.setEnabled(false);
        mBinding.cartButton.setEnabled(false);

        mBinding.productsList.setVisibility(View.GONE);
        mBinding.productsLoadingText.setVisibility(View.VISIBLE);

        if (mProductsLoader != null)
            mProductsLoader.cancel();

        if (getContext() != null) {

            mProductsLoader = new ProductsLoader();
            // The offset is page times page size: page 2 asks for 20 products starting at 40. The
            // filter arguments follow the same rules as the id list built in displayProducts.
            mProductsLoader.loadProducts(new ProductsLoader.ProductSearchClass(null
                    , mCustomerId
                    , (mUPCList == null) ? mSearchList : null
                    , mUPCList
                    , (mUPCList == null && mCategoryList != null && mCategoryList.size() > 0) ? mCategoryList : null
                    , (mFreeStock) ? false : mCurrentUser.userSettings.usePriceLists
                    , (mFreeStock) ? false : mCurrentUser.userSettings.useProductRules
                    , mFreeStock
                    , mSearchOrderType
                    , PRODUCTS_PER_PAGE
                    , (mProductPage * PRODUCTS_PER_PAGE))
                    , getContext()
                    , new ProductsLoader.Callback() {
                @Override
                public void onProductsSuccess(ArrayList<ProductClass> products, int totalCount) {
                    if (isAdded()) {
                        mProductCount = totalCount;

                        // Page count rounds up: 45 products give 2.25, so 3 pages, while 40 give
                        // exactly 2.
                        double pageCount = (double) mProductCount / PRODUCTS_PER_PAGE;
                        mPageCount = (int) Math.ceil(pageCount);

                        // updateProducts then sets both buttons again to match the page position.
                        mBinding.previousButton.setEnabled(true);
                        mBinding.nextButton.setEnabled(true);

                        updateProducts(products);

                        // Only a first load for a known customer fetches the order; paging and
                        // sort changes pass false and keep the order already loaded.
                        if (firstLoad)
                            if (mCustomerId != null) {
                                loadOrder();
                            }
                    }
                }
                @Override
                public void onProductsFailed(String errorMessage) {
                    // Display failure to user
                    if (isAdded()) {
                        // On failure the list is hidden and paging disabled; the cart button stays
                        // disabled from the start of loadProducts.
                        mBinding.productsLoadingText.setVisibility(View.VISIBLE);
                        mBinding.productsLoadingText.setText(getString(R.string.products_error_loading_text));
                        mBinding.productsList.setVisibility(View.INVISIBLE);

                        mBinding.previousButton.setEnabled(false);
                        mBinding.nextButton.setEnabled(false);
                    }
                }
            });
        }
    }

    private void loadOrder() {
        // Fetches the customer's open order, or default options for a new one, and reports either
        // to the host. mOrderLoading is set before the isAdded check, so it stays true if the
        // fragment is not added.
        mOrderLoading = true;
        if (!isAdded())
            return;
        OpenOrderLoader orderLoader = new OpenOrderLoader();
        orderLoader.loadOpenOrders(mCustomerId, mFreeStock, requireContext(), new OpenOrderLoader.Callback() {
            @Override
            public void onOrderCollected(OrderClass retrievedOrder) {
                // The host is told even if the fragment is no longer added; only the view updates
                // are guarded.
                mCurrentOrder = retrievedOrder;
                mOrderLoading = false;
                if (mOrderCallback != null)
                    mOrderCallback.foundOrder(retrievedOrder);
                if (isAdded()) {
                    mProductsAdapter.orderLoading = false;
                    // The visible rows are refreshed now that the order is known, and the cart
                    // badge shows the host's item count.
                    mProductsAdapter.updateVisible();
                    updateOrderItemCount();
                }
            }

            @Override
            public void onNewOrder(OrderOptions.TaxClass defaultTax, OrderOptions.CarrierClass defaultCarrier, OrderOptions.PaymentTermClass defaultPaymentTerm, OrderOptions.CurrencyClass defaultCurrency) {
                if (mOrderCallback != null)
                    mOrderCallback.initialiseOrder(mCustomer, defaultTax, defaultCarrier, defaultPaymentTerm, defaultCurrency, mFreeStock);
                if (isAdded()) {
                    mOrderLoading = false;
                    mProductsAdapter.orderLoading = false;
                    mProductsAdapter.updateVisible();
                    updateOrderItemCount();
                }
            }

            @Override
            public void onOrderError(String errorReport) {
                if (isAdded()) {
                    // The failure is written to the application error log. The dialog can only be
                    // closed with its button, which also goes back.
                    ApplicationErrorClass.writeApplicationError(12290
                                                                , new Date()
                                                                , "ASyncLoader - OpenOrderLoader"
                                                                ,"Open Order Loader failed to collect order or options with error: " + errorReport
                                                                , getContext()
                    );
                    new AlertDialog.Builder(requireContext())
                            .setTitle(getString(R.string.open_order_error_dialog_header))
                            .setMessage(getString(R.string.open_order_error_dialog_message, errorReport))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.open_order_error_dialog_positive), (dialog, which) -> {
                                dialog.dismiss();
                                if (getActivity() != null)
                                    getActivity().onBackPressed();
                            })
                            .create()
                            .show();
                }
            }
        });
    }

    /**
     * registerForActivityResult has to be called before the fragment is created, hence the field
     * initializer. On success the chosen customer and freestock flag replace the current ones and
     * products reload as a first load, which then loads the order. A cancelled pick changes
     * nothing; an OK result without the customer extra throws.
     */
    ActivityResultLauncher<Intent> customerSelectResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent resultData = result.getData();
                    if (resultData != null) {
                        if (resultData.hasExtra("customers_activity.selected_customer")) {
                            mCustomer = resultData.getParcelableExtra("customers_activity.selected_customer");
                            if (mCustomer != null) {
                                mCustomerId = mCustomer.customerID;
                                mFreeStock = resultData.getBooleanExtra("customers_activity.free_stock_order", false);
                                loadProducts(true);
                            }
                        } else {
                            throw new RuntimeException("Successful Customer Selection Result without Customer");
                        }
                    }
                }
            });

    /**
     * Handles the scanner's result: the ZXing parser reads the barcode text, and a null content is
     * ignored.
     */
    ActivityResultLauncher<Intent> scanUPCResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent resultData = result.getData();
                    if (resultData != null) {
                        IntentResult scanResult = IntentIntegrator.parseActivityResult(result.getResultCode(), resultData);
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            String contents = scanResult.getContents();
                            if (contents != null)
                                gotUPCResult(contents);
                        }
                        else {
                            Log.v(LOG_TAG, "Didn't get Barcode");
                        }
                    }
                }
            });

    private void scanUPC() {
        Log.v(LOG_TAG, "Request barcode scan");
        // Limited to product code formats, using camera 0 with beep and barcode image enabled, and
        // launched through scanUPCResultLauncher.
        FragmentIntentIntegrator integrator = new FragmentIntentIntegrator(this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.PRODUCT_CODE_TYPES);
        integrator.setPrompt(getString(R.string.product_search_barcode_scan_prompt));
        integrator.setCameraId(0);
        integrator.setBeepEnabled(true);
        integrator.setBarcodeImageEnabled(true);
        scanUPCResultLauncher.launch(integrator.createScanIntent());
    }

    private void gotUPCResult(String scanResult) {
        // The list is created on first scan. A duplicate code is stored once but still reloads and
        // reopens the scan panel.
        if (mUPCList == null)
            mUPCList = new ArrayList<>();

        if (!mUPCList.contains(scanResult))
            mUPCList.add(scanResult);

        // Every new scan reloads from the first page.
        mProductPage = 0;
        loadProducts(true);
        updateFilterControls();
        setFilterPosition(FilterPosition.FILTER_POSITION_SCANS);
        displayUPCResults();
        Toast.makeText(getActivity(), "Show Results for Scan", Toast.LENGTH_SHORT).show();
    }

    private void displayUPCResults() {
        // A new adapter is built over mUPCList itself on each call; a null or empty list detaches
        // the adapter and layout manager and drops both references.
        if (mUPCList != null && mUPCList.size() > 0) {
            mUPCLayoutManager = new WrapContentLinearLayoutManager(getContext());
            mBinding.filterViewUpcList.setLayoutManager(mUPCLayoutManager);

            mUPCAdapter = new FilterUPCAdapter(mUPCList);
            mBinding.filterViewUpcList.setAdapter(mUPCAdapter);
        }
        else {
            mBinding.filterViewUpcList.setAdapter(null);
            mBinding.filterViewUpcList.setLayoutManager(null);
            mUPCLayoutManager = null;
            mUPCAdapter = null;
        }
    }

    private void toggleFiltersAnimated() {
        // Opening shows the scan panel when scans exist and the search panel otherwise, then
        // focuses the search box; any open panel, categories included, closes on the next toggle.
        if (mFilterPosition == FilterPosition.FILTER_POSITION_CLOSED) {
            // Show the filters
            if (mUPCList == null) {
                setFilterPosition(FilterPosition.FILTER_POSITION_SEARCH);
            }
            else {
                setFilterPosition(FilterPosition.FILTER_POSITION_SCANS);
            }
            getActivity().invalidateOptionsMenu();
            if (mFilterPosition != FilterPosition.FILTER_POSITION_CLOSED) {

                updateFilterControls();

                mBinding.filterBarSearch.requestTextFocus();


            }
            else
                AppUtility.hideKeyboard(getContext(), mBinding.bgView);

        }
        else {
            // Hide the filters
            setFilterPosition(FilterPosition.FILTER_POSITION_CLOSED);
        }
    }

    private void setFilterPosition(FilterPosition position) {
        // Each position sets only the parts it names; CLOSED hides just the outer filterView and
        // leaves the inner parts as they were for the next opening. Every position except SEARCH
        // hides the keyboard.
        mFilterPosition = position;
        switch (mFilterPosition) {
            case FILTER_POSITION_SEARCH:
                mBinding.filterView.setVisibility(View.VISIBLE);
                mBinding.filterViewSearch.setVisibility(View.VISIBLE);
                mBinding.filterViewCategoryControl.setVisibility(View.VISIBLE);
                mBinding.filterViewScanControl.setVisibility(View.GONE);
                mBinding.filterViewCategorySelect.setVisibility(View.GONE);
                break;
            case FILTER_POSITION_SCANS:
                mBinding.filterView.setVisibility(View.VISIBLE);
                mBinding.filterViewSearch.setVisibility(View.GONE);
                mBinding.filterViewCategoryControl.setVisibility(View.GONE);
                mBinding.filterViewScanControl.setVisibility(View.VISIBLE);
                mBinding.filterViewCategorySelect.setVisibility(View.GONE);
                AppUtility.hideKeyboard(getContext(), mBinding.bgView);
                break;
            case FILTER_POSITION_CATEGORIES:
                mBinding.filterView.setVisibility(View.VISIBLE);
                mBinding.filterViewSearch.setVisibility(View.GONE);
                mBinding.filterViewCategoryControl.setVisibility(View.GONE);
                mBinding.filterViewScanControl.setVisibility(View.GONE);
                mBinding.filterViewCategorySelect.setVisibility(View.VISIBLE);
                AppUtility.hideKeyboard(getContext(), mBinding.bgView);
                break;
            case FILTER_POSITION_CLOSED:
                mBinding.filterView.setVisibility(View.GONE);
                AppUtility.hideKeyboard(getContext(), mBinding.bgView);
                break;
        }
    }

    private void updateFilterControls() {
        // Recomputes the category button label, the badge count and the scan button icon from the
        // three filter lists. While scans exist the badge counts only scans, so 2 scans and 3
        // terms show 2; without scans, 3 terms and 1 category show 4.
        if (isAdded()) {
            if (mCategoryList != null && mCategoryList.size() > 0) {
                mBinding.filterViewCategorySelectButton.setText(getResources().getQuantityString(R.plurals.products_list_no_category_count
                        , mCategoryList.size()
                        , mCategoryList.size()));

                mBinding.filterViewCategoryListClearButton.setVisibility(View.VISIBLE);
            } else {
                mBinding.filterViewCategorySelectButton.setText(getString(R.string.products_list_no_categories));

                mBinding.filterViewCategoryListClearButton.setVisibility(View.GONE);
            }

            if (mUPCList != null) {
                updateFilterCount(mUPCList.size());
            } else {
                int searchCount = 0;
                if (mSearchList != null)
                    searchCount = mSearchList.size();

                int catCount = 0;
                if (mCategoryList != null)
                    catCount = mCategoryList.size();

                updateFilterCount(searchCount + catCount);
            }

            // While any search term or category is active the scan button shows a clear icon;
            // scanPressed uses the same test to choose between clearing and scanning.
            mBinding.filterBarScan.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                    (mSearchList != null || (mCategoryList != null && mCategoryList.size() > 0))
                            ? R.drawable.ic_clear_icon_24dp : R.drawable.ic_photo_barcode_white_24dp));
        }
    }

    /*
     * Update searches filters count notification
     */
    private void updateFilterCount(int count) {
        // A negative count is stored but leaves the badge untouched. The update is posted to the
        // UI thread and skipped until onCreateOptionsMenu has set txtViewFilterCount.
        filterNotificationCount = count;
        if (filterNotificationCount < 0) return;

        if (isAdded()) {
            requireActivity().runOnUiThread(() -> {
                if (filterNotificationCount != null)
                    if (txtViewFilterCount!=null) {
                        if (filterNotificationCount == 0) {
                            txtViewFilterCount.setVisibility(View.GONE);
                        } else {
                            txtViewFilterCount.setVisibility(View.VISIBLE);
                            txtViewFilterCount.setText(String.format(Locale.getDefault(), "%d", filterNotificationCount));
                        }
                    }
            });
        }
    }

    private void updateOrderItemCount() {
        // A null count from the host hides the badge while keeping its space; any number, zero
        // included, is shown.
        if (mOrderCallback != null) {
            Integer status = mOrderCallback.orderItemCount();
            mBinding.cartBadge.setVisibility(((status != null) ? View.VISIBLE : View.INVISIBLE));
            mBinding.cartBadge.setText(status != null ? Integer.toString(status) : "");
        }
    }

    /*
     * Filter Button on click method
     */
    public void onCategoryListButtonPressed() {
        if (isAdded()) {
            // A loading label is shown, then updateFilterControls restores the real label when
            // categories arrive. A null or empty result only shows a toast and keeps the current
            // panel.
            mBinding.filterViewCategorySelectButton.setText(getString(R.string.products_list_categories_Loading));
            ProductCategoryLoader loader = new ProductCategoryLoader();
            loader.loadCategories(requireContext(), categories -> {
                if (isAdded()) {
                    updateFilterControls();
                    if (categories != null && categories.size() > 0) {
                        setFilterPosition(FilterPosition.FILTER_POSITION_CATEGORIES);
                        mBinding.filterViewCategoryList.setVisibility(View.VISIBLE);

                        mCategoryLayoutManager = new WrapContentLinearLayoutManager(getContext());
                        mBinding.filterViewCategoryList.setLayoutManager(mCategoryLayoutManager);

                        // Created only here, so the clear button does nothing until categories
                        // have been opened once.
                        if (mCategoryList == null)
                            mCategoryList = new ArrayList<>();

                        // The adapter works on mCategoryList itself; its callback resets to page
                        // 0, refreshes the controls and reloads.
                        mCategoryAdapter = new FilterCategoryAdapter(getContext(), mCategoryLayoutManager, categories, mCategoryList, () -> {
                            mProductPage = 0;
                            updateFilterControls();
                            loadProducts(true);
                        });
                        mBinding.filterViewCategoryList.setAdapter(mCategoryAdapter);
                    } else
                        Toast.makeText(getActivity(), "No Categories Available.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void onCategoryListClearButtonPressed() {
        // After clearing, only the visible category rows are redrawn; off-screen rows pick up the
        // change when they are bound again.
        if (mCategoryList != null) {
            mCategoryList.clear();

            for (int index = mCategoryLayoutManager.findFirstVisibleItemPosition(); index <= mCategoryLayoutManager.findLastVisibleItemPosition(); index++) {
                mCategoryAdapter.notifyItemChanged(index);
            }
            mProductPage = 0;
            updateFilterControls();
            loadProducts(true);
        }
    }

    public void onCategoryListDoneButtonPressed() {
        // Returns to the search panel without reloading; reloads happen in the category adapter's
        // callback.
        updateFilterControls();
        setFilterPosition(FilterPosition.FILTER_POSITION_SEARCH);
    }

    public void onScansDoneButtonPressed() {
        // Drops all scans so the query falls back to search terms and categories, reloads from
        // page 0 and empties the scan list view.
        mUPCList = null;
        mProductPage = 0;
        updateFilterControls();
        loadProducts(true);
        setFilterPosition(FilterPosition.FILTER_POSITION_SEARCH);
        displayUPCResults();
    }

    /*
     * Search Edit Text on Editor Action Listener definition
     * Reload the product list using the new search and hide for when the user is finished.
     */
    TextView.OnEditorActionListener searchActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            // Only the keyboard search action is handled; returning false for any other action
            // lets the default handling run.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadProducts(true, mBinding.filterBarSearch.getText().toString());
                mBinding.filterBarSearch.clearFocus();
                AppUtility.hideKeyboard(getContext(), mBinding.bgView);
                return true;
            }
            return false;
        }
    };

    ClearableEditText.OnClearButtonListener clearButtonListener = new ClearableEditText.OnClearButtonListener() {
        @Override
        public void onClearButton() {
            loadProducts(true, mBinding.filterBarSearch.getText().toString());
        }
    };

    /*
     * Search button on click method
     */
    public void scanPressed() {
        // Clears search terms and categories while either is active, matching the icon set in
        // updateFilterControls, and leaves any scans in place. With neither active it starts a
        // scan.
        if (mSearchList != null || (mCategoryList != null && mCategoryList.size() > 0)) {
            mSearchList = null;
            mBinding.filterBarSearch.setText("");
            if (mCategoryList != null)
                mCategoryList.clear();
            mProductPage = 0;
            updateFilterControls();
            loadProducts(true);
        }
        else
            scanUPC();
    }

    /*
     * add button on click method
     */
    public void addScanPressed() {
        // Always scans, adding to the existing scan list through gotUPCResult.
        scanUPC();
    }

    public void cartPressed() {
        // With a customer, checkout goes to the host only when the order has items, and the
        // checkout spinner is shown until onResume hides it. Without a customer, license keys 5
        // and 4 choose the picker: key 5 alone opens it for sales orders, key 4 alone for
        // freestock, both ask through a dialog, and neither throws. With no current user nothing
        // happens.
        if (mCustomerId != null) {
            if (mOrderCallback != null && mOrderCallback.orderHasItems()) {
                mBinding.orderCheckoutLoading.setVisibility(View.VISIBLE);
                mOrderCallback.onOrderCheckout();
            } else {
                Toast.makeText(getContext(), "This Order has no items", Toast.LENGTH_SHORT).show();
            }
        } else if (mCurrentUser != null) {
            if (mCurrentUser.checkLicenseForKey(5)
                    && !mCurrentUser.checkLicenseForKey(4)) {
                // Regular Sales Order Only
                Intent pickCustomerIntent = new Intent(getActivity(), CustomersActivity.class);
                // Only the result's own free_stock_order extra sets mFreeStock, read in
                // customerSelectResultLauncher.
                pickCustomerIntent.putExtra("customers_activity.allow_customer_select", true);
                pickCustomerIntent.putExtra("customers_activity.free_stock_order", false);
                customerSelectResultLauncher.launch(pickCustomerIntent);
            } else if (!mCurrentUser.checkLicenseForKey(5)
                    && mCurrentUser.checkLicenseForKey(4)) {
                // Freestock Order Only
                Intent pickCustomerIntent = new Intent(getActivity(), CustomersActivity.class);
                pickCustomerIntent.putExtra("customers_activity.allow_customer_select", true);
                pickCustomerIntent.putExtra("customers_activity.free_stock_order", true);
                customerSelectResultLauncher.launch(pickCustomerIntent);
            } else if (mCurrentUser.checkLicenseForKey(5)
                    && mCurrentUser.checkLicenseForKey(4)) {
                // Both Freestock and Sale Orders.
                // Present Dialog of Order Type
                if (getActivity() != null) {
                    // The positive button picks a standard order and the negative button a
                    // freestock order; each opens the picker with the matching free_stock_order
                    // extra.
                    DialogInterface.OnClickListener dialogClick = (dialog, which) -> {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                Intent freeStockCustomerIntent = new Intent(getActivity(), CustomersActivity.class);
                                freeStockCustomerIntent.putExtra("customers_activity.allow_customer_select", true);
                                freeStockCustomerIntent.putExtra("customers_activity.free_stock_order", true);
                                customerSelectResultLauncher.launch(freeStockCustomerIntent);
                                break;

                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                Intent salesCustomerIntent = new Intent(getActivity(), CustomersActivity.class);
                                salesCustomerIntent.putExtra("customers_activity.allow_customer_select", true);
                                salesCustomerIntent.putExtra("customers_activity.free_stock_order", false);
                                customerSelectResultLauncher.launch(salesCustomerIntent);
                                break;
                        }
                    };

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.product_list_order_type_dialog_header))
                            .setMessage(getString(R.string.product_list_order_type_dialog_message))
                            .setPositiveButton(getString(R.string.product_list_order_type_dialog_standard), dialogClick)
                            .setNegativeButton(getString(R.string.product_list_order_type_dialog_free_stock), dialogClick);
                    dialogBuilder.show();
                }
            } else {
                throw new RuntimeException("Trying to place order with no order licences.");
            }
        }
    }

    /*
     * Previous button on click method
     */
    public void previousPagePressed() {
        // There is no bounds check here; updateProducts disables the button on page 0. firstLoad
        // is false, so the order is not fetched again.
        mProductPage--;
        loadProducts(false);
    }

    /*
     * Next button on click method
     */
    public void nextPagePressed() {
        // Same as previousPagePressed; going past the last page is prevented only by the next
        // button being disabled.
        mProductPage++;
        loadProducts(false);
    }
}
