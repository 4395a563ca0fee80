/*
 * Shows the free-stock audit section of the order checkout list. The caller passes a nullable
 * AuditAdapter. Null means the audit is still loading, so a loading message is shown. Otherwise
 * the adapter is attached to the audit list with a new wrap-content layout manager. The header bar
 * toggles expansion through the adapter's ExpandCallback, using the holder's position at click
 * time.
 */
package com.zennovel.morpheus.adapters.sales_orders.orders.order_checkout_viewholders

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zennovel.morpheus.R
import com.zennovel.morpheus.adapters.daily_calls.AuditAdapter
import com.zennovel.morpheus.adapters.layout_managers.WrapContentLinearLayoutManager
import com.zennovel.morpheus.adapters.sales_orders.orders.OrderCheckoutAdapter
import com.zennovel.morpheus.databinding.ItemOrderCheckoutFreeStockBinding

/**
 * Displays the result of a free stock audit
 */
class FreeStockAuditViewHolder(private val mBinding: ViewBinding) :
    RecyclerView.ViewHolder(mBinding.root) {

    /**
     * This holds the layout manager made on the most recent bind that had an adapter. It is
     * replaced on each such bind.
     */
    private var mFreeStockAuditLayoutManager: WrapContentLinearLayoutManager? = null

    /**
     * Displays the free stock audit result
     */
    fun bindFreeStockAudit(expanded: Boolean,
                           context: Context,
                           auditAdapter: AuditAdapter?,
                           expandCallback: OrderCheckoutAdapter.ExpandCallback) {
        // Binds of any other type are ignored, including the click listener.
        if (mBinding is ItemOrderCheckoutFreeStockBinding) {
            // update expanded view
            mBinding.freeStockContainer.visibility = if (expanded) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // set loading or required views
            if (auditAdapter == null) {
                // audit still loading
                mBinding.freeStockAuditList.visibility = View.GONE
                // Loading state: the list is hidden and the loading text is shown.
                mBinding.freeStockLoadingMessage.text =
                    context.getString(R.string.order_checkout_free_stock_audit_loading)
                mBinding.freeStockLoading.visibility = View.VISIBLE
            } else {
                // display audit list
                mFreeStockAuditLayoutManager = WrapContentLinearLayoutManager(context)
                // A new layout manager is made on every bind with an adapter, so none is reused
                // across RecyclerViews.
                mBinding.freeStockAuditList.layoutManager = mFreeStockAuditLayoutManager
                mBinding.freeStockAuditList.adapter = auditAdapter
                // The loading view and list visibilities are swapped, undoing the loading state on
                // a recycled holder.
                mBinding.freeStockLoading.visibility = View.GONE
                mBinding.freeStockAuditList.visibility = View.VISIBLE
            }
            // set callback
            mBinding.freeStockBar.setOnClickListener {
                // expand details bar
                expandCallback.onToggleExpanded(bindingAdapterPosition)
            }
        }
    }

}
