package com.zennovel.morpheus.fragments.sales_orders.orders

/**
 * Tag for this fragment's log output, keeping its messages filterable.
 */
private const val LOG_TAG: String = "OrderCheckoutFragment"
