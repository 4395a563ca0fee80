/*
 * Lists customer vouchers and lets the user start an order for the customer of a voucher they tap.
 * Each time the screen resumes, `loadVouchers` asks a `CustomerVoucherListLoader` for the vouchers
 * and then either binds a `VoucherListAdapter` or shows a status message. `mCustomerVoucherLoader`
 * is shared by `loadVouchers`, the load callback and `onDestroy`: a new load replaces it, the
 * callback clears it and `onDestroy` cancels it. `startOrder` checks the customer and the current
 * user, and shows a dialog for some failures, before it opens `ProductsActivity` with the customer
 * ID.
 */
package com.zennovel.morpheus.activities.sales_orders

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.zennovel.morpheus.R
import com.zennovel.morpheus.adapters.sales_orders.customer_vouchers.VoucherListAdapter
import com.zennovel.morpheus.data.async_loaders.sales.customer_vouchers.CustomerVoucherListLoader
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass
import com.zennovel.morpheus.data.data_models.sales_models.voucher_models.CustomerVoucherClass
import com.zennovel.morpheus.data.data_models.user_models.UserClass
import com.zennovel.morpheus.databinding.ActivityVouchersBinding
import java.util.Date

class VouchersActivity : AppCompatActivity() {

    private lateinit var mBinding : ActivityVouchersBinding

    /**
     * Holds only the load whose callback has not yet run, and is null otherwise, so any call to
     * cancel reaches at most that one load.
     */
    private var mCustomerVoucherLoader : CustomerVoucherListLoader? = null
    private var mAdapter : VoucherListAdapter? = null

    /* Methods */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = ActivityVouchersBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        setSupportActionBar(mBinding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            title = getString(R.string.customer_vouchers_header)
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in `onCreate` refreshes the list every time the screen comes
        // back to the front, for example after returning from `ProductsActivity`.
        loadVouchers()
    }

