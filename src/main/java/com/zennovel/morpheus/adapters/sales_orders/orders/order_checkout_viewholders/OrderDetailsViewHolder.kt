/*
 * Binds the order-details row of the order checkout list. The row shows the shipping location, the
 * purchase order and comment text, the expected date, and the carrier, currency, payment term and
 * tax class. bindOrderDetails fills every part from the order and the loaded options, then routes
 * taps to Callback and to the adapter's expand callback. The update methods are public, so the
 * owner can refresh one part after a choice without binding the whole row again. Each method acts
 * only when the binding is ItemOrderCheckoutOrderDetailsBinding; typed text is written straight
 * into the bound OrderClass through watchers kept in mTextWatchers.
 */
package com.zennovel.morpheus.adapters.sales_orders.orders.order_checkout_viewholders

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zennovel.morpheus.R
import com.zennovel.morpheus.adapters.sales_orders.orders.OrderCheckoutAdapter
import com.zennovel.morpheus.data.async_loaders.sales.orders.OrderOptionsLoader
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions
import com.zennovel.morpheus.data.data_models.user_models.UserLocationClass
import com.zennovel.morpheus.databinding.ItemOrderCheckoutOrderDetailsBinding
import com.zennovel.morpheus.utility.DateUtility
import com.zennovel.morpheus.utility.ui.ImageUtility
import java.util.Date

/**
 * The binding is typed as plain ViewBinding, so each method checks for the order-details binding
 * type first. Because mBinding is a val, that check smart-casts it inside the block.
 */
