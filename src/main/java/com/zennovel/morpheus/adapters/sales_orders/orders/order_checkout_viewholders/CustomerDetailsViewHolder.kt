/*
 * Fills the customer-details row of the order checkout list. bindCustomerDetails first sets the
 * expanded state. It then either hands a present billing location to updateLocation or shows a
 * message with the map button disabled. Last, it wires three click listeners, two forwarding to
 * Callback and one to the adapter's ExpandCallback with the holder's current position. Because
 * updateLocation is public and onBillingSelectPressed passes the holder itself, one row can be
 * refreshed with a new location without a full rebind. Both methods do nothing unless the binding
 * is an ItemOrderCheckoutCustomerDetailsBinding.
 */
package com.zennovel.morpheus.adapters.sales_orders.orders.order_checkout_viewholders

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zennovel.morpheus.R
import com.zennovel.morpheus.adapters.sales_orders.orders.OrderCheckoutAdapter
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass
import com.zennovel.morpheus.data.data_models.user_models.UserLocationClass
import com.zennovel.morpheus.databinding.ItemOrderCheckoutCustomerDetailsBinding
import com.zennovel.morpheus.utility.ui.ImageUtility

/**
 * Displays customer billing information
 */
class CustomerDetailsViewHolder(val mBinding: ViewBinding, val mCallback: Callback) :
    RecyclerView.ViewHolder(mBinding.root) {

    /**
     * Displays customer details
     */
    fun bindCustomerDetails(billingLocation: CustomerLocationClass?,
                            lastLocation: UserLocationClass?,
                            hasLocations: Boolean,
                            expanded: Boolean,
                            context: Context,
                            expandCallback: OrderCheckoutAdapter.ExpandCallback) {
        // The type check also smart-casts the val mBinding to the concrete binding. With any other
        // binding, nothing is changed and no listeners are set.
        if (mBinding is ItemOrderCheckoutCustomerDetailsBinding) {
            // update expanded view
            mBinding.customerDetailsContainer.visibility = if (expanded) {
                // Expanded shows the details under the bar.
                View.VISIBLE
            } else {
                // GONE frees the details' space, so a collapsed row is just its header bar.
                View.GONE
            }
            // update location details
            if (billingLocation != null) {
                // has billing location
                updateLocation(billingLocation, lastLocation, context)
            } else {
                // no billing location
                mBinding.billingLocationDetailsContainer.visibility = View.INVISIBLE
                // The details container uses INVISIBLE, not GONE, so it keeps its layout space
                // while the message is shown.
                mBinding.billingLocationMessage.visibility = View.VISIBLE
                // hasLocations picks the message: a prompt to pick a billing location if the
                // customer has some, or a notice that there are none.
                if (hasLocations) {
                    mBinding.billingLocationMessage.text = context.getString(R.string.order_checkout_select_billing)
                } else {
                    mBinding.billingLocationMessage.text = context.getString(R.string.order_checkout_no_locations)
                }
                // disable map button
                mBinding.billingMapButton.isEnabled = false
                // This disabled state is the same as the no-coordinate branch of updateLocation.
                // Both paths set the enabled flag, icon, distance text and colour, so a recycled
                // holder keeps none of the earlier row's map state.
                mBinding.billingMapButton.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.ic_map_icon_disabled_38dp))
                // The distance label shows the placeholder text, greyed with the disabled colour.
                mBinding.billingMapDistance.text = context.getString(R.string.daily_call_no_location_distance)
                mBinding.billingMapDistance.setTextColor(ImageUtility.getColor(context, R.color.daily_call_distance_disabled))
            }
            // set location callback
            mBinding.billingLocationContainer.setOnClickListener {
                // select billing location
                mCallback.onBillingSelectPressed(this)
            }
            // update map button
            mBinding.billingMapButton.setOnClickListener {
                // open map
                mCallback.onBillingMapPressed()
            }
            // set callback
            mBinding.customerDetailsBar.setOnClickListener {
                // expand details bar
                expandCallback.onToggleExpanded(bindingAdapterPosition)
            }
        }
    }

    /**
     * Updates location details
     */
    fun updateLocation(billingLocation: CustomerLocationClass,
                               lastLocation: UserLocationClass?,
                               context: Context) {
        // This is the same guard as in bindCustomerDetails, since the method can also be called on
        // its own.
        if (mBinding is ItemOrderCheckoutCustomerDetailsBinding) {
            // has valid location
            mBinding.billingLocationDetailsContainer.visibility = View.VISIBLE
            // This reverses the no-location state: the details are shown and the message is
            // hidden.
            mBinding.billingLocationMessage.visibility = View.INVISIBLE
            // A null description falls back to a placeholder string rather than an empty line.
            mBinding.billingLocationDescription.text = billingLocation.locationDescription
                ?: context.getString(R.string.order_checkout_location_no_description)
            // Null address parts become empty strings. Setting every field each time stops text
            // from a recycled row from showing through.
            mBinding.billingLocationAddress1.text = billingLocation.locationAddress1 ?: ""
            mBinding.billingLocationAddress2.text = billingLocation.locationAddress2 ?: ""
            // City and zip use the same empty-string fallback.
            mBinding.billingLocationCity.text = billingLocation.locationCity ?: ""
            mBinding.billingLocationZip.text = billingLocation.locationZip ?: ""
            // check location coordinate
            if (billingLocation.locationCoordinate != null) {
                // valid coordinate
                mBinding.billingMapButton.isEnabled = true
                // The map is enabled only when the location has a coordinate. The user's last
                // location only affects the distance text.
                mBinding.billingMapButton.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.ic_map_icon_38dp))
                // check for last user location
                if (lastLocation?.location != null) {
                    // has last location
                    val distance = billingLocation.getDistanceToLocation(lastLocation.location)
                    // The distance comes from the billing location's getDistanceToLocation and is
                    // passed as the argument of the daily_call_distance_display format string.
                    // Without a last user location, the placeholder is shown instead.
                    mBinding.billingMapDistance.text =
                        context.getString(R.string.daily_call_distance_display, distance)
                } else {
                    // no last location
                    mBinding.billingMapDistance.text =
                        context.getString(R.string.daily_call_no_location_distance)
                }
                // The enabled colour is used even when only the placeholder distance is shown,
                // because the map itself can still be opened.
                mBinding.billingMapDistance.setTextColor(ImageUtility.getColor(context, R.color.daily_call_distance_enabled))
            } else {
                // invalid coordinate
                mBinding.billingMapButton.isEnabled = false
                // With no coordinate, the map button and distance go back to the disabled state
                // used when there is no billing location.
                mBinding.billingMapButton.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.ic_map_icon_disabled_38dp))
                mBinding.billingMapDistance.text = context.getString(R.string.daily_call_no_location_distance)
                mBinding.billingMapDistance.setTextColor(ImageUtility.getColor(context, R.color.daily_call_distance_disabled))
            }
        }
    }

    /**
     * Callback for billing button presses
     */
    interface Callback {

        /**
         * Called when the select billing location button is pressed
         *
         * @param from The view holder the button was pressed on
         */
        fun onBillingSelectPressed(from: CustomerDetailsViewHolder)

        /**
         * Called when the billing map button is pressed
         */
        fun onBillingMapPressed()

    }

}
