/*
 * Binds the totals section of checkout from the map returned by order.getOrderTotals(context). It
 * writes the subtotal, adjustment, vouchers, shipping, tax and total, each beside a
 * currency-symbol label; only the adjustment and shipping fields are left enabled for editing.
 * Edits pass through MoneyTextWatcher instances, whose onNewValue hands the value to
 * Callback.setAdjustment or setShipping and then calls saveOrder. Watchers are detached before the
 * fields are filled and attached again afterwards, so text set by the code does not reach them.
 * updateTotals rewrites only the derived fields, leaving the editable ones alone.
 */
package com.zennovel.morpheus.adapters.sales_orders.orders.order_checkout_viewholders

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.zennovel.morpheus.adapters.sales_orders.orders.OrderCheckoutAdapter
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass
import com.zennovel.morpheus.databinding.ItemOrderCheckoutOrderTotalsBinding
import com.zennovel.morpheus.utility.MoneyTextWatcher

import java.text.NumberFormat
import java.util.HashMap
import java.util.Locale

class OrderTotalsViewHolder(binding: ViewBinding, callback: Callback) : RecyclerView.ViewHolder(
    binding.root) {

    interface Callback {
        fun setAdjustment(newAdjust: Double?, from: OrderTotalsViewHolder)
        fun setShipping(newShipping: Double?, from: OrderTotalsViewHolder)
        fun saveOrder()
    }

    val mBinding = binding
    val mCallback = callback
    /**
     * Holds the watcher currently attached to each editable field, so a later bind can remove
     * exactly that instance before adding a new one.
     */
    private var mAdjustmentWatcher: MoneyTextWatcher? = null
    private var mShippingWatcher: MoneyTextWatcher? = null

    fun bindOrderTotals(
        order: OrderClass,
        currencyFormat: NumberFormat,
        currencySymbol: String,
        expanded: Boolean,
        context: Context,
        expandCallback: OrderCheckoutAdapter.ExpandCallback
    ) {
        if (mBinding is ItemOrderCheckoutOrderTotalsBinding) {
            mBinding.totalsContainer.visibility = if (expanded) View.VISIBLE else View.GONE
            // Detaching first keeps the setText calls below from reaching the old watchers and
            // triggering a setAdjustment or setShipping call and a save.
            mBinding.orderTotalsAdjustment.removeTextChangedListener(mAdjustmentWatcher)
            mBinding.orderTotalsShipping.removeTextChangedListener(mShippingWatcher)
            val totals = order.getOrderTotals(context)
            mBinding.orderTotalsSubtotal.setText(currencyFormat.format(totals[OrderClass.OrderTotals.SUBTOTAL]))
            mBinding.orderTotalsSubtotal.isEnabled = false
            mBinding.orderTotalsIndicatorSubtotal.text = currencySymbol
            // The adjustment is shown only when it is positive. A value of 0.0 or a negative one
            // leaves the field empty, for example 0.0 → "".
            mBinding.orderTotalsAdjustment.setText(if (totals[OrderClass.OrderTotals.ADJUSTMENT]!! > 0) currencyFormat.format(totals[OrderClass.OrderTotals.ADJUSTMENT]) else "")
            mBinding.orderTotalsAdjustment.isEnabled = true
            mBinding.orderTotalsIndicatorAdjustment.text = currencySymbol
            // The vouchers header, symbol and field are shown together only for a positive amount;
            // otherwise all three are GONE and the row takes no space.
            if (totals[OrderClass.OrderTotals.VOUCHERS] != null && totals[OrderClass.OrderTotals.VOUCHERS]!! > 0) {
                mBinding.orderTotalsHeaderVouchers.visibility = View.VISIBLE
                mBinding.orderTotalsIndicatorVouchers.visibility = View.VISIBLE
                mBinding.orderTotalsVouchers.visibility = View.VISIBLE
                mBinding.orderTotalsVouchers.setText(currencyFormat.format(totals[OrderClass.OrderTotals.VOUCHERS]))
                mBinding.orderTotalsVouchers.isEnabled = false
                mBinding.orderTotalsIndicatorVouchers.text = currencySymbol
            } else {
                mBinding.orderTotalsHeaderVouchers.visibility = View.GONE
                mBinding.orderTotalsIndicatorVouchers.visibility = View.GONE
                mBinding.orderTotalsVouchers.visibility = View.GONE
            }
            // Shipping is written as a plain two-decimal number in the default locale rather than
            // through currencyFormat, for example 5.5 → "5.50". A null shipping value leaves the
            // field empty.
            mBinding.orderTotalsShipping.setText(if (order.orderShipping != null) String.format(
                Locale.getDefault(),
                "%.2f",
                order.orderShipping
            )
            else "")
            mBinding.orderTotalsShipping.isEnabled = true
            mBinding.orderTotalsIndicatorShipping.text = currencySymbol
            mBinding.orderTotalsTax.setText(currencyFormat.format(totals[OrderClass.OrderTotals.TAX]))
            mBinding.orderTotalsTax.isEnabled = false
            mBinding.orderTotalsIndicatorTax.text = currencySymbol
            mBinding.orderTotalsTotal.setText(currencyFormat.format(totals[OrderClass.OrderTotals.TOTAL]))
            mBinding.orderTotalsTotal.isEnabled = false
            mBinding.orderTotalsIndicatorTotal.text = currencySymbol
            mBinding.totalsBar.setOnClickListener {
                expandCallback.onToggleExpanded(
                    bindingAdapterPosition
                )
            }
        }
        // This runs even when the binding is another type, but assignWatchers checks the type
        // again itself.
        assignWatchers()
    }
    
    private fun assignWatchers() {
        if (mBinding is ItemOrderCheckoutOrderTotalsBinding) {
            // Drop the watchers of an earlier bind so they don't pile up
            mBinding.orderTotalsAdjustment.removeTextChangedListener(mAdjustmentWatcher)
            mBinding.orderTotalsShipping.removeTextChangedListener(mShippingWatcher)
            // A fresh watcher is made on every bind, tied to this field and this holder. Each
            // value it reports is stored first and then saved at once, so every accepted edit
            // leads to a saveOrder call.
            mAdjustmentWatcher = MoneyTextWatcher(mBinding.orderTotalsAdjustment, object : MoneyTextWatcher.Callback {
                override fun onNewValue(newValue: Double) {
                    mCallback.setAdjustment(newValue, this@OrderTotalsViewHolder)
                    mCallback.saveOrder()
                }
            })
            mBinding.orderTotalsAdjustment.addTextChangedListener(mAdjustmentWatcher)
            mShippingWatcher = MoneyTextWatcher(mBinding.orderTotalsShipping, object : MoneyTextWatcher.Callback {
                override fun onNewValue(newValue: Double) {
                    mCallback.setShipping(newValue, this@OrderTotalsViewHolder)
                    mCallback.saveOrder()
                }
            })
            mBinding.orderTotalsShipping.addTextChangedListener(mShippingWatcher)
        }
    }
    
    /**
     * Refreshes recalculated totals without a full rebind. Only the disabled subtotal, tax and
     * total fields are written, so a field the user is typing in keeps its text.
     */
    fun updateTotals(totals: HashMap<OrderClass.OrderTotals, Double>, currencyFormat: NumberFormat) {
        if (mBinding is ItemOrderCheckoutOrderTotalsBinding) {
            mBinding.orderTotalsSubtotal.setText(currencyFormat.format(totals[OrderClass.OrderTotals.SUBTOTAL]))
            mBinding.orderTotalsTax.setText(currencyFormat.format(totals[OrderClass.OrderTotals.TAX]))
            mBinding.orderTotalsTotal.setText(currencyFormat.format(totals[OrderClass.OrderTotals.TOTAL]))
        }
    }
    
}