class OrderDetailsViewHolder(
    val mBinding: ViewBinding,
    val mCallback: Callback
) : RecyclerView.ViewHolder(mBinding.root) {

    /**
     * Holds the watcher currently attached to each text field, so the next bind can detach it.
     * Without this, a recycled row would keep earlier orders' watchers: each keystroke would also
     * write into those orders and fire onOrderTextChanged once per stale watcher.
     */
    private val mTextWatchers = HashMap<EditText, TextWatcher>()

    fun bindOrderDetails(
        shippingLocation: CustomerLocationClass?,
        order: OrderClass,
        lastLocation: UserLocationClass?,
        hasLocations: Boolean,
        orderOptions: OrderOptionsLoader?,
        expanded: Boolean,
        context: Context,
        expandCallback: OrderCheckoutAdapter.ExpandCallback
    ) {
        // With any other binding type the whole call does nothing, and the views keep what they
        // showed before.
        if (mBinding is ItemOrderCheckoutOrderDetailsBinding) {
            // Expanded State
            mBinding.orderDetailsContainer.visibility = if (expanded) View.VISIBLE else View.GONE

            // Location
            if (shippingLocation != null) {
                // updateLocation sets the visibility, the address text and the map button itself,
                // so this branch only hands over the data.
                updateLocation(shippingLocation, lastLocation, context)
            } else {
                // INVISIBLE rather than GONE keeps the details container's space in the layout
                // while the message is shown.
                mBinding.shippingLocationDetailsContainer.visibility = View.INVISIBLE
                mBinding.shippingLocationMessage.visibility = View.VISIBLE
                // hasLocations picks the text: a prompt to choose when the customer has locations,
                // or a note that none exist.
                mBinding.shippingLocationMessage.text = if (hasLocations) context.getString(R.string.order_checkout_select_billing) else context.getString(R.string.order_checkout_no_locations)

                // Same disabled map state that updateLocation uses when a location has no
                // coordinate.
                mBinding.shippingMapButton.isEnabled = false
                mBinding.shippingMapButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_map_icon_disabled_38dp
                    )
                )
                mBinding.shippingMapDistance.text =
                    context.getString(R.string.daily_call_no_location_distance)
                mBinding.shippingMapDistance.setTextColor(
                    ImageUtility.getColor(
                        context,
                        R.color.daily_call_distance_disabled
                    )
                )
            }

            // Purchase Order and Comments: the order's are shown before the watchers of an earlier
            // bind are replaced, and what is typed then goes to the order and is saved with it.
            bindOrderText(mBinding.orderDetailsPurchaseOrder, order.orderPO) { order.orderPO = it }
            bindOrderText(mBinding.orderDetailsComments, order.orderComment) { order.orderComment = it }

            // Expected Date
            updateExpectedDate(order.orderExpected, context)

            // Carrier
            val carrier = orderOptions?.getCarrierWithID(order.orderCarrierID)
            // The count is null when orderOptions is null or its list is null. updateCarrier
            // treats a null count as still loading, so the chosen carrier is ignored until the
            // count exists.
            val carrierCount = orderOptions?.carrierList?.size
            updateCarrier(carrier, carrierCount, context)

            // Currency
            val currency = orderOptions?.getCurrencyWithID(order.orderCurrencyID)
            val currencyCount = orderOptions?.currencyList?.size
            updateCurrency(currency, currencyCount, context)

            // Payment Term
            val paymentTerm = orderOptions?.getPaymentTermWithID(order.orderTermID)
            val paymentTermCount = orderOptions?.termList?.size
            updatePaymentTerm(paymentTerm, paymentTermCount, context)

            // Tax Class
            val taxClass = orderOptions?.getTaxClassID(order.orderTaxClassID)
            // The same lookup-plus-count pair as carrier, currency and payment term; each update
            // method reads the count before the item.
            val taxClassCount = orderOptions?.taxList?.size
            updateTaxClass(taxClass, taxClassCount, context)

            // Callbacks
            mBinding.shippingLocationContainer.setOnClickListener {
                // These handlers pass this holder, so the receiver can call the matching update
                // method on it once a choice is made.
                mCallback.onShippingSelectPressed(this)
            }
            mBinding.shippingMapButton.setOnClickListener {
                mCallback.onShippingMapPressed()
            }
            mBinding.orderDetailsExpected.setOnClickListener {
                mCallback.onExpectedDateUpdateRequested(this)
            }
            mBinding.orderDetailsCarrier.setOnClickListener {
                mCallback.onCarrierRequested(this)
            }
            mBinding.orderDetailsCurrency.setOnClickListener {
                mCallback.onCurrencyRequested(this)
            }
            mBinding.orderDetailsPaymentTerm.setOnClickListener {
                mCallback.onPaymentTermRequested(this)
            }
            mBinding.orderDetailsTaxClass.setOnClickListener {
                mCallback.onTaxClassRequested(this)
            }

            mBinding.orderDetailsBar.setOnClickListener {
                // The position is read when the bar is tapped, not at bind time, so it follows the
                // row if the list shifts after binding.
                expandCallback.onToggleExpanded(bindingAdapterPosition)
            }
        }
    }

    /**
     * Shows the address of a chosen shipping location. Null address parts become empty text, while
     * a null description falls back to a placeholder string. The map button is enabled only when
     * the location has a coordinate.
     */
    fun updateLocation(
        shippingLocation: CustomerLocationClass,
        lastLocation: UserLocationClass?,
        context: Context
    ) {
        if (mBinding is ItemOrderCheckoutOrderDetailsBinding) {
            mBinding.shippingLocationDetailsContainer.visibility = View.VISIBLE
            mBinding.shippingLocationMessage.visibility = View.INVISIBLE

            mBinding.shippingLocationDescription.text =
                shippingLocation.locationDescription ?: context.getString(R.string.order_checkout_location_no_description)
            mBinding.shippingLocationAddress1.text = shippingLocation.locationAddress1 ?: ""
            mBinding.shippingLocationAddress2.text = shippingLocation.locationAddress2 ?: ""
            mBinding.shippingLocationCity.text = shippingLocation.locationCity ?: ""
            mBinding.shippingLocationZip.text = shippingLocation.locationZip ?: ""

            // A coordinate is enough to enable the map button; a distance also needs the user's
            // last known location.
            if (shippingLocation.locationCoordinate != null) {
                mBinding.shippingMapButton.isEnabled = true
                mBinding.shippingMapButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_map_icon_38dp
                    )
                )

                if (lastLocation?.location != null) {
                    // getDistanceToLocation runs only here, where both the shipping coordinate and
                    // the user's location are non-null.
                    mBinding.shippingMapDistance.text = context.getString(
                        R.string.daily_call_distance_display,
                        shippingLocation.getDistanceToLocation(lastLocation.location)
                    )
                } else {
                    mBinding.shippingMapDistance.text =
                        context.getString(R.string.daily_call_no_location_distance)
                }
                // The enabled colour is set even when the text only says no distance is known,
                // because the map itself is still available.
                mBinding.shippingMapDistance.setTextColor(
                    ImageUtility.getColor(
                        context,
                        R.color.daily_call_distance_enabled
                    )
                )
            } else {
                // This branch matches the disabled state set in bindOrderDetails when there is no
                // shipping location at all.
                mBinding.shippingMapButton.isEnabled = false
                mBinding.shippingMapButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_map_icon_disabled_38dp
                    )
                )

                mBinding.shippingMapDistance.text =
                    context.getString(R.string.daily_call_no_location_distance)
                mBinding.shippingMapDistance.setTextColor(
                    ImageUtility.getColor(
                        context,
                        R.color.daily_call_distance_disabled
                    )
                )
            }
        }
    }

    /**
     * Shows the expected date formatted by DateUtility, or a placeholder when the order has none.
     */
    fun updateExpectedDate(
        expected: Date?,
        context: Context
    ) {
        if (mBinding is ItemOrderCheckoutOrderDetailsBinding) {
            if (expected != null) {
                mBinding.orderDetailsExpected.text = DateUtility.getDateString(expected, context)
            } else {
                mBinding.orderDetailsExpected.text = context.getString(R.string.order_checkout_no_expected)
            }
        }
    }

    /**
     * Has three states. A null count means options are loading: loading text, field disabled. A
     * count of 0 shows that no carriers exist. Otherwise the field shows the carrier's name, or a
     * not-chosen placeholder when the lookup found nothing.
     */
    fun updateCarrier(
        carrier: OrderOptions.CarrierClass?,
        carrierCount: Int?,
        context: Context
    ) {
        if (mBinding is ItemOrderCheckoutOrderDetailsBinding) {
            if (carrierCount != null) {
                if (carrierCount == 0) {
                    mBinding.orderDetailsCarrier.text =
                        context.getString(R.string.order_checkout_no_carrier_available)
                } else {
                    if (carrier != null) {
                        mBinding.orderDetailsCarrier.text = carrier.carrierName
                    } else {
                        mBinding.orderDetailsCarrier.text = context.getString(R.string.order_checkout_no_carrier)
                    }
                    // Picking only makes sense with a choice: a count of 1 leaves the field
                    // disabled on its single carrier, while a count of 3 enables it.
                    mBinding.orderDetailsCarrier.isEnabled = carrierCount > 1
                }
            } else {
                mBinding.orderDetailsCarrier.setText(R.string.order_carriers_loading)
                mBinding.orderDetailsCarrier.isEnabled = false
            }
        }
    }

    /**
     * Follows the same loading, empty and named states as updateCarrier. Once options are loaded,
     * though, the field stays disabled whatever the count.
     */
    fun updateCurrency(
        currency: OrderOptions.CurrencyClass?,
        currencyCount: Int?,
        context: Context
    ) {
        if (mBinding is ItemOrderCheckoutOrderDetailsBinding) {
            if (currencyCount != null) {
                if (currencyCount == 0) {
                    mBinding.orderDetailsCurrency.text =
                        context.getString(R.string.order_checkout_no_currency_available)
                } else {
                    if (currency != null) {
                        mBinding.orderDetailsCurrency.text = currency.currencyName
                    } else {
                        mBinding.orderDetailsCurrency.text = context.getString(R.string.order_checkout_no_currency)
                    }
                    mBinding.orderDetailsCurrency.isEnabled = false // Locked Currency
                }
            } else {
                mBinding.orderDetailsCurrency.setText(R.string.order_currency_loading)
                mBinding.orderDetailsCurrency.isEnabled = false
            }
        }
    }

    /**
     * Same rules as updateCarrier, applied to payment terms: loading when the count is null, a
     * message at 0, and enabled only above 1.
     */
    fun updatePaymentTerm(
        paymentTerm: OrderOptions.PaymentTermClass?,
        paymentTermCount: Int?,
        context: Context
    ) {
        if (mBinding is ItemOrderCheckoutOrderDetailsBinding) {
            if (paymentTermCount != null) {
                if (paymentTermCount == 0) {
                    mBinding.orderDetailsPaymentTerm.text =
                        context.getString(R.string.order_checkout_no_payment_term_available)
                } else {
                    if (paymentTerm != null) {
                        mBinding.orderDetailsPaymentTerm.text = paymentTerm.termName
                    } else {
                        mBinding.orderDetailsPaymentTerm.text = context.getString(R.string.order_checkout_no_payment_term)
                    }
                    mBinding.orderDetailsPaymentTerm.isEnabled = paymentTermCount > 1
                }
            } else {
                mBinding.orderDetailsPaymentTerm.setText(R.string.order_terms_loading)
                mBinding.orderDetailsPaymentTerm.isEnabled = false
            }
        }
    }

    /**
     * Same rules as updateCarrier, applied to tax classes: loading when the count is null, a
     * message at 0, and enabled only above 1.
     */
    fun updateTaxClass(
        taxClass: OrderOptions.TaxClass?,
        taxClassCount: Int?,
        context: Context
    ) {
        if (mBinding is ItemOrderCheckoutOrderDetailsBinding) {
            if (taxClassCount != null) {
                if (taxClassCount == 0) {
                    mBinding.orderDetailsTaxClass.text = context.getString(R.string.order_checkout_no_tax_class_available)
                } else {
                    if (taxClass != null) {
                        mBinding.orderDetailsTaxClass.text = taxClass.taxName
                    } else {
                        mBinding.orderDetailsTaxClass.text = context.getString(R.string.order_checkout_no_tax_class)
                    }
                    mBinding.orderDetailsTaxClass.isEnabled = taxClassCount > 1
                }
            } else {
                mBinding.orderDetailsTaxClass.setText(R.string.order_tax_loading)
                mBinding.orderDetailsTaxClass.isEnabled = false
            }
        }
    }

    /**
     * Shows text in a field and routes later edits to store. The order of steps matters: detach
     * the old watcher, set the text, then attach a new one.
     */
    private fun bindOrderText(field: EditText, text: String?, store: (String) -> Unit) {
        // On the first bind the map has no entry for this field yet. After that, this detaches the
        // previous order's watcher before the text changes.
        field.removeTextChangedListener(mTextWatchers[field])
        // No watcher is attached at this point. Setting the new order's text therefore neither
        // writes into the previous order nor reports a change.
        field.setText(text)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit is stored into the order before the callback runs, so the receiver
                // sees the updated value.
                store(s.toString())
                mCallback.onOrderTextChanged()
            }
        }
        // Replaces the field's entry, so the map never holds more than one watcher per field.
        mTextWatchers[field] = watcher
        field.addTextChangedListener(watcher)
    }

    /**
     * Taps and edits are reported through this interface. Methods that take the holder let the
     * receiver call back into updateLocation, updateExpectedDate or the option updaters for this
     * row.
     */
    interface Callback {
        fun onShippingSelectPressed(from: OrderDetailsViewHolder)
        fun onShippingMapPressed()
        fun onExpectedDateUpdateRequested(from: OrderDetailsViewHolder)
        fun onOrderTextChanged()
        fun onCarrierRequested(from: OrderDetailsViewHolder)
        fun onCurrencyRequested(from: OrderDetailsViewHolder)
        fun onPaymentTermRequested(from: OrderDetailsViewHolder)
        fun onTaxClassRequested(from: OrderDetailsViewHolder)
    }
}
