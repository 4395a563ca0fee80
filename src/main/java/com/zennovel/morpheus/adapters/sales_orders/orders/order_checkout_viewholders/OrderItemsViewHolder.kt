/*
 * Binds the order-items section of the checkout list. It shows or hides the summary container by
 * the expanded flag and fills a nested list with the order's items through OrderItemAdapter. Taps
 * are sent back out: an item tap goes to Callback.onItemEditRequested with that item's position in
 * order.orderItems, the add button goes to onNewItemRequested, and the header bar goes to the
 * expand callback. itemUpdated and itemRemoved only refresh the nested adapter, so they have no
 * effect until bindOrderItems has run.
 */
package com.zennovel.morpheus.adapters.sales_orders.orders.order_checkout_viewholders

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.zennovel.morpheus.adapters.sales_orders.orders.OrderCheckoutAdapter
import com.zennovel.morpheus.adapters.sales_orders.orders.OrderItemAdapter
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions
import com.zennovel.morpheus.databinding.ItemOrderCheckoutOrderItemsBinding

import java.text.NumberFormat
import java.util.ArrayList

class OrderItemsViewHolder(binding: ViewBinding, callback: Callback) : RecyclerView.ViewHolder(
    binding.root) {

    interface Callback {
        fun onNewItemRequested()
        fun onItemEditRequested(orderItem: OrderClass.OrderItemClass, index: Int, from: OrderItemsViewHolder)
    }

    val mBinding = binding
    val mCallback = callback
    var mOrderAdapter: OrderItemAdapter? = null

    fun bindOrderItems(
        order: OrderClass,
        currencyFormat: NumberFormat,
        orderTaxClasses: ArrayList<OrderOptions.TaxClass>,
        expanded: Boolean,
        context: Context,
        expandCallback: OrderCheckoutAdapter.ExpandCallback
    ) {
        // The binding is typed only as ViewBinding, so with any other binding type the whole bind
        // is skipped and mOrderAdapter keeps its previous value.
        if (mBinding is ItemOrderCheckoutOrderItemsBinding) {
            mBinding.orderSummaryContainer.visibility = if (expanded) View.VISIBLE else View.GONE
            mBinding.orderSummaryList.layoutManager = LinearLayoutManager(context)
            // A new adapter is built on every bind. The edit index is looked up with indexOf when
            // the tap happens, so the first item equal to the tapped one is reported, and an item
            // no longer in the list gives -1.
            mOrderAdapter = OrderItemAdapter(
                context,
                { orderItem -> mCallback.onItemEditRequested(orderItem,
                    order.orderItems!!.indexOf(
                    orderItem
                ), this@OrderItemsViewHolder) },
                order.orderItems,
                currencyFormat,
                orderTaxClasses
            )
            mBinding.orderSummaryList.adapter = mOrderAdapter
            mBinding.orderSummaryBar.setOnClickListener {
                // bindingAdapterPosition is read at click time rather than at bind time, so it
                // reflects the holder's current place in the outer list.
                expandCallback.onToggleExpanded(bindingAdapterPosition)
            }
            mBinding.orderItemsAddButton.setOnClickListener { onNewItemRequested() }
        }
    }

    private fun onNewItemRequested() {
        mCallback.onNewItemRequested()
    }

    /**
     * The index must fall inside the nested adapter's current list, for example the one passed out
     * through onItemEditRequested.
     */
    fun itemUpdated(index: Int) {
        mOrderAdapter?.notifyItemChanged(index)
    }
    
    fun itemRemoved(index: Int) {
        mOrderAdapter?.notifyItemRemoved(index)
    }
    
}
