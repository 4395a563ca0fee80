/*
 * Loads sales orders through the content resolver and builds each one with its items, products,
 * vouchers and customer, plus the currencies the orders use. loadOrders runs on the class's own
 * single worker thread: it first sums a count query, then reads one page of orders, fills each
 * order with nested queries, and finally posts the result to the main thread through the handler.
 * cancel shuts the worker down, after which further loadOrders calls are rejected by the executor.
 * The companion function does similar nested reads synchronously on the caller's thread for
 * unsubmitted new orders, and it returns null instead of calling back.
 */
package com.zennovel.morpheus.data.async_loaders.sales.orders

import android.content.ContentResolver
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.zennovel.morpheus.data.async_loaders.daily_calls.AuditLoader
import com.zennovel.morpheus.data.async_loaders.sales.products.SingleProductLoader
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductClass
import com.zennovel.morpheus.data.data_models.sales_models.voucher_models.CustomerVoucherClass
import com.zennovel.morpheus.data.db.MorpheusContract
import com.zennovel.morpheus.utility.LogUtility

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class OrderLoader {
    /**
     * A single-thread executor runs loads queued on one instance one at a time, in the order
     * loadOrders was called.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Bound to the main looper, so callbacks always run on the UI thread even though the queries
     * run on the worker.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Called on the main thread. On success it receives one page of orders, the distinct
     * currencies those orders reference, and the total count from the count query.
     */
    interface Callback {
        fun onOrdersSuccess(orders: ArrayList<OrderClass>, currencies: ArrayList<OrderOptions.CurrencyClass>, resultCount :Int)
        fun onOrdersFailed(error: String?)
    }

    /**
     * shutdownNow drops queued loads, so their callbacks are never posted, and it interrupts the
     * running one. Any loadOrders call made afterwards throws RejectedExecutionException from
     * execute.
     */
    fun cancel() {
        executor.shutdownNow()
    }

    /**
     * searchResults and searchPage go unchanged into the paged order URI, and orderCustomer is
     * passed to both URI builders as is.
     */
    fun loadOrders(orderCustomer: Long?, searchResults: Int, searchPage: Int, context: Context, callback: Callback) {
        executor.execute {
            val contentResolver: ContentResolver = context.contentResolver
            var orderResult: ArrayList<OrderClass>? = null
            val allCurrencies = ArrayList<Long>()
            val currencyObjects = ArrayList<OrderOptions.CurrencyClass>()
            var resultCount: Int = 0
            // Every row's "count" column is added up. For example, rows of 3 and 4 give a
            // resultCount of 7. A null cursor leaves the count at 0.
            var orderCursor = contentResolver.query(MorpheusContract.OrderEntry.buildAllOrderForUserCustomerCount(null, orderCustomer), null, null, null, null)
            if (orderCursor != null) {
                while (orderCursor.moveToNext()) {
                    resultCount += orderCursor.getInt(orderCursor.getColumnIndexOrThrow("count"))
                }
                orderCursor.close()
            }

            orderCursor = contentResolver.query(MorpheusContract.OrderEntry.buildAllOrderForUserCustomerPaged(null, orderCustomer, searchResults, searchPage), null, null, null, null)

            if (orderCursor != null) {
                while (orderCursor.moveToNext()) {
                    // The list is created lazily, so a page with no rows leaves it null. That case
                    // reaches onOrdersFailed(null) rather than a success with an empty list.
                    if (orderResult == null) {
                        orderResult = ArrayList()
                    }
                    val order = OrderClass(orderCursor)
                    // This keeps each currency ID once, in first-seen order. For example, orders
                    // in currencies 5, 5 and 7 give [5, 7].
                    if (order.orderCurrencyID != null && !allCurrencies.contains(order.orderCurrencyID)) {
                        allCurrencies.add(order.orderCurrencyID!!)
                    }

                    // The orderNew flag goes into the item query along with the ID.
                    val orderItemCursor = contentResolver.query(MorpheusContract.OrderItemEntry.buildAllItemForOrder(order.orderID, order.orderNew), null, null, null, null)
                    if (orderItemCursor != null) {
                        while (orderItemCursor.moveToNext()) {
                            if (order.orderItems == null) {
                                order.orderItems = ArrayList()
                            }
                            val itemClass = OrderClass.OrderItemClass(orderItemCursor)
                            // The product is looked up by the item's product item ID, and only the
                            // first row is used. If no row is found, itemProduct stays unset.
                            val productCursor = contentResolver.query(MorpheusContract.ProductEntry.buildProductForItemUri(itemClass.itemProductItemID), null, null, null, null)
                            if (productCursor != null) {
                                if (productCursor.moveToFirst()) {
                                    itemClass.itemProduct = ProductClass(productCursor)
                                    // With its variants and units, which the order's items are
                                    // shown from.
                                    SingleProductLoader.loadProductData(itemClass.itemProduct!!, null, false, contentResolver)
                                    // The product's taxable flag is a fallback, used only when the
                                    // item row gave no value of its own.
                                    if (itemClass.itemTaxable == null) {
                                        itemClass.itemTaxable = itemClass.itemProduct!!.productTaxable
                                    }
                                }
                                productCursor.close()
                            }

                            order.orderItems!!.add(itemClass)
                        }

                        orderItemCursor.close()
                    }

                    if (order.orderID != null && order.orderID!! == 1L) {
                        LogUtility.found()
                    }
                    // For an order that is not new, the vouchers are read directly from the
                    // order-voucher table, and orderID must be non-null here.
                    if (!order.orderNew) {
                        val voucherCursor = contentResolver.query(MorpheusContract.OrderVoucherEntry.buildVouchersForOrderUri(order.orderID!!), null, null, null, null)
                        if (voucherCursor != null) {
                            while (voucherCursor.moveToNext()) {
                                if (order.orderVouchers == null) {
                                    order.orderVouchers = ArrayList()
                                }
                                val voucher = CustomerVoucherClass(voucherCursor)
                                order.orderVouchers!!.add(voucher)
                            }
                            voucherCursor.close()
                        }
                    } else {
                        // New orders take their vouchers from the redemption records
                        val redeemCursor = contentResolver.query(MorpheusContract.CustomerVoucherRedeemedEntry.buildRedeemForOrderUri(order.orderID!!), null, null, null, null)
                        if (redeemCursor != null) {
                            while (redeemCursor.moveToNext()) {
                                // Each redemption row supplies a voucher ID and the amount
                                // redeemed against this order. If the voucher row is missing, that
                                // redemption is skipped.
                                val voucherID = redeemCursor.getLong(redeemCursor.getColumnIndexOrThrow("voucher_id"))
                                val redeemedValue = redeemCursor.getDouble(redeemCursor.getColumnIndexOrThrow("redeemed_value"))

                                var voucherCursor = contentResolver.query(MorpheusContract.CustomerVoucherEntry.buildVoucherUri(voucherID), null, null, null, null)
                                if (voucherCursor != null) {
                                    if (voucherCursor.moveToFirst()) {
                                        val voucherClass = CustomerVoucherClass(voucherCursor)
                                        voucherClass.voucherRedeemed = CustomerVoucherClass.CustomerVoucherRedeemedClass(redeemedValue)
                                        if (order.orderVouchers == null) {
                                            order.orderVouchers = ArrayList()
                                        }
                                        order.orderVouchers!!.add(voucherClass)
                                    }
                                    voucherCursor.close()
                                }
                            }
                            redeemCursor.close()
                        }
                    }

                    // orderCustomerID is force-unwrapped, so an order row without a customer ID
                    // throws on the executor thread and no callback is posted.
                    // The customer comes with its locations, which the order's billing and shipping
                    // locations are found in.
                    order.orderCustomer = CustomerClass.loadCustomerWithID(order.orderCustomerID!!, true, contentResolver)

                    // orderResult was assigned at the top of this iteration, so it is non-null
                    // here.
                    orderResult.add(order)
                }

                // Currencies are loaded only after every order has been read. An ID with no
                // currency row is skipped, so currencyObjects can be shorter than allCurrencies.
                for (currencyID in allCurrencies) {
                    val currencyCursor = contentResolver.query(MorpheusContract.CurrencyEntry.buildCurrencyUri(currencyID), null, null, null, null)
                    if (currencyCursor != null) {
                        if (currencyCursor.moveToFirst()) {
                            currencyObjects.add(OrderOptions.CurrencyClass(currencyCursor))
                        }
                        currencyCursor.close()
                    }
                }

                orderCursor.close()
            }

            // The var is copied into a val so the posted lambda captures one fixed value and can
            // smart-cast it.
            val finalOrderResult = orderResult
            handler.post {
                if (finalOrderResult != null) {
                    callback.onOrdersSuccess(finalOrderResult, currencyObjects, resultCount)
                } else {
                    callback.onOrdersFailed(null)
                }
            }
        }
    }

    companion object {
        /**
         * This runs blocking queries on the caller's thread. Only orders whose order_status
         * matches the unsubmitted identifier are read, and that identifier is interpolated into
         * the selection string.
         */
        fun getOrdersForSubmission(context: Context, freeStockAuditID: Long?, hasVouchers: Boolean): ArrayList<OrderClass>? {
            var finalOrders: ArrayList<OrderClass>? = null
            val contentResolver = context.contentResolver
            val orderCursor = contentResolver.query(MorpheusContract.OrderEntry.CONTENT_URI_NEW, null, "order_status = ${OrderClass.OrderStatus.getIdentifier(
                    OrderClass.OrderStatus.ORDER_STATUS_UNSUBMITTED)}", null, null)
            if (orderCursor != null) {
                while (orderCursor.moveToNext()) {
                    val orderClass = OrderClass(orderCursor, true)
                    val itemsCursor = contentResolver.query(MorpheusContract.OrderItemEntry.buildItemsForNewOrder(orderClass.orderID), null, null, null, null)
                    // An order is added to the result only when its item cursor is non-null. An
                    // order with zero item rows is still added, with orderItems left null.
                    if (itemsCursor != null) {
                        while (itemsCursor.moveToNext()) {
                            if (orderClass.orderItems == null) {
                                orderClass.orderItems = ArrayList()
                            }
                            orderClass.orderItems!!.add(OrderClass.OrderItemClass(itemsCursor))
                        }
                        // Free-stock orders take the first value of the audit pair loaded for this
                        // order. A null result leaves the audit null.
                        if (orderClass.orderFreeStock) {
                            val result = AuditLoader.loadAudit(freeStockAuditID, null, orderClass.orderID, false, context)
                            orderClass.orderFreeStockAudit = result?.first
                        }
                        if (finalOrders == null) {
                            finalOrders = ArrayList()
                        }

                        finalOrders.add(orderClass)
                        itemsCursor.close()
                    }
                    // When hasVouchers is set, vouchers come from the redemption records, each
                    // paired with its redeemed value.
                    if (hasVouchers) {
                        val redeemCursor = contentResolver.query(MorpheusContract.CustomerVoucherRedeemedEntry.buildRedeemForOrderUri(orderClass.orderID!!), null, null, null, null)
                        if (redeemCursor != null) {
                            while (redeemCursor.moveToNext()) {
                                val voucherCursor = contentResolver.query(MorpheusContract.CustomerVoucherEntry.buildVoucherUri(redeemCursor.getLong(redeemCursor.getColumnIndexOrThrow("voucher_id"))), null, null, null, null)
                                // The let yields the voucher, or null when no row is found, and
                                // also closes the cursor in both cases.
                                val voucherClass = voucherCursor?.let {
                                    if (it.moveToFirst()) {
                                        CustomerVoucherClass(it)
                                    } else {
                                        null
                                    }
                                }.also {
                                    voucherCursor?.close()
                                }
                                if (voucherClass != null) {
                                    if (orderClass.orderVouchers == null) {
                                        orderClass.orderVouchers = ArrayList()
                                    }
                                    // The redeemed value is read from the current redemption row,
                                    // so each voucher carries the amount for this order.
                                    voucherClass.voucherRedeemed = CustomerVoucherClass.CustomerVoucherRedeemedClass(redeemCursor.getDouble(redeemCursor.getColumnIndexOrThrow("redeemed_value")))
                                    orderClass.orderVouchers!!.add(voucherClass)
                                }
                            }
                            redeemCursor.close()
                        }
                    }
                }
                orderCursor.close()
            }
            // This is null when no unsubmitted order reached the result list.
            return finalOrders
        }
    }
}
