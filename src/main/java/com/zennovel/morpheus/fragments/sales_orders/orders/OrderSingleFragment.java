/*
 * Shows one order read-only: its expected date, item list, totals, comments, purchase order
 * number, and billing and shipping addresses with the distance from the user's last stored
 * location. The order is passed in through setOrder. Each onResume then fills the view from it,
 * using loading text for the carrier, currency, payment term and tax class, and afterwards starts
 * an OrderOptionsLoader whose callbacks replace that text with names looked up by ID. The loader
 * field is shared state: onPause cancels and clears it, so every resume starts a new load, and
 * each callback checks isAdded first. Four header bars expand or collapse their sections, and a
 * back control hands off to the activity.
 */
package com.zennovel.morpheus.fragments.sales_orders.orders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager;
import com.zennovel.morpheus.adapters.sales_orders.orders.OrderItemAdapter;
import com.zennovel.morpheus.data.async_loaders.sales.orders.OrderOptionsLoader;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass;
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.data_models.user_models.UserLocationClass;
import com.zennovel.morpheus.databinding.FragmentOrderSingleBinding;
import com.zennovel.morpheus.utility.DateUtility;
import com.zennovel.morpheus.utility.StringUtility;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * setOrder has to be called before the fragment resumes, because displayOrder reads the items,
 * totals and locations from mOrder.
 */
public class OrderSingleFragment extends Fragment {
    /**
     * A new manager is made on each displayOrder call and attached to the summary list; the field
     * only holds the one in use.
     */
    private WrapContentLinearLayoutManager mOrderItemLayoutManager = null;

    /**
     * Set in onCreateView and written by the display code and every loader callback, which is why
     * those paths check isAdded before touching it.
     */
    private FragmentOrderSingleBinding mBinding;

    /**
     * Non-null only from loadOrderOptions until the next onPause. While it is null,
     * loadOrderOptions may start a new load and displayOrder gives the adapter no tax list.
     */
    private OrderOptionsLoader mOrderOptionsLoader;

    /**
     * The order on screen; only setOrder assigns it, and the display code and callbacks only read
     * it.
     */
    private OrderClass mOrder;

    /**
     * Kept so onTaxClassesLoaded can push the loaded tax classes into the item rows after the
     * adapter is built.
     */
    private OrderItemAdapter mOrderAdapter = null;

    /**
     * Formats subtotal, tax, total and vouchers. The currency symbol is shown separately in the
     * indicator labels set by onCurrenciesLoaded.
     */
    private NumberFormat mCurrencyFormat;

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself, and passing true would attach it a second time.
        mBinding = FragmentOrderSingleBinding.inflate(pInflater, pContainer, false);

        // The cast requires the host to be an AppCompatActivity; the support action bar can still
        // be null, so the up arrow is only enabled when a bar exists.
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // Currency formatter for the totals
        mCurrencyFormat = StringUtility.getCurrencyFormatter("", getContext());

        // Each header toggles its own section container; the handlers at the end of the class
        // switch between VISIBLE and GONE.
        mBinding.customerDetailsBar.setOnClickListener(v -> customerDetailsBarClicked());
        mBinding.orderDetailsBar.setOnClickListener(v -> orderDetailsBarClicked());
        mBinding.orderSummaryBar.setOnClickListener(v -> orderSummaryBarClicked());
        mBinding.totalsBar.setOnClickListener(v -> totalsBarClicked());
        mBinding.orderViewBack.setOnClickListener(v -> backPressed());

        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        // displayOrder runs before loadOrderOptions. The loader is null at the first resume, and
        // onPause clears it before each later resume, so the adapter is always built with a null
        // tax list here and gets the tax classes later from onTaxClassesLoaded.
        super.onResume();

        // display the order information
        displayOrder();

