package com.zennovel.morpheus.adapters.sales_orders.orders.order_checkout_viewholders

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zennovel.morpheus.adapters.sales_orders.orders.OrderCheckoutAdapter
import com.zennovel.morpheus.adapters.sales_orders.orders.OrderCheckoutVoucherAdapter
import com.zennovel.morpheus.data.data_models.sales_models.voucher_models.CustomerVoucherClass
import com.zennovel.morpheus.databinding.ItemOrderCheckoutCustomerVouchersBinding

/**
 * Lists applicable customer vouchers
 */
class CustomerVouchersViewHolder(val mBinding: ViewBinding, val mCallback: Callback) :
    RecyclerView.ViewHolder(mBinding.root) {

    /**
     * This is rebuilt on every bind, so changeRemainingTotal only reaches the adapter from the
     * latest bind and does nothing before the first one.
     */
    var mVoucherAdapter: OrderCheckoutVoucherAdapter? = null

    /**
     * Displays applicable vouchers
     */
    fun bindVouchers(voucherList: ArrayList<CustomerVoucherClass>,
                     redemptionList: ArrayList<CustomerVoucherClass>?,
                     currencySymbol: String,
                     remainingTotal: Double,
                     expanded: Boolean,
                     context: Context,
                     expandCallback: OrderCheckoutAdapter.ExpandCallback) {
        // Binding is skipped entirely unless it is a vouchers layout binding, leaving
        // mVoucherAdapter unchanged.
        if (mBinding is ItemOrderCheckoutCustomerVouchersBinding) {
            // update expanded view
            mBinding.customerVoucherContainer.visibility = if (expanded) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // create list
            mBinding.customerVoucherList.layoutManager = LinearLayoutManager(context)
            // A new adapter and layout manager are created on each bind, so list scroll state is
            // not kept across rebinds.
            mVoucherAdapter = OrderCheckoutVoucherAdapter(voucherList, redemptionList, currencySymbol, remainingTotal, context,
                object : OrderCheckoutVoucherAdapter.Callback {
                    // The Double returned by the outer callback is passed straight back to the
                    // list adapter.
                    override fun onVoucherAdded(redemption: CustomerVoucherClass): Double {
                        // add redemption
                        return mCallback.addVoucher(redemption)
                    }

                    override fun onVoucherRemoved(voucher: CustomerVoucherClass): Double {
                        // remove redemption
                        return mCallback.removeVoucher(voucher)
                    }

                    override fun onVoucherInfoClicked(
                        voucher: CustomerVoucherClass,
                        cause: CustomerVoucherClass.Companion.VoucherInfo
                    ) {
                        // display voucher info
                        mCallback.voucherInfoClicked(voucher, cause)
                    }

                })
            mBinding.customerVoucherList.adapter = mVoucherAdapter
            // set callback
            mBinding.customerVoucherBar.setOnClickListener {
                // expand details bar
                expandCallback.onToggleExpanded(bindingAdapterPosition)
            }
        }
    }

    /**
     * Changes the remaining total value
     *
     * @param newTotal The new remaining total
     */
    fun changeRemainingTotal(newTotal: Double) {
        // Only updates the adapter when one exists; safe to call before binding as a no-op.
        mVoucherAdapter?.setRemainingTotal(newTotal)
    }

    /**
     * Callback for voucher events
     */
    interface Callback {

        /**
         * Called when a voucher redemption should be added
         *
         * @param redemption The customer voucher redemption to add
         */
        fun addVoucher(redemption: CustomerVoucherClass): Double

        /**
         * Called when a voucher redemption should be removed
         *
         * @param voucher The customer voucher to remove the redemption from
         */
        fun removeVoucher(voucher: CustomerVoucherClass): Double

        /**
         * Called when voucher info is clicked
         *
         * @param voucher The voucher to display info for
         * @param cause The cause of the display request
         */
        fun voucherInfoClicked(voucher: CustomerVoucherClass, cause: CustomerVoucherClass.Companion.VoucherInfo)

    }

}
