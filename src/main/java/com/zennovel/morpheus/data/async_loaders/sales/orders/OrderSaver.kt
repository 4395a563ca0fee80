/*
 * Saves an order and its items through the content resolver on a background thread, then reports
 * the result on the main thread. It first saves the order row. An existing order is updated, or
 * deleted if it has no items, and a new order is inserted only when it has items. If that
 * succeeds, items with a positive quantity are updated or inserted, and items with zero or no
 * quantity are deleted. The order row is removed once every item is gone. Voucher redemptions are
 * then replaced wholesale for the order's ID. The order object is changed in place, with IDs
 * assigned or cleared, and handed back through the callback together with the items that were
 * deleted.
 */
package com.zennovel.morpheus.data.async_loaders.sales.orders

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass
import com.zennovel.morpheus.data.db.MorpheusContract

import java.util.ArrayList
import java.util.concurrent.Executors

class OrderSaver {

    // background executor and handler
    private val executor = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())

    // callback interface
    interface Callback {
        // deleteList is null when no item row was deleted; otherwise it holds the items that were
        // removed from order.orderItems.
        fun onSaveComplete(order: OrderClass, success:Boolean, deleteList:ArrayList<OrderClass.OrderItemClass>?)
    }

    // method to save order in background thread
    fun saveOrder(order: OrderClass, context: Context, callback:Callback) {
        // One worker thread, so successive saves of the same order are applied in call order.
        executor.execute {
            // local success tracker
            var rootSuccess = true
            // get a reference to the content resolver
            val contentResolver = context.contentResolver
            // tracker for deleted items
            var deletedOrderItems: ArrayList<OrderClass.OrderItemClass>? = null
            // if we've created the parent record
            order.orderID?.let { oID ->
                // and we have order items
                if ((order.orderItems?.size ?: 0) > 0) {
                    // The orderNew flag goes into every order URI, so the same flag must be used
                    // for insert, update and delete of one order.
                    if (contentResolver.update(
                            MorpheusContract.OrderEntry.buildAllOrderWithID(
                                oID,
                                order.orderNew
                            ),
                            order.getContentValues(),
                            null, null
                        ) == 0
                    ) {
                        // An update that touches no rows marks the whole save as failed, and item
                        // and voucher writes are then skipped.
                        rootSuccess = false

                    }
                } else {
                    // but there's no point in keeping the empty order
                    if (contentResolver.delete(
                            MorpheusContract.OrderEntry.buildAllOrderWithID(
                                oID,
                                order.orderNew
                            ), null, null
                        ) > 0
                    )
                        // Clearing the ID lets a later save insert a fresh row if items are added
                        // again. A failed delete leaves the ID and success unchanged.
                        order.orderID = null
                }
            } ?: run {
                // A new order with null or empty items writes nothing and still reports success.
                order.orderItems?.let { items ->
                    if(items.size>0) {
                        val orderID = MorpheusContract.OrderEntry.getOrderIDFromUri(
                            contentResolver.insert(
                                MorpheusContract.OrderEntry.buildAllOrder(
                                    order.orderNew
                                ), order.getContentValues()
                            )
                        )
                        // The ID is parsed from the URI returned by the insert; a null result
                        // means the insert failed.
                        order.orderID = orderID
                        if (orderID == null) {
                            rootSuccess = false
                        }
                    }
                }
            }
            // if the root has successfully saved
            if(rootSuccess) {
                // if we have items
                order.orderItems?.let { items ->
                    for (item in items) {
                        // save items that have quantities set, delete the rest
                        if ((item.itemQuantity ?: 0.0) > 0.0) {
                            // Item write failures clear rootSuccess but the loop continues, so
                            // other items may still be saved.
                            item.itemID?.let {
                                if (contentResolver.update(
                                        MorpheusContract.OrderItemEntry.buildAllItemWithID(
                                            it, item.itemNew == true
                                        ), item.getContentValues(order.orderID), null, null
                                    ) == 0
                                ) {
                                    rootSuccess = false
                                }
                            } ?: run {
                                // Newly inserted items get their ID back, so a second save updates
                                // them instead of inserting duplicates.
                                val itemID = MorpheusContract.OrderItemEntry.getItemIDFromUri(
                                    contentResolver.insert(
                                        MorpheusContract.OrderItemEntry.buildAllItem(item.itemNew == true),
                                        item.getContentValues(order.orderID)
                                    )
                                )
                                item.itemID = itemID
                                if (itemID == null) {
                                    rootSuccess = false
                                }
                            }
                        } else {
                            // An item with no quantity and no ID was never stored, so it stays in
                            // orderItems without any database call.
                            item.itemID?.let {
                                if (contentResolver.delete(
                                        MorpheusContract.OrderItemEntry.buildAllItemWithID(
                                            it,
                                            item.itemNew == true
                                        ), null, null
                                    ) > 0
                                ) {
                                    // Only items whose row was actually deleted are collected, and
                                    // they are removed from the order after the loop so the list
                                    // is not changed while it is being iterated.
                                    if (deletedOrderItems == null)
                                        deletedOrderItems = ArrayList()
                                    deletedOrderItems?.add(item)
                                }
                            }

                        }
                    }
                }
                deletedOrderItems?.let { dOIs ->
                    deletedOrderItems = ArrayList()
                    for (item in dOIs) {
                        deletedOrderItems!!.add(item)
                        order.orderItems?.remove(item)
                    }
                    // if we've removed all items
                    if (order.orderItems?.size ?: -1 == 0) {
                        // remove the order record
                        if (contentResolver.delete(
                                MorpheusContract.OrderEntry.buildAllOrderWithID(
                                    order.orderID,
                                    order.orderNew
                                ), null, null
                            ) > 0
                        )
                            order.orderID = null
                    }
                }
                // Existing redemption rows for the order are deleted first and then re-inserted
                // from orderVouchers, so a null or empty voucher list clears all of them.
                order.orderID?.let { oID ->
                    // delete all older vouchers
                    contentResolver.delete(
                        MorpheusContract.CustomerVoucherRedeemedEntry.buildRedeemForOrderUri(oID), null, null
                    )
                    // if we have vouchers
                    order.orderVouchers?.let { ovs ->
                        if (ovs.size > 0) {
                            // loop through updated list
                            for (cvc in order.orderVouchers!!) {
                                // Vouchers with no voucherRedeemed record are skipped and end up
                                // with no redemption row.
                                cvc.voucherRedeemed?.let { ok ->
                                    contentResolver.insert(
                                        MorpheusContract.CustomerVoucherRedeemedEntry.CONTENT_URI,
                                        ok.getContentValues(order.orderID!!, cvc.voucherID)
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // I'm done here
            handler.post {
                // Always posted, even on failure, with the order as modified above.
                callback.onSaveComplete(order, rootSuccess, deletedOrderItems)
            }
        }
    }

    fun cancel() {
        // Interrupts a save in progress, which can leave some rows written and others not, and no
        // callback is sent for that save.
        executor.shutdownNow()
    }
}
