/*
 * Shows one customer's or all orders in a paged list, 20 at a time, and lets the user refresh a
 * customer's orders from the server. Each load asks an OrderLoader for one page by offset, and its
 * callback stores the total count and page count, then refills the list that the adapter shares
 * and updates the page label and buttons. Page buttons change the zero-based page number and
 * reload. The refresh menu first checks the server, then opens a collection screen, and a
 * successful result reloads the current page.
 */
package com.zennovel.morpheus.fragments.sales_orders.orders;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.modal_activities.CustomerOrderCollectActivity;
import com.zennovel.morpheus.activities.sales_orders.OrdersActivity;
import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager;
import com.zennovel.morpheus.adapters.sales_orders.orders.OrderAdapter;
import com.zennovel.morpheus.data.async_loaders.sales.orders.OrderLoader;
import com.zennovel.morpheus.data.data_models.general_models.PreferencesClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions;
import com.zennovel.morpheus.data.morpheus_api.general.ServerAvailableChecker;
import com.zennovel.morpheus.databinding.FragmentOrderListBinding;

import java.util.ArrayList;

public class OrderListFragment extends Fragment {

    /**
     * Bundle key for the optional customer id. It is written only when an id is given, so its
     * absence means no customer filter.
     */
    private static final String ARG_CUSTOMER = OrderListFragment.class.getSimpleName() + ".customer";

    /**
     * Used both as the page size asked of the loader and as the multiplier for the offset and the
     * page label.
     */
    private static final int ORDERS_PER_PAGE = 20;

    private FragmentOrderListBinding mBinding;
    private OrderAdapter mOrderAdapter = null;
    private ArrayList<OrderClass> mOrdersArray;
    private WrapContentLinearLayoutManager mLayoutManager = null;
    /**
     * Stays null unless the arguments carry a customer id. That null value is passed to the loader
     * and also hides the refresh menu.
     */
    private Long mCustomerId = null;
    private Long mCurrentUser = null;
    /**
     * Total number of orders across all pages, as reported by the last successful load. It is set
     * only in the success callback.
     */
    private Integer mOrderCount;
    /**
     * Zero-based page index; page 0 covers orders 1 to 20.
     */
    private Integer mOrderPage;
    private Integer mPageCount;
    private OrderLoader mOrdersLoader;


