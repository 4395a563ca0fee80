/*
 * Finds the saved open order of one customer on a single background thread. When there is no such
 * order, it picks the default tax class, carrier, payment term and currency for a new order. An
 * existing order comes back with its items, each with its product looked up, and with every
 * applied voucher and its redeemed value. For defaults, the current user's settings decide tax and
 * currency, and the customer's defaults decide carrier and payment term; otherwise the first row
 * of each table is used. The outcome is posted to the main thread as one of the three callback
 * methods.
 */
package com.zennovel.morpheus.data.async_loaders.sales.orders

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.zennovel.morpheus.R
import com.zennovel.morpheus.data.async_loaders.sales.products.SingleProductLoader
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions.CarrierClass
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions.CurrencyClass
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions.PaymentTermClass
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions.TaxClass
import com.zennovel.morpheus.data.data_models.sales_models.voucher_models.CustomerVoucherClass
import com.zennovel.morpheus.data.data_models.sales_models.voucher_models.CustomerVoucherClass.CustomerVoucherRedeemedClass
import com.zennovel.morpheus.data.data_models.user_models.UserClass
import com.zennovel.morpheus.data.db.MorpheusContract.CarrierEntry
import com.zennovel.morpheus.data.db.MorpheusContract.CurrencyEntry
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerEntry
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerVoucherEntry
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerVoucherRedeemedEntry
import com.zennovel.morpheus.data.db.MorpheusContract.OrderEntry
import com.zennovel.morpheus.data.db.MorpheusContract.OrderItemEntry
import com.zennovel.morpheus.data.db.MorpheusContract.PaymentTermEntry
import com.zennovel.morpheus.data.db.MorpheusContract.TaxEntry
import com.zennovel.morpheus.utility.data_types.Quad
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class OpenOrderLoader {

    interface Callback{

        fun onOrderCollected(order: OrderClass)

        fun onNewOrder(defaultTax: OrderOptions.TaxClass,
                       defaultCarrier: OrderOptions.CarrierClass,
                       defaultPaymentTerm: OrderOptions.PaymentTermClass,
                       defaultCurrency: OrderOptions.CurrencyClass)

        fun onOrderError(errorString: String?)

    }

    /**
     * There is one worker thread, so loads queued from this instance run one after another in
     * submission order.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val handler: Handler = Handler(
            Looper.getMainLooper())

    /**
     * The load needs both a current user and a customer row for customerID; without either it ends
     * in onOrderError with the no-customer message. orderFreeStock chooses whether a free-stock
     * order or a normal open order is searched for.
     */
    fun loadOpenOrders(customerID: Long, orderFreeStock: Boolean, context: Context, callback: Callback){

        executor.execute {

            val contentResolver = context.contentResolver

            var order: OrderClass? = null
            var options: Quad<TaxClass, CarrierClass, PaymentTermClass, CurrencyClass>? = null

            // success and errorString are set by the background work and read by the posted block.
            // success starts true, and only the error paths clear it.
            var success = true
            var errorString: String? = null

            val currentUser = UserClass.getCurrentUser(context)

            // customer is null when the query gives no cursor or the cursor has no row. The cursor
            // is closed before the value is returned.
            val customer = contentResolver.query(
                    CustomerEntry.buildCustomerUri(customerID),
                    null,
                    null,
                    null,
                    null
            )?.run {

                val cc: CustomerClass?

                if(moveToFirst()){
                    cc = CustomerClass(this)
                } else {
                    cc = null
                }

                close()

                cc
            }

            if(currentUser != null && customer != null) {

                // An open order is one whose order_status is NULL. The flag is written as 1 or 0,
                // so orderFreeStock = true adds the condition order_free_stock = 1.
                val orderSelection = "(order_status IS NULL) AND (order_free_stock = " + (if(orderFreeStock) "1" else "0") + ")"

                contentResolver.query(
                        OrderEntry.buildNewOrderForCustomer(customer.customerID),
                        null,
                        orderSelection,
                        null,
                        null
                )?.let {

                    // Only the first matching row is used; any further open orders for this
                    // customer with the same flag are ignored.
                    if (it.moveToFirst()) {

                        //if there is a existing saved open order for this customer
                        //and it matches the requested free stock flag
                        order = OrderClass(it)

                        // Items come from a separate query keyed by the order ID, and each row
                        // becomes an OrderItemClass.
                        contentResolver.query(
                                OrderItemEntry.buildItemsForNewOrder(order!!.orderID),
                                null,
                                null,
                                null,
                                null
                        )?.run {

                            while (moveToNext()){

                                val orderItem = OrderClass.OrderItemClass(this)

                                // Only the first element of the loader's result is kept. It may be
                                // null, which the check below handles.
                                orderItem.itemProduct = SingleProductLoader.loadProduct(orderItem.itemProductItemID,
                                        true,
                                        null,
                                        false,
                                        context.contentResolver).first

                                // The taxable flag and tax class are taken from the product and
                                // override what the item row gave. When no product was found, they
                                // stay as read from the row.
                                if(orderItem.itemProduct != null){

                                    orderItem.itemTaxable = orderItem.itemProduct?.productTaxable

                                    // A non-taxable product clears the item's tax class to null.
                                    orderItem.itemTaxClass = if (orderItem.itemTaxable!!) orderItem.itemProduct!!.productTaxClass else null

                                }

                                // The list is created on the first item, so an order with no item
                                // rows keeps whatever orderItems the OrderClass constructor set.
                                if(order!!.orderItems == null){
                                    order!!.orderItems = ArrayList()
                                }

                                order!!.orderItems!!.add(orderItem)

                            }

                            close()

                        }

                        //load all applied vouchers
                        contentResolver.query(
                                CustomerVoucherRedeemedEntry.buildRedeemForOrderUri(order!!.orderID!!),
                                null,
                                null,
                                null,
                                null
                        )?.run {

                            // Each row links this order to one voucher and holds the value
                            // redeemed against it.
                            while(moveToNext()){

                                val voucherID = getLong(getColumnIndexOrThrow("voucher_id"))

                                // The voucher is read by its ID. A missing cursor or row gives
                                // null, and that voucher is left out of the order.
                                val customerVoucher = contentResolver.query(
                                        CustomerVoucherEntry.buildVoucherUri(voucherID),
                                        null,
                                        null,
                                        null,
                                        null
                                )?.run {

                                    val cvc: CustomerVoucherClass?

                                    if(moveToFirst()){
                                        cvc = CustomerVoucherClass(this)
                                    } else {
                                        cvc = null
                                    }

                                    close()

                                    cvc

                                }

                                if(customerVoucher != null){

                                    if(order!!.orderVouchers == null){
                                        order!!.orderVouchers = ArrayList()
                                    }

                                    // getDouble here reads the outer redemption cursor, because
                                    // the inner run block has already returned. The redeemed value
                                    // therefore comes from this order's redemption row, not from
                                    // the voucher record.
                                    customerVoucher.voucherRedeemed = CustomerVoucherRedeemedClass(
                                            getDouble(getColumnIndexOrThrow("redeemed_value"))
                                    )

                                    order!!.orderVouchers!!.add(customerVoucher)

                                }

                            }

                            close()

                        }

                    } else {

                        /*
                        * if order cannot be found, the order options should be passed to the callback
                        * */
                        var taxClass: TaxClass? = null
                        var currencyClass: CurrencyClass? = null
                        var carrierClass: CarrierClass? = null
                        var paymentTermClass: PaymentTermClass? = null

                        // All four option tables are scanned the same way. The first row becomes
                        // the fallback, and a later row replaces it and ends the scan only when
                        // its ID equals the preferred ID. For example, tax rows with IDs 4, 7 and
                        // 9 and a user taxClassID of 7 give 7, while a taxClassID of 12 or null
                        // leaves 4.
                        contentResolver.query(
                                TaxEntry.CONTENT_URI,
                                null,
                                null,
                                null,
                                null
                        )?.run {

                            while (moveToNext()){

                               val tc = TaxClass(this)

                                if(taxClass == null){

                                    taxClass = tc

                                } else {

                                    // For tax, the preferred ID comes from the current user's
                                    // settings.
                                    if(currentUser.userSettings.taxClassID != null){
                                        if(currentUser.userSettings.taxClassID == tc.taxID){

                                            taxClass = tc

                                            break

                                        }

                                    }

                                }

                            }

                            close()

                        }

                        contentResolver.query(
                                CarrierEntry.CONTENT_URI,
                                null,
                                null,
                                null,
                                null
                        )?.run {

                            while (moveToNext()){

                                val cc = CarrierClass(this)

                                if(carrierClass == null){

                                    carrierClass = cc

                                } else {

                                    // For carriers, the preferred ID comes from the customer
                                    // record, not from the user.
                                    if(customer.customerDefaultCarrier != null){
                                        if(customer.customerDefaultCarrier == cc.carrierID){

                                            carrierClass = cc

                                            break

                                        }
                                    }

                                }

                            }

                            close()
                        }

                        contentResolver.query(
                                PaymentTermEntry.CONTENT_URI,
                                null,
                                null,
                                null,
                                null
                        )?.run {

                            while (moveToNext()){

                                val ptc = PaymentTermClass(this)

                                if(paymentTermClass == null){

                                    paymentTermClass = ptc

                                } else {

                                    // For payment terms, the preferred ID also comes from the
                                    // customer record.
                                    if(customer.customerDefaultPaymentTerm != null){
                                        if(customer.customerDefaultPaymentTerm == ptc.termID){

                                            paymentTermClass = ptc

                                            break

                                        }
                                    }

                                }

                            }

                            close()
                        }

                        contentResolver.query(
                                CurrencyEntry.CONTENT_URI,
                                null,
                                null,
                                null,
                                null
                        )?.run {

                            while (moveToNext()){

                                val cc = CurrencyClass(this)

                                if(currencyClass == null){

                                    currencyClass = cc

                                } else {

                                    // For currency, the preferred ID comes from the user's
                                    // settings, as with tax.
                                    if(currentUser.userSettings.currencyID != null) {
                                        if (currentUser.userSettings.currencyID == cc.currencyID) {

                                            currencyClass = cc

                                            break

                                        }
                                    }

                                }

                            }

                            close()
                        }

                        // Every option must be found; an empty table or a null cursor leaves its
                        // value null. Messages are collected in the order currency, payment terms,
                        // carrier, tax, and the final message is always appended before all are
                        // joined with ", ". For example, an empty carrier table alone gives the
                        // no-carrier text followed by the final text.
                        if(!(currencyClass != null && paymentTermClass != null && carrierClass != null && taxClass != null)){

                            val errors = ArrayList<String?>()

                            if(currencyClass == null){
                                errors.add(context.getString(R.string.open_order_loader_error_no_currency))
                            }

                            if(paymentTermClass == null){
                                errors.add(context.getString(R.string.open_order_loader_error_no_payment_terms))
                            }

                            if(carrierClass == null){
                                errors.add(context.getString(R.string.open_order_loader_error_no_carrier))
                            }

                            if(taxClass == null){
                                errors.add(context.getString(R.string.open_order_loader_error_no_tax_class))
                            }

                            errors.add(context.getString(R.string.open_order_loader_error_final))

                            success = false

                            errorString = TextUtils.join(", ", errors)

                        } else {

                            // All four are non-null here because of the check above. They are
                            // packed as tax, carrier, payment term, currency, the same order in
                            // which onNewOrder takes its arguments.
                            options = Quad(taxClass!!, carrierClass!!, paymentTermClass!!, currencyClass!!)

                        }

                    }

                    // The open-order cursor is closed after either branch.
                    it.close()

                }

            } else {

                // This branch is reached when there is no current user or the customer row is
                // missing.
                success = false

                errorString = context.getString(R.string.open_order_loader_error_no_customer)

            }

            // The callback is referenced directly, so it stays reachable until this block runs on
            // the main looper.
            handler.post {

                // An existing order takes priority; onNewOrder is used only when no order was
                // found and all four options were loaded.
                if(success){
                    if(order != null){
                        callback.onOrderCollected(order!!)
                    } else {
                        // options can be null while success is still true only when the open-order
                        // query returned no cursor, since then neither branch ran. That case ends
                        // in the exception below, thrown on the main thread.
                        if(options != null){
                            callback.onNewOrder(options!!.first,
                                    options!!.second,
                                    options!!.third,
                                    options!!.fourth)
                        } else {
                            //This should never happen - if option and order both == null, and success = true
                            throw RuntimeException("Loaded no order or order options with success")
                        }
                    }
                } else {
                    // errorString holds either the joined option messages or the no-customer
                    // message.
                    callback.onOrderError(errorString)
                }

            }

        }

    }

}