    override fun onOptionsItemSelected(item: MenuItem) : Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mCustomerVoucherLoader?.cancel()
        mCustomerVoucherLoader = null
    }

    /* Load vouchers */
    private fun loadVouchers() {
        mBinding.statusMessage.text = getString(R.string.customer_voucher_list_loading)
        mBinding.statusMessage.visibility = View.VISIBLE
        mBinding.voucherList.visibility = View.GONE

        // The earlier load is cancelled before its reference is replaced, so when the screen
        // resumes again before a load finishes, only the newest load is kept.
        mCustomerVoucherLoader?.cancel()

        val loader = CustomerVoucherListLoader()
        mCustomerVoucherLoader = loader
        loader.loadCustomerVouchers(this, object : CustomerVoucherListLoader.Callback {
            override fun onVouchersLoaded(customerVouchers: ArrayList<CustomerVoucherClass>?,
                customers: HashMap<Long, CustomerClass>?, currencyLabel : String) {

                // Only a null list shows the no-vouchers message; an empty, non-null list still
                // builds an adapter and shows an empty list.
                if (customerVouchers != null) {
                    // Each load builds a new adapter, which replaces the previous one along with
                    // its data.
                    mAdapter = VoucherListAdapter(customerVouchers, customers, currencyLabel,
                        this@VouchersActivity, object : VoucherListAdapter.Callback {
                            override fun onVoucherSelected(voucher: CustomerVoucherClass, customer: CustomerClass) {
                                // Only vouchers that can still be redeemed start an order
                                if (voucher.voucherType != CustomerVoucherClass.VoucherType.VOUCHER_NOT_REDEEMABLE &&
                                    voucher.voucherType != CustomerVoucherClass.VoucherType.VOUCHER_REDEEMED) {
                                    startOrder(customer)
                                }
                            }
                        })
                    mBinding.voucherList.apply {
                        // A new layout manager is also set on every load.
                        layoutManager = LinearLayoutManager(this@VouchersActivity)
                        adapter = mAdapter
                    }

                    mBinding.voucherList.visibility = View.VISIBLE
                    mBinding.statusMessage.visibility = View.GONE
                } else {
                    // Show the status message instead.
                    mBinding.voucherList.visibility = View.GONE
                    mBinding.statusMessage.visibility = View.VISIBLE
                    mBinding.statusMessage.text = getString(R.string.customer_voucher_list_no_vouchers)
                }

                // Clearing the field marks that no load is pending, so a later cancel in
                // `onDestroy` or in the next `loadVouchers` has no load to act on.
                mCustomerVoucherLoader = null
            }
        })
    }

    /**
     * Has two stages. First, `getOrderAvailableError` may stop the order with a dialog. Then the
     * order opens only if a user is logged in, holds license key 5 and, when price lists are in
     * use, the customer has a price list available for today. A failure in the second stage
     * returns without any message.
     */
    fun startOrder(customer: CustomerClass) {
        // Check if the order is available
        val currentUser = UserClass.getCurrentUser(this)

        // With no logged-in user, price lists count as unused for the availability check.
        val actualUsePriceLists = if (currentUser != null) currentUser.userSettings.usePriceLists else false
        // Stays false unless the user's settings turn price lists on.
        var noPriceList = false

        val orderAvailable = customer.getOrderAvailableError(actualUsePriceLists,
            Date(), this)
        if (orderAvailable != null) {
            // Any error not handled below, or a price-list error for a user holding key 4, falls
            // through to the permission checks.
            when (orderAvailable) {
                CustomerClass.OrderAvailableError.ERROR_NOT_APPROVED -> {
                    val dialogBuilder = AlertDialog.Builder(this)

                    dialogBuilder
                        .setTitle(getString(R.string.daily_call_unapproved_order_dialog_header))
                        .setMessage(getString(R.string.daily_call_unapproved_order_dialog_message,
                            customer.customerName))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.daily_call_unapproved_order_dialog_positive),
                            DialogInterface.OnClickListener { dialog, id ->
                                dialog.dismiss()
                            })

                    val dialog = dialogBuilder.create()
                    dialog.show()

                    return
                }
                // With no current user, or when key 4 is held, this case does not return, and the
                // code goes on to the checks below.
                CustomerClass.OrderAvailableError.ERROR_NO_PRICELIST -> {
                    // The dialog is only shown to users without license key 4
                    if (currentUser != null && !currentUser.checkLicenseForKey(4)) {
                        val dialogBuilder = AlertDialog.Builder(this)

                        dialogBuilder
                            .setTitle(getString(R.string.daily_call_no_pricelist_dialog_header))
                            .setMessage(
                                getString(R.string.daily_call_no_pricelist_order_dialog_message,
                                customer.customerName))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.daily_call_no_pricelist_order_dialog_positive),
                                DialogInterface.OnClickListener { dialog, id ->
                                    dialog.dismiss()
                                })

                        val dialog = dialogBuilder.create()
                        dialog.show()

                        return
                    }
                }
                else -> {}
            }
        }

        // Check the user has permission for orders
        val canDoOrder = if (currentUser != null) {
            val usePriceLists = currentUser.userSettings.usePriceLists
            if (usePriceLists) {
                // Example: with `usePriceLists` true and no price list available today,
                // `noPriceList` becomes true, and the order is blocked even when the user holds
                // key 5.
                if (!customer.hasAvailablePriceList(Date(), this)) {
                    noPriceList = true
                } else {
                    noPriceList = false
                }
            }

            // License key 5 allows placing orders
            currentUser.checkLicenseForKey(5)
        } else {
            false
        }

        // Both conditions must hold; otherwise the method ends and nothing is shown.
        if (canDoOrder == true && !noPriceList) {
            val orderIntent = Intent(this, ProductsActivity::class.java)
            // The customer is passed by ID under this key string, which the receiving activity
            // must read with the same key.
            orderIntent.putExtra("products_activity.customer_id", customer.customerID)
            startActivity(orderIntent)
        }
    }
}