    /**
     * A null id leaves the bundle without the key, so onCreate leaves mCustomerId null.
     */
    public static OrderListFragment newInstance(Long customerId) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        if (customerId != null) {
            args.putLong(ARG_CUSTOMER, customerId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public OrderListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey(ARG_CUSTOMER)) {
                mCustomerId = args.getLong(ARG_CUSTOMER);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mBinding = FragmentOrderListBinding.inflate(inflater, container, false);

        // Setup the actionbar
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(requireContext().getString(R.string.order_list_header));
        }
        // The refresh menu is offered only when the list is for a single customer.
        setHasOptionsMenu((mCustomerId != null));

        // Setup the order list
        if (mOrderPage == null) {
            mOrderPage = 0;
        }

        // Read the current user id
        mCurrentUser = PreferencesClass.Companion.getCurrentUserID(requireContext());

        // Display the order list
        setupOrderDisplay();

        // Setup the page controller buttons
        mBinding.previousButton.setOnClickListener(view -> {
            previousPagePressed();
        });
        mBinding.nextButton.setOnClickListener(view -> {
            nextPagePressed();
        });

        return mBinding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.order_refresh_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh_orders) {
            refreshCustomerOrders();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter keeps a reference to this list, so it is filled in place rather than
        // replaced while the adapter exists.
        if (mOrdersArray == null) {
            mOrdersArray = new ArrayList<>();
        }
        if (mOrderAdapter != null) {
            mOrderAdapter.notifyDataSetChanged();
        }

        // Reloads the current page on every resume, because onPause cancels any load still
        // running.
        loadOrders(false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancelling and clearing the loader stops a late callback from arriving after the
        // fragment has paused.
        if (mOrdersLoader != null) {
            mOrdersLoader.cancel();
            mOrdersLoader = null;
        }
    }

    private void setupOrderDisplay() {
        // Setup the order list
        mOrdersArray = new ArrayList<>();
        mOrderPage = 0;
        mLayoutManager = new WrapContentLinearLayoutManager(getContext());
        mBinding.ordersList.setLayoutManager(mLayoutManager);
        // Taps on an order go to the host only when it is an OrdersActivity; under any other host
        // a tap does nothing.
        mOrderAdapter = new OrderAdapter(getContext(), mOrdersArray, oc -> {
            if (getActivity() != null && getActivity() instanceof OrdersActivity) {
                ((OrdersActivity) getActivity()).onOrderSelected(oc);
            }
        });
        mBinding.ordersList.setAdapter(mOrderAdapter);
    }

    private void updateOrders(ArrayList<OrderClass> orders) {
        // A null result leaves the old list and the loading text in place.
        if (orders == null) {
            return;
        }

        // Update orders
        mOrdersArray.clear();
        mOrdersArray.addAll(orders);
        mOrderAdapter.notifyDataSetChanged();

        // Show the order list
        mBinding.ordersList.setVisibility(View.VISIBLE);
        mBinding.ordersLoadingText.setVisibility(View.GONE);

        // Update the display with the current page data
        int startPosition = (mOrderPage * OrderListFragment.ORDERS_PER_PAGE) + 1;
        int endPosition = startPosition + OrderListFragment.ORDERS_PER_PAGE - 1;
        if (endPosition >= mOrderCount) {
            endPosition = mOrderCount;
        }
        String pageDisplay = getString(R.string.order_count_display, startPosition, endPosition, mOrderCount);
        mBinding.pageDisplay.setText(pageDisplay);

        // Update the buttons
        mBinding.previousButton.setEnabled(mOrderPage > 0);
        mBinding.nextButton.setEnabled(mOrderPage < (mPageCount - 1));
    }

    private void loadOrders(Boolean byDate) {
        // Disable the previous and next buttons and remove the order list display
        mBinding.previousButton.setEnabled(false);
        mBinding.nextButton.setEnabled(false);
        mBinding.ordersList.setVisibility(View.GONE);

        // Show a message to say that the customers orders are being loaded
        mBinding.ordersLoadingText.setVisibility(View.VISIBLE);

        // Cancelling an earlier load in progress means only the latest request's callback updates
        // the screen.
        if (mOrdersLoader != null) {
            mOrdersLoader.cancel();
        }
        if (getContext() != null) {
            mOrdersLoader = new OrderLoader();
            // The offset is page times page size, for example page 2 asks for 20 orders starting
            // at offset 40.
            mOrdersLoader.loadOrders(
                    mCustomerId,
                    OrderListFragment.ORDERS_PER_PAGE,
                    mOrderPage * OrderListFragment.ORDERS_PER_PAGE,
                    getContext(),
                    new OrderLoader.Callback() {
                        @Override
                        public void onOrdersSuccess(ArrayList<OrderClass> orders, ArrayList<OrderOptions.CurrencyClass> currency, int orderCount) {
                            // isAdded guards against touching the binding or resources after the
                            // fragment is detached.
                            if (isAdded()) {
                                // Enable the order selection, increment or decrement orders and update the list display
                                mOrderCount = orderCount;
                                // Dividing by a Double keeps the fraction for ceil. For example,
                                // 45 orders give 2.25, which rounds up to 3 pages, and 0 orders
                                // give 0 pages.
                                mPageCount = (int)Math.ceil(orderCount / Double.valueOf(OrderListFragment.ORDERS_PER_PAGE));
                                // Both buttons are enabled here, and updateOrders then narrows
                                // them to what the current page allows.
                                mBinding.previousButton.setEnabled(true);
                                mBinding.nextButton.setEnabled(true);
                                updateOrders(orders);
                            }
                        }

                        @Override
                        public void onOrdersFailed(String errorMessage) {
                            if (isAdded()) {
                                // Show no order message
                                mBinding.ordersLoadingText.setVisibility(View.VISIBLE);
                                mBinding.ordersLoadingText.setText(getString(R.string.order_list_no_orders));
                                mBinding.ordersList.setVisibility(View.INVISIBLE);
                                mBinding.previousButton.setEnabled(false);
                                mBinding.nextButton.setEnabled(false);
                            }
                        }
                    });
        }
    }

    private void refreshCustomerOrders() {
        if (getContext() != null) {
            // The server is checked before the collection screen is opened, so the no-network
            // dialog appears instead when it is unreachable.
            ServerAvailableChecker mAvailableChecker = new ServerAvailableChecker();
            mAvailableChecker.checkServer(getContext(), new ServerAvailableChecker.Callback() {
                @Override
                public void onServerAvailable() {
                    if (getActivity() != null) {
                        Intent modalIntent = new Intent(getActivity(), CustomerOrderCollectActivity.class);
                        // Passes the customer id, which is null when the list is not for a
                        // customer, although the menu is shown only when an id is set.
                        modalIntent.putExtra(CustomerOrderCollectActivity.PARAMETER_CUSTOMER_ID, mCustomerId);
                        loadOrdersResultLauncher.launch(modalIntent);
                    }
                }

                @Override
                public void onServerUnavailable() {
                    if (isAdded()) {
                        AlertDialog.Builder noNetworkBuilder = new AlertDialog.Builder(requireActivity());
                        noNetworkBuilder
                                .setTitle(getString(R.string.order_refresh_no_network_header))
                                .setMessage(getString(R.string.order_refresh_no_network_message))
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.order_refresh_no_network_positive),
                                        (dialogInterface, i) -> dialogInterface.dismiss());
                        AlertDialog noNetworkDialog = noNetworkBuilder.create();
                        noNetworkDialog.show();
                    }
                }
            });
        }
    }

    /**
     * No bounds check here; the page stays in range only because the button is enabled when a
     * previous page exists.
     */
    public void previousPagePressed() {
        mOrderPage -= 1;
        loadOrders(false);
    }

    public void nextPagePressed() {
        mOrderPage += 1;
        loadOrders(false);
    }

    /**
     * Registered during field initialization, before the fragment is created, which the Activity
     * Result API requires. Only an OK result from the collection screen reloads the current page.
     * Any other result leaves the list unchanged.
     */
    ActivityResultLauncher<Intent> loadOrdersResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    loadOrders(false);
                }
            });
}