        // load the order options strings so things aren't all ID numbers
        loadOrderOptions();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancel the data loader if alive
        if(mOrderOptionsLoader != null) {
            // Clearing the field lets the next onResume start a fresh load, so option names are
            // fetched again each time the screen comes back.
            mOrderOptionsLoader.cancel();
            mOrderOptionsLoader = null;
        }
    }

    /**
     * Set the order record for this display
     *
     * @param pOrder The order record
     */
    public void setOrder(OrderClass pOrder) {
        // Only stores the reference; nothing is redrawn until displayOrder runs, either from
        // onResume or from a direct call.
        mOrder = pOrder;
    }

    /**
     * Display the order details, items, totals and locations
     */
    public void displayOrder() {
        // Make sure the fragment is alive and well
        if(!isAdded()) return;

        // Show the expected date
        if (mOrder != null && mOrder.getOrderExpected() != null)
            mBinding.orderDetailsExpected.setText(DateUtility.getDateString(mOrder.getOrderExpected(), requireContext()));
        else
            mBinding.orderDetailsExpected.setText(getString(R.string.order_checkout_no_expected));

        // Set up the layout manager for the order items
        mOrderItemLayoutManager = new WrapContentLinearLayoutManager(getContext());
        // A new layout manager and adapter are built on every call, so calling displayOrder again
        // after the order changes redraws the whole list instead of patching it.
        mBinding.orderSummaryList.setLayoutManager(mOrderItemLayoutManager);

        // Set up the adapter for the cart items
        mOrderAdapter = new OrderItemAdapter(getContext(), pItem -> {

                },
                mOrder.getOrderItems(),
                mCurrencyFormat,
                mOrderOptionsLoader != null ? mOrderOptionsLoader.getTaxList() : null);

        // The tax list passed to the adapter is null unless a load is in flight; once tax classes
        // arrive, onTaxClassesLoaded supplies them and refreshes the rows.
        mBinding.orderSummaryList.setAdapter(mOrderAdapter);

        // Get the totals and set them to the panel labels
        HashMap<OrderClass.OrderTotals, Double> orderTotals = mOrder.getOrderTotals(getContext());

        // Waiting until the options load
        mBinding.orderDetailsCarrier.setText(R.string.order_carriers_loading);
        mBinding.orderDetailsCurrency.setText(R.string.order_currency_loading);
        mBinding.orderDetailsPaymentTerm.setText(R.string.order_terms_loading);
        mBinding.orderDetailsTaxClass.setText(R.string.order_tax_loading);
        // Comment and purchase order come straight from the order and need no lookup, unlike the
        // four option labels above, which keep their loading text until a callback overwrites
        // them.
        mBinding.orderDetailsComments.setText(mOrder.getOrderComment());
        mBinding.orderDetailsPurchaseOrder.setText(mOrder.getOrderPO());

        // Display the totals
        mBinding.orderTotalsSubtotal.setText(mCurrencyFormat.format(orderTotals.get(OrderClass.OrderTotals.SUBTOTAL)));
        // Adjustment and shipping are printed as plain two-decimal numbers in the default locale
        // rather than through the currency formatter. For example, 12.5 shows as 12.50, or as
        // 12,50 in a locale with a decimal comma. A null value leaves the field blank.
        mBinding.orderTotalsAdjustment.setText((mOrder.getOrderAdjustment() != null
                ? String.format(Locale.getDefault(), "%.2f", mOrder.getOrderAdjustment())
                : ""));
        mBinding.orderTotalsShipping.setText((mOrder.getOrderShipping() != null
                ? String.format(Locale.getDefault(), "%.2f", mOrder.getOrderShipping())
                : ""));
        // Tax and total, like the subtotal above, are read from the map built by getOrderTotals,
        // so they are whatever that method computed and are not summed here.
        mBinding.orderTotalsTax.setText(mCurrencyFormat.format(orderTotals.get(OrderClass.OrderTotals.TAX)));
        mBinding.orderTotalsTotal.setText(mCurrencyFormat.format(orderTotals.get(OrderClass.OrderTotals.TOTAL)));

        // show a vouchers line if there are any
        if (mOrder.hasVouchers()) {
            // The vouchers row is GONE rather than INVISIBLE when the order has none, so it takes
            // no space in the totals panel.
            mBinding.orderTotalsContainerVouchers.setVisibility(View.VISIBLE);
            mBinding.orderTotalsVouchers.setText(mCurrencyFormat.format(orderTotals.get(OrderClass.OrderTotals.VOUCHERS)));
        } else {
            mBinding.orderTotalsContainerVouchers.setVisibility(View.GONE);
        }

        // The order's billing and shipping IDs are resolved against the customer's own location
        // list, and the first entry whose locationID matches is used. A missing ID, a missing
        // customer or an empty list leaves the location null, which shows the no-location message
        // below.
        CustomerLocationClass billingLocation = null;
        CustomerLocationClass shippingLocation = null;
        if (mOrder.getOrderBillingLocation() != null && mOrder.getOrderCustomer() != null && mOrder.getOrderCustomer().customerLocations != null && mOrder.getOrderCustomer().customerLocations.size() > 0)
            for (CustomerLocationClass clc : mOrder.getOrderCustomer().customerLocations)
                if (clc.locationID.equals(mOrder.getOrderBillingLocation())) {
                    billingLocation = clc;
                    break;
                }
        if (mOrder.getOrderShippingLocation() != null && mOrder.getOrderCustomer() != null && mOrder.getOrderCustomer().customerLocations != null && mOrder.getOrderCustomer().customerLocations.size() > 0)
            for (CustomerLocationClass clc : mOrder.getOrderCustomer().customerLocations)
                if (clc.locationID.equals(mOrder.getOrderShippingLocation())) {
                    shippingLocation = clc;
                    break;
                }
        // The user's last stored location is read once and used for both distances; if there is no
        // context or no stored position, the distance labels get the no-distance text.
        UserLocationClass userLocation = null;
        if (getContext() != null)
            userLocation = UserClass.getLastLocationForCurrentUser(getContext());
        if (billingLocation != null) {
            // Show the location details
            mBinding.billingLocationDetails.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the message and the details take the same space and
            // the panel keeps its height when switching between them.
            mBinding.billingLocationMessage.setVisibility(View.INVISIBLE);

            // If the data elements are null replace them with blanks
            mBinding.billingLocationDescription.setText(billingLocation.locationDescription != null ? billingLocation.locationDescription : getString(R.string.order_view_location_no_description));
            mBinding.billingLocationAddress1.setText(billingLocation.locationAddress1 != null ? billingLocation.locationAddress1 : "");
            mBinding.billingLocationAddress2.setText(billingLocation.locationAddress2 != null ? billingLocation.locationAddress2 : "");
            mBinding.billingLocationCity.setText(billingLocation.locationCity != null ? billingLocation.locationCity : "");
            mBinding.billingLocationZip.setText(billingLocation.locationZip != null ? billingLocation.locationZip : "");

            // The map button is enabled only when the location has a coordinate. The distance
            // label uses the enabled colour in this branch even when the user's position is
            // unknown and the no-distance text is shown.
            if (billingLocation.locationCoordinate != null) {
                mBinding.billingMapButton.setEnabled(true);
                mBinding.billingMapImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_map_icon_38dp));
                if (userLocation != null && userLocation.getLocation() != null)
                    mBinding.billingMapDistance.setText(getString(R.string.daily_call_distance_display, billingLocation.getDistanceToLocation(userLocation.getLocation())));
                else
                    mBinding.billingMapDistance.setText(getString(R.string.daily_call_no_location_distance));
                mBinding.billingMapDistance.setTextColor(getResources().getColor(R.color.daily_call_distance_enabled));
            } else {
                mBinding.billingMapButton.setEnabled(false);
                mBinding.billingMapImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_map_icon_disabled_38dp));
                mBinding.billingMapDistance.setText(getString(R.string.daily_call_no_location_distance));
                mBinding.billingMapDistance.setTextColor(getResources().getColor(R.color.daily_call_distance_disabled));
            }
        } else {
            // With no resolved billing location, the details are hidden behind the message and the
            // map controls get the same disabled state as a location without coordinates.
            mBinding.billingLocationDetails.setVisibility(View.INVISIBLE);
            mBinding.billingLocationMessage.setVisibility(View.VISIBLE);
            mBinding.billingLocationMessage.setText(getString(R.string.order_view_no_location));
            mBinding.billingMapButton.setEnabled(false);
            mBinding.billingMapImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_map_icon_disabled_38dp));
            mBinding.billingMapDistance.setText(getString(R.string.daily_call_no_location_distance));
            mBinding.billingMapDistance.setTextColor(getResources().getColor(R.color.daily_call_distance_disabled));
        }

        // Shipping repeats the billing block field for field against the shipping views; keep the
        // two in step when editing either.
        if (shippingLocation != null) {
            mBinding.shippingLocationDetails.setVisibility(View.VISIBLE);
            mBinding.shippingLocationMessage.setVisibility(View.INVISIBLE);

            // If the data elements are null replace them with blanks
            mBinding.shippingLocationDescription.setText(shippingLocation.locationDescription != null ? shippingLocation.locationDescription : getString(R.string.order_view_location_no_description));
            mBinding.shippingLocationAddress1.setText(shippingLocation.locationAddress1 != null ? shippingLocation.locationAddress1 : "");
            mBinding.shippingLocationAddress2.setText(shippingLocation.locationAddress2 != null ? shippingLocation.locationAddress2 : "");
            mBinding.shippingLocationCity.setText(shippingLocation.locationCity != null ? shippingLocation.locationCity : "");
            mBinding.shippingLocationZip.setText(shippingLocation.locationZip != null ? shippingLocation.locationZip : "");

            if (shippingLocation.locationCoordinate != null) {
                mBinding.shippingMapButton.setEnabled(true);
                mBinding.shippingMapImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_map_icon_38dp));
                if (userLocation != null && userLocation.getLocation() != null)
                    mBinding.shippingMapDistance.setText(getString(R.string.daily_call_distance_display, shippingLocation.getDistanceToLocation(userLocation.getLocation())));
                else
                    mBinding.shippingMapDistance.setText(getString(R.string.daily_call_no_location_distance));
                mBinding.shippingMapDistance.setTextColor(getResources().getColor(R.color.daily_call_distance_enabled));
            } else {
                mBinding.shippingMapButton.setEnabled(false);
                mBinding.shippingMapImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_map_icon_disabled_38dp));
                mBinding.shippingMapDistance.setText(getString(R.string.daily_call_no_location_distance));
                mBinding.shippingMapDistance.setTextColor(getResources().getColor(R.color.daily_call_distance_disabled));
            }
        } else {
            mBinding.shippingLocationDetails.setVisibility(View.INVISIBLE);
            mBinding.shippingLocationMessage.setVisibility(View.VISIBLE);
            mBinding.shippingLocationMessage.setText(getString(R.string.order_view_no_location));
            mBinding.shippingMapButton.setEnabled(false);
            mBinding.shippingMapImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_map_icon_disabled_38dp));
            mBinding.shippingMapDistance.setText(getString(R.string.daily_call_no_location_distance));
            mBinding.shippingMapDistance.setTextColor(getResources().getColor(R.color.daily_call_distance_disabled));
        }
    }

    /**
     * Load the order options strings so we aren't just sending numbers around to people....
     */
    private void loadOrderOptions() {
        // Start loading the options if not already loading
        if (mOrderOptionsLoader == null && isAdded()) {
            // The field is set before loading starts, so a second onResume without a pause sees a
            // non-null loader and does not start another load.
            mOrderOptionsLoader = new OrderOptionsLoader();

            // Each callback fills one label by matching the order's ID against one loaded list.
            // The callbacks read the mOrderOptionsLoader field rather than a captured local, so
            // they null-check it because onPause may have cleared it.
            mOrderOptionsLoader.loadOrderOptions(requireContext(), new OrderOptionsLoader.Callback() {
                @Override
                public void onCarriersLoaded() {
                    // If the fragment isn't still alive, well...bail
                    if (!isAdded()) return;

                    // Look up the display name of the order's carrier
                    if (mOrder.getOrderCarrierID() != null && mOrderOptionsLoader != null && mOrderOptionsLoader.getCarrierList() != null) {
                        // On a match the carrier name replaces the loading text. If the order has
                        // an ID and the list exists but nothing matches, the method still returns
                        // here and the label keeps its loading text.
                        for (OrderOptions.CarrierClass mCarrier : mOrderOptionsLoader.getCarrierList())
                            if (mOrder.getOrderCarrierID().equals(mCarrier.getCarrierID())) {
                                mBinding.orderDetailsCarrier.setText(mCarrier.getCarrierName());
                                break;
                            }
                        return;
                    }

                    // Reached only when the order has no carrier ID or no carrier list is
                    // available.
                    mBinding.orderDetailsCarrier.setText(getString(R.string.order_view_no_carrier));
                }

                @Override
                public void onCurrenciesLoaded() {
                    // If the fragment isn't still alive, well... bail
                    if (!isAdded()) return;

                    // Unlike the other callbacks, a flag decides the fallback here, so an ID with
                    // no matching currency also gets the no-currency text and blank symbols.
                    boolean isFound = false;

                    // Look up the display name and symbol of the order's currency
                    if (mOrder.getOrderCurrencyID() != null && mOrderOptionsLoader != null && mOrderOptionsLoader.getCurrencyList() != null)
                        for (OrderOptions.CurrencyClass mCurrency : mOrderOptionsLoader.getCurrencyList())
                            if (mOrder.getOrderCurrencyID().equals(mCurrency.getCurrencyID())) {
                                // Besides the name, the matched currency's symbol goes into the
                                // six indicator labels beside the totals, since the adjustment and
                                // shipping values are printed without one.
                                mBinding.orderDetailsCurrency.setText(mCurrency.getCurrencyName());

                                // Set the currency symbols
                                mBinding.orderTotalsIndicatorSubtotal.setText(mCurrency.getCurrencySymbol());
                                mBinding.orderTotalsIndicatorAdjustment.setText(mCurrency.getCurrencySymbol());
                                mBinding.orderTotalsIndicatorVouchers.setText(mCurrency.getCurrencySymbol());
                                mBinding.orderTotalsIndicatorShipping.setText(mCurrency.getCurrencySymbol());
                                mBinding.orderTotalsIndicatorTax.setText(mCurrency.getCurrencySymbol());
                                mBinding.orderTotalsIndicatorTotal.setText(mCurrency.getCurrencySymbol());

                                isFound = true;
                                break;
                            }

                    if (!isFound) {
                        mBinding.orderDetailsCurrency.setText(getString(R.string.order_view_no_currency));

                        // Set the currency symbols to blank for not found
                        mBinding.orderTotalsIndicatorSubtotal.setText("");
                        mBinding.orderTotalsIndicatorAdjustment.setText("");
                        mBinding.orderTotalsIndicatorVouchers.setText("");
                        mBinding.orderTotalsIndicatorShipping.setText("");
                        mBinding.orderTotalsIndicatorTax.setText("");
                        mBinding.orderTotalsIndicatorTotal.setText("");
                    }
                }

                @Override
                public void onPaymentTermsLoaded() {
                    // If the fragment isn't still alive, well... bail
                    if (!isAdded()) return;

                    // Look up the display name of the order's payment term
                    if (mOrder.getOrderTermID() != null && mOrderOptionsLoader != null && mOrderOptionsLoader.getTermList() != null) {
                        // Same match-or-keep-loading-text rule as the carrier lookup: a present ID
                        // with no match returns without writing the fallback.
                        for (OrderOptions.PaymentTermClass mTerm : mOrderOptionsLoader.getTermList())
                            if (mOrder.getOrderTermID().equals(mTerm.getTermID())) {
                                mBinding.orderDetailsPaymentTerm.setText(mTerm.getTermName());
                                break;
                            }
                        return;
                    }

                    // Reached only when the order has no payment term ID or no term list is
                    // available.
                    mBinding.orderDetailsPaymentTerm.setText(getString(R.string.order_view_no_payment_term));
                }

                @Override
                public void onTaxClassesLoaded() {
                    // If the fragment isn't still alive, well... bail
                    if (!isAdded()) return;

                    // Look up the display name of the order's tax class
                    if (mOrder.getOrderTaxClassID() != null && mOrderOptionsLoader != null && mOrderOptionsLoader.getTaxList() != null) {
                        // The first tax class whose ID matches supplies the label; with no match
                        // the label keeps its loading text.
                        for (OrderOptions.TaxClass mTax : mOrderOptionsLoader.getTaxList())
                            if (mOrder.getOrderTaxClassID().equals(mTax.getTaxID())) {
                                mBinding.orderDetailsTaxClass.setText(mTax.getTaxName());
                                break;
                            }

                        // The adapter gets the loaded tax list and redraws every row, replacing
                        // the null list it was built with. This only happens when the order has a
                        // tax class ID.
                        if (mOrderAdapter != null && mOrderOptionsLoader.getTaxList() != null) {
                            mOrderAdapter.updateTaxClasses(mOrderOptionsLoader.getTaxList());
                            mOrderAdapter.notifyDataSetChanged();
                        }
                        return;
                    }

                    // Reached when the order has no tax class ID or no tax list; in that case the
                    // item rows keep the tax list they were built with.
                    mBinding.orderDetailsTaxClass.setText(getString(R.string.order_view_no_tax_class));
                }

                // Each list is handled in its own callback, so nothing is left to do once all of
                // them have arrived.
                @Override
                public void onLoadingComplete() {
                    // Nothing
                }
            });
        }
    }

    /**
     * Handle the click on the customer details bar
     */
    public void customerDetailsBarClicked() {
        // Any state other than VISIBLE, including INVISIBLE, opens the section; an open section
        // collapses to GONE and gives up its space.
        if (mBinding.customerDetailsContainer.getVisibility() == View.VISIBLE)
            mBinding.customerDetailsContainer.setVisibility(View.GONE);
        else
            mBinding.customerDetailsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Handle the click on the order details bar
     */
    public void orderDetailsBarClicked() {
        // Same toggle as the customer details section, applied to the order details container.
        if (mBinding.orderDetailsContainer.getVisibility() == View.VISIBLE)
            mBinding.orderDetailsContainer.setVisibility(View.GONE);
        else
            mBinding.orderDetailsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Handle the click on the order summary bar
     */
    public void orderSummaryBarClicked() {
        // Same toggle for the item list container; the list keeps its adapter while hidden.
        if (mBinding.orderSummaryContainer.getVisibility() == View.VISIBLE)
            mBinding.orderSummaryContainer.setVisibility(View.GONE);
        else
            mBinding.orderSummaryContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Handle the click on the totals bar
     */
    public void totalsBarClicked() {
        // Same toggle for the totals container, which includes the vouchers row when the order has
        // vouchers.
        if (mBinding.totalsContainer.getVisibility() == View.VISIBLE)
            mBinding.totalsContainer.setVisibility(View.GONE);
        else
            mBinding.totalsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Handle the back button push
     */
    public void backPressed() {
        // getActivity is null once the fragment is detached, so a late click is ignored; otherwise
        // the activity handles it as a system back press.
        if (getActivity() != null)
            getActivity().onBackPressed();
    }
}
