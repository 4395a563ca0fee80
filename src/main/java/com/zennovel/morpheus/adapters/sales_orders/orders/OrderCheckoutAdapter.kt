/*
 * Builds the order checkout screen as a RecyclerView with a fixed set of section rows: customer
 * details, order details, order items, an optional free-stock audit, optional customer vouchers,
 * and totals. getItemCount and getItemViewType decide which section sits at each position, based
 * on two flags fixed at construction. onCreateViewHolder gives each holder a callback that edits
 * the shared OrderClass, saves it through the host Callback, and refreshes the holder or other
 * rows. Picker dialogs are added through the FragmentManager under fixed tags, so at most one
 * dialog per tag is open at a time. Option lists come in later through onOptionsLoadingCompleted;
 * until then the option pickers do nothing.
 */
package com.zennovel.morpheus.adapters.sales_orders.orders

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.zennovel.morpheus.adapters.daily_calls.AuditAdapter
import com.zennovel.morpheus.adapters.sales_orders.orders.order_checkout_viewholders.CustomerDetailsViewHolder
import com.zennovel.morpheus.adapters.sales_orders.orders.order_checkout_viewholders.CustomerVouchersViewHolder
import com.zennovel.morpheus.adapters.sales_orders.orders.order_checkout_viewholders.FreeStockAuditViewHolder
import com.zennovel.morpheus.adapters.sales_orders.orders.order_checkout_viewholders.OrderDetailsViewHolder
import com.zennovel.morpheus.adapters.sales_orders.orders.order_checkout_viewholders.OrderItemsViewHolder
import com.zennovel.morpheus.adapters.sales_orders.orders.order_checkout_viewholders.OrderTotalsViewHolder
import com.zennovel.morpheus.data.async_loaders.sales.orders.OrderOptionsLoader
import com.zennovel.morpheus.data.async_loaders.sales.products.SingleProductLoader
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass
import com.zennovel.morpheus.data.data_models.customer_models.CustomerLocationClass
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions
import com.zennovel.morpheus.data.data_models.sales_models.voucher_models.CustomerVoucherClass
import com.zennovel.morpheus.data.data_models.user_models.UserClass
import com.zennovel.morpheus.data.data_models.user_models.UserLocationClass
import com.zennovel.morpheus.databinding.ItemOrderCheckoutCustomerDetailsBinding
import com.zennovel.morpheus.databinding.ItemOrderCheckoutCustomerVouchersBinding
import com.zennovel.morpheus.databinding.ItemOrderCheckoutFreeStockBinding
import com.zennovel.morpheus.databinding.ItemOrderCheckoutOrderDetailsBinding
import com.zennovel.morpheus.databinding.ItemOrderCheckoutOrderItemsBinding
import com.zennovel.morpheus.databinding.ItemOrderCheckoutOrderTotalsBinding
import com.zennovel.morpheus.fragments.dialog.DialogDatePickerFragment
import com.zennovel.morpheus.fragments.dialog.DialogLocationPickerFragment
import com.zennovel.morpheus.fragments.dialog.DialogOrderItemEditFragment
import com.zennovel.morpheus.fragments.dialog.DialogOrderOptionSelectFragment
import com.zennovel.morpheus.utility.LogUtility
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Keeps the customer, the order and the host callback for the adapter's lifetime, and mutates the
 * order in place. Changes reach the host only as onSaveOrder(order, false) calls. Whether the
 * free-stock row exists comes from the order, and whether the voucher row exists comes from the
 * customerVouchers flag.
 */
class OrderCheckoutAdapter(customer: CustomerClass, order: OrderClass, customerVouchers: Boolean, context: Context, fragmentManager: FragmentManager, callback: Callback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mCustomer = customer
    private val mOrder = order
    private val mCustomerVouchers = customerVouchers
    private var mFragmentManager = fragmentManager
    private val mContext = context
    private val mCallback = callback
    /**
     * Read once from the order, so turning free stock on or off later does not add or remove the
     * audit row.
     */
    private val mFreeStock = order.orderFreeStock
    /**
     * Holds one expanded flag per adapter position, all true after init. Its size matches the row
     * count at construction, and the position indexes it directly.
     */
    private val mItemExpanded = ArrayList<Boolean>()
    /**
     * Handed to every holder on bind. It flips that row's flag and rebinds only that row, so the
     * holder redraws itself in its new expanded or collapsed state.
     */
    private val mExpandedCallback = object : ExpandCallback {
        override fun onToggleExpanded(index: Int) {
            mItemExpanded[index] = !mItemExpanded[index]
            notifyItemChanged(index)
        }
    }
    /**
     * A locale currency format whose symbol has been blanked in init. The order items holder, the
     * totals holder and the item edit dialog all use this same instance.
     */
    private val mCurrencyFormat: NumberFormat

    /**
     * Resolved once in init from the order's location IDs. Later picker selections write the new
     * ID into the order and update the holder directly, without reassigning these fields.
     */
    private var mBillingLocation: CustomerLocationClass? = null
    private var mShippingLocation: CustomerLocationClass? = null
    /**
     * Null until onOptionsLoadingCompleted runs. While it is null, the carrier, currency, term and
     * tax pickers return without opening, and the currency symbol falls back to none.
     */
    internal var mOrderOptions: OrderOptionsLoader? = null
    /**
     * Set from outside the adapter and passed to the location holders both on bind and after a
     * location is picked.
     */
    internal var mLastUserLocation: UserLocationClass? = null

    /**
     * Recomputed on every getItemCount call. Totals is always the last row; vouchers and audits
     * stay null when their row is absent.
     */
    private var mIndexTotals: Int = 0
    private var mIndexVouchers: Int? = null
    private var mIndexAudits: Int? = null

    /**
     * Implemented by the host screen. Every edit in this adapter ends in onSaveOrder with
     * requiresSync set to false.
     */
    interface Callback {
        fun onSaveOrder(order: OrderClass, requiresSync: Boolean)
        fun onNewItemRequested()
        fun onVoucherInfoClicked(voucher: CustomerVoucherClass, cause: CustomerVoucherClass.Companion.VoucherInfo)
    }

    /**
     * Lets a holder ask the adapter to toggle its row. The index passed in must be the row's
     * adapter position, because it indexes mItemExpanded.
     */
    interface ExpandCallback {
        fun onToggleExpanded(index: Int)
    }

    /**
     * Null until updateAuditAdapter is called. The free-stock holder is bound with whatever value
     * is current at that moment.
     */
    private var mAuditAdapter: AuditAdapter? = null
    var mAuditAdapterCallbacks: AuditAdapter.Callback? = null

    /**
     * Stores the audit adapter and rebinds the audit row, if there is one, so the free-stock
     * holder picks up the new adapter. If free stock is off, it only stores the value.
     */
    fun updateAuditAdapter(auditAdapter: AuditAdapter) {
        mAuditAdapter = auditAdapter
        if (mIndexAudits != null) {
            notifyItemChanged(mIndexAudits!!)
        }
    }

    /**
     * Property initializers above this block have already run, so mFreeStock and mCustomerVouchers
     * are set before itemCount is read below.
     */
    init {

        // From API 24 onward the first locale in the configuration's list is used. Older versions
        // fall back to the single, deprecated locale field.
        val locale: Locale?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.resources.configuration.locales.get(0)
        } else {
            @Suppress("DEPRECATION")
            locale = context.resources.configuration.locale
        }
        // Amounts are formatted without a currency symbol; the symbol is passed to the holders separately
        mCurrencyFormat = NumberFormat.getCurrencyInstance(locale)
        // The cast assumes the currency instance is a DecimalFormat, which is what the JDK's
        // getCurrencyInstance returns for common locales.
        val symbols = (mCurrencyFormat as DecimalFormat).decimalFormatSymbols
        symbols.currencySymbol = ""
        // decimalFormatSymbols returns a copy, so the blanked symbol only takes effect once the
        // copy is set back. For example, a value of 12.5 then formats as "12.50" in an en-US
        // locale instead of "$12.50".
        mCurrencyFormat.decimalFormatSymbols = symbols

        // If the order has no location ID, the field stays null and the holder is bound with no
        // location.
        mBillingLocation = if (order.orderBillingLocation != null) customer.getCustomerLocationWithID(order.orderBillingLocation!!) else null
        mShippingLocation = if (order.orderShippingLocation != null) customer.getCustomerLocationWithID(order.orderShippingLocation!!) else null

        // itemCount calls getItemCount, which also fills the index fields. For example, with free
        // stock on and vouchers off there are 5 rows, so five true flags are added.
        mItemExpanded.clear()
        for(i in 0 until itemCount) {
            mItemExpanded.add(true)
        }
    }

    /**
     * Inflates the binding for the section and wraps it in the matching holder. Each holder gets
     * an anonymous callback that closes over this adapter's order, options and fragment manager.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Holders are only created for a RecyclerView parent; any other parent throws before
        // anything is inflated.
        if (parent !is RecyclerView) {
            throw RuntimeException("Not bound to RecyclerView")
        }

        val vh: RecyclerView.ViewHolder

        // Inflated with attachToRoot set to false; the RecyclerView attaches the view itself.
        val binding = when(viewType) {
            VIEW_TYPE_CUSTOMER_DETAILS -> ItemOrderCheckoutCustomerDetailsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
            VIEW_TYPE_ORDER_DETAILS -> ItemOrderCheckoutOrderDetailsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
            VIEW_TYPE_ORDER_ITEMS -> ItemOrderCheckoutOrderItemsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
            VIEW_TYPE_FREE_STOCK -> ItemOrderCheckoutFreeStockBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
            VIEW_TYPE_CUSTOMER_VOUCHERS -> ItemOrderCheckoutCustomerVouchersBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
            VIEW_TYPE_ORDER_TOTALS -> ItemOrderCheckoutOrderTotalsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
            else -> throw RuntimeException("Unknown View Type")
        }
        // Every section root is made focusable, whatever its type.
        binding.root.isFocusable = true

        vh = when (viewType) {
            VIEW_TYPE_CUSTOMER_DETAILS -> CustomerDetailsViewHolder(binding, object : CustomerDetailsViewHolder.Callback {
                override fun onBillingSelectPressed(from: CustomerDetailsViewHolder) {
                    // The billing and shipping pickers share the tag "PhotoEditFragment", so while
                    // either picker is showing, a second tap on either button does nothing.
                    // Customers with one or no locations get no picker.
                    if (mCustomer.hasMultipleLocations() &&
                        mFragmentManager.findFragmentByTag("PhotoEditFragment") as DialogLocationPickerFragment? == null) {
                        val fragment = DialogLocationPickerFragment
                            .newInstance(object : DialogLocationPickerFragment.Callback {
                                override fun onLocationSelected(location: CustomerLocationClass) {
                                    // Writes only the location ID to the order, saves, and redraws
                                    // this holder in place. mBillingLocation keeps its init value.
                                    mOrder.orderBillingLocation = location.locationID
                                    mCallback.onSaveOrder(mOrder, false)
                                    from.updateLocation(location, mLastUserLocation, mContext)
                                }
                                override fun onLocationCancelled() {
                                }
                            })
                        // The picker receives the customer's full location list. It also receives
                        // the current billing ID as "location_selected" when the order has one, so
                        // it can preselect that location.
                        val args = Bundle()
                        args.putParcelableArrayList("location_list", mCustomer.customerLocations)
                        if (mOrder.orderBillingLocation != null) {
                            args.putLong("location_selected", mOrder.orderBillingLocation!!)
                        }
                        fragment.arguments = args
                        // commitAllowingStateLoss lets the dialog be added even after the host's
                        // state has been saved, instead of throwing. In that case the transaction
                        // may be lost if the activity is later restored.
                        mFragmentManager.beginTransaction()
                            .add(fragment, "PhotoEditFragment").commitAllowingStateLoss()
                    }
                }
                // Only shows a developer toast; no map is opened.
                override fun onBillingMapPressed() {
                    LogUtility.devToast(mContext, "Show Billing Map", Toast.LENGTH_SHORT)
                }
            })
            // The order-details holder drives the shipping location, expected date, free-text
            // fields, and the four option pickers. Each picker writes one ID into the order and
            // saves it.
            VIEW_TYPE_ORDER_DETAILS -> OrderDetailsViewHolder(binding, object : OrderDetailsViewHolder.Callback {
                override fun onShippingSelectPressed(from: OrderDetailsViewHolder) {
                    // Uses the same guard and shared tag as the billing picker, so billing and
                    // shipping pickers can never be open together.
                    if (mCustomer.hasMultipleLocations() &&
                        mFragmentManager.findFragmentByTag("PhotoEditFragment") as DialogLocationPickerFragment? == null) {
                        val fragment = DialogLocationPickerFragment
                            .newInstance(object : DialogLocationPickerFragment.Callback {
                                override fun onLocationSelected(location: CustomerLocationClass) {
                                    mOrder.orderShippingLocation = location.locationID
                                    mCallback.onSaveOrder(mOrder, false)
                                    // Redraws the holder with the picked location;
                                    // mShippingLocation keeps the value resolved in init.
                                    from.updateLocation(location, mLastUserLocation, mContext)
                                }
                                override fun onLocationCancelled() {
                                }
                            })
                        val args = Bundle()
                        args.putParcelableArrayList("location_list", mCustomer.customerLocations)
                        if (mOrder.orderShippingLocation != null) {
                            args.putLong("location_selected", mOrder.orderShippingLocation!!)
                        }
                        fragment.arguments = args
                        mFragmentManager.beginTransaction()
                            .add(fragment, "PhotoEditFragment").commitAllowingStateLoss()
                    }
                }
                override fun onShippingMapPressed() {
                    LogUtility.devToast(mContext, "Show Shipping Map", Toast.LENGTH_SHORT)
                }
                // Opens only one date picker at a time, using the "DatePickerFragment" tag.
                override fun onExpectedDateUpdateRequested(from: OrderDetailsViewHolder) {
                    if (mFragmentManager.findFragmentByTag("DatePickerFragment") as DialogDatePickerFragment? == null) {
                        val fragment = DialogDatePickerFragment
                            .newInstance(object : DialogDatePickerFragment.Callback {
                                // Saves the picked date on the order, then updates the holder's
                                // date text directly instead of rebinding the row.
                                override fun onDateSelected(date: Date) {
                                    mOrder.orderExpected = date
                                    mCallback.onSaveOrder(mOrder, false)
                                    from.updateExpectedDate(date, mContext)
                                }
                                override fun onDateCancelled() {
                                }
                            })
                        fragment.isCancelable = true
                        // Arguments are attached only when the order already has an expected date.
                        // Otherwise the dialog is created with no arguments.
                        if (mOrder.orderExpected != null) {
                            val args = Bundle()
                            // Passed as whole seconds. For example, 90,500 ms becomes 90, because
                            // integer division drops the remainder.
                            args.putLong("selected_date_key", mOrder.orderExpected!!.time / 1000)
                            fragment.arguments = args
                        }
                        mFragmentManager.beginTransaction()
                            .add(fragment, "DatePickerFragment").commitAllowingStateLoss()
                    }
                }
                // Text edits are saved straight away; the holder has already changed the order
                // before calling this.
                override fun onOrderTextChanged() {
                    mCallback.onSaveOrder(mOrder, false)
                }
                override fun onCarrierRequested(from: OrderDetailsViewHolder) {
                    // The size <= 1 check covers the size <= 0 check too, so in effect the carrier
                    // picker opens only when there are at least two carriers.
                    if (mOrderOptions == null || mOrderOptions!!.carrierList == null || mOrderOptions!!.carrierList!!.size <= 0 || mOrderOptions!!.carrierList!!.size <= 1) {
                        return
                    }
                    // Carrier, currency, payment term and tax class all use the tag
                    // "OrderOptionSelectFragment", so only one of these option dialogs can be open
                    // at once.
                    val existing = mFragmentManager.findFragmentByTag("OrderOptionSelectFragment")
                    if ((existing as? DialogOrderOptionSelectFragment) == null) {
                        val fragment = DialogOrderOptionSelectFragment
                            .newInstance(object : DialogOrderOptionSelectFragment.Callback {
                                override fun onSelectionItemSelected(item: DialogOrderOptionSelectFragment.SelectionItem) {
                                    mOrder.orderCarrierID = item.selectionIdentifier
                                    mCallback.onSaveOrder(mOrder, false)
                                    // If the saved ID matches no carrier, the holder shows the
                                    // first carrier in the list. The order still keeps the picked
                                    // ID.
                                    val carrier = mOrderOptions?.getCarrierWithID(mOrder.orderCarrierID) ?: mOrderOptions?.carrierList?.get(0)
                                    from.updateCarrier(carrier, mOrderOptions?.carrierList?.size, mContext)
                                }
                                override fun onCancelled() {
                                }
                            })
                        val args = Bundle()
                        // Options follow the list order, and the index of the order's current
                        // carrier is remembered. For example, with carriers of ID 7 and 9 and the
                        // order on 9, selected is 1. If several entries match, the last one wins.
                        val options = ArrayList<DialogOrderOptionSelectFragment.SelectionItem>()
                        var selected: Int? = null
                        if (mOrderOptions?.carrierList != null) {
                            for (carrier in mOrderOptions!!.carrierList!!) {
                                options.add(DialogOrderOptionSelectFragment.SelectionItem(carrier.carrierName, carrier.carrierID))
                                if (mOrder.orderCarrierID == carrier.carrierID) {
                                    selected = options.size - 1
                                }
                            }
                        }
                        args.putParcelableArrayList(
                            "selection_options",
                            options
                        )
                        // When the order's carrier is not in the list, no "selected_option" is
                        // put, and the dialog opens with nothing preselected.
                        if (selected != null) {
                            args.putInt("selected_option", selected)
                        }
                        fragment.arguments = args
                        mFragmentManager.beginTransaction()
                            .add(fragment, "OrderOptionSelectFragment").commitAllowingStateLoss()
                    }
                }
                override fun onCurrencyRequested(from: OrderDetailsViewHolder) {
                    // Uses the same gate as carriers: at least two currencies must be loaded for
                    // the dialog to open.
                    if (mOrderOptions == null || mOrderOptions!!.currencyList == null || mOrderOptions!!.currencyList!!.size <= 0 || mOrderOptions!!.currencyList!!.size <= 1) {
                        return
                    }
                    val existing = mFragmentManager.findFragmentByTag("OrderOptionSelectFragment")
                    if ((existing as? DialogOrderOptionSelectFragment) == null) {
                        val fragment = DialogOrderOptionSelectFragment
                            .newInstance(object : DialogOrderOptionSelectFragment.Callback {
                                override fun onSelectionItemSelected(item: DialogOrderOptionSelectFragment.SelectionItem) {
                                    mOrder.orderCurrencyID = item.selectionIdentifier
                                    mCallback.onSaveOrder(mOrder, false)
                                    // Falls back to the first currency when the ID is not found,
                                    // just as the carrier picker does.
                                    val currency = mOrderOptions?.getCurrencyWithID(mOrder.orderCurrencyID) ?: mOrderOptions?.currencyList?.get(0)
                                    from.updateCurrency(currency, mOrderOptions?.currencyList?.size, mContext)
                                    // A change of currency changes the symbol shown in the voucher
                                    // and totals rows, so both are refreshed.
                                    updateTotals(true)
                                }
                                override fun onCancelled() {
                                }
                            })
                        val args = Bundle()
                        val options = ArrayList<DialogOrderOptionSelectFragment.SelectionItem>()
                        var selected: Int? = null
                        if (mOrderOptions?.currencyList != null) {
                            for (currency in mOrderOptions!!.currencyList!!) {
                                options.add(DialogOrderOptionSelectFragment.SelectionItem(currency.currencyName, currency.currencyID))
                                if (mOrder.orderCurrencyID == currency.currencyID) {
                                    selected = options.size - 1
                                }
                            }
                        }
                        args.putParcelableArrayList(
                            "selection_options",
                            options
                        )
                        if (selected != null) {
                            args.putInt("selected_option", selected)
                        }
                        fragment.arguments = args
                        mFragmentManager.beginTransaction()
                            .add(fragment, "OrderOptionSelectFragment").commitAllowingStateLoss()
                    }
                }
                override fun onPaymentTermRequested(from: OrderDetailsViewHolder) {
                    // The payment-term picker opens only when two or more terms are loaded.
                    if (mOrderOptions == null || mOrderOptions!!.termList == null || mOrderOptions!!.termList!!.size <= 0 || mOrderOptions!!.termList!!.size <= 1) {
                        return
                    }
                    val existing = mFragmentManager.findFragmentByTag("OrderOptionSelectFragment")
                    if ((existing as? DialogOrderOptionSelectFragment) == null) {
                        val fragment = DialogOrderOptionSelectFragment
                            .newInstance(object : DialogOrderOptionSelectFragment.Callback {
                                override fun onSelectionItemSelected(item: DialogOrderOptionSelectFragment.SelectionItem) {
                                    mOrder.orderTermID = item.selectionIdentifier
                                    mCallback.onSaveOrder(mOrder, false)
                                    // Unlike currency and tax, a term change does not call
                                    // updateTotals, so the totals and voucher rows are not rebound
                                    // here.
                                    val term = mOrderOptions?.getPaymentTermWithID(mOrder.orderTermID) ?: mOrderOptions?.termList?.get(0)
                                    from.updatePaymentTerm(term, mOrderOptions?.termList?.size, mContext)
                                }
                                override fun onCancelled() {
                                }
                            })
                        val args = Bundle()
                        val options = ArrayList<DialogOrderOptionSelectFragment.SelectionItem>()
                        var selected: Int? = null
                        if (mOrderOptions?.termList != null) {
                            for (term in mOrderOptions!!.termList!!) {
                                options.add(DialogOrderOptionSelectFragment.SelectionItem(term.termName, term.termID))
                                if (mOrder.orderTermID == term.termID) {
                                    selected = options.size - 1
                                }
                            }
                        }
                        args.putParcelableArrayList(
                            "selection_options",
                            options
                        )
                        if (selected != null) {
                            args.putInt("selected_option", selected)
                        }
                        fragment.arguments = args
                        mFragmentManager.beginTransaction()
                            .add(fragment, "OrderOptionSelectFragment").commitAllowingStateLoss()
                    }
                }
                override fun onTaxClassRequested(from: OrderDetailsViewHolder) {
                    // The tax-class picker opens only when two or more tax classes are loaded.
                    if (mOrderOptions == null || mOrderOptions!!.taxList == null || mOrderOptions!!.taxList!!.size <= 0 || mOrderOptions!!.taxList!!.size <= 1) {
                        return
                    }
                    val existing = mFragmentManager.findFragmentByTag("OrderOptionSelectFragment")
                    if ((existing as? DialogOrderOptionSelectFragment) == null) {
                        val fragment = DialogOrderOptionSelectFragment
                            .newInstance(object : DialogOrderOptionSelectFragment.Callback {
                                override fun onSelectionItemSelected(item: DialogOrderOptionSelectFragment.SelectionItem) {
                                    mOrder.orderTaxClassID = item.selectionIdentifier
                                    mCallback.onSaveOrder(mOrder, false)
                                    val taxClass = mOrderOptions?.getTaxClassID(mOrder.orderTaxClassID) ?: mOrderOptions?.taxList?.get(0)
                                    from.updateTaxClass(taxClass, mOrderOptions?.taxList?.size, mContext)
                                    // A change of tax class can change the totals, so the totals
                                    // row, and the voucher row if present, are rebound.
                                    updateTotals(true)
                                }

                                override fun onCancelled() {
                                }
                            })
                        val args = Bundle()
                        val options = ArrayList<DialogOrderOptionSelectFragment.SelectionItem>()
                        var selected: Int? = null
                        if (mOrderOptions?.taxList != null) {
                            for (taxClass in mOrderOptions!!.taxList!!) {
                                options.add(DialogOrderOptionSelectFragment.SelectionItem(taxClass.taxName, taxClass.taxID))
                                if (mOrder.orderTaxClassID == taxClass.taxID) {
                                    selected = options.size - 1
                                }
                            }
                        }
                        args.putParcelableArrayList(
                            "selection_options",
                            options
                        )
                        if (selected != null) {
                            args.putInt("selected_option", selected)
                        }
                        fragment.arguments = args
                        mFragmentManager.beginTransaction()
                            .add(fragment, "OrderOptionSelectFragment").commitAllowingStateLoss()
                    }
                }
            })
            VIEW_TYPE_ORDER_ITEMS -> OrderItemsViewHolder(binding, object : OrderItemsViewHolder.Callback {
                // Opens the item editor unless an "OrderItemEditFragment" dialog is already
                // showing. After an edit or delete, it saves the order, updates the items holder
                // at the given index, and refreshes the totals.
                override fun onItemEditRequested(orderItem: OrderClass.OrderItemClass, index: Int, from: OrderItemsViewHolder) {
                    val existing = mFragmentManager.findFragmentByTag("OrderItemEditFragment")
                    if ((existing as? DialogOrderItemEditFragment) == null) {
                        // Looks for the option tax class whose non-null ID equals the item's tax
                        // class. The result stays null if options are not loaded, the item has no
                        // tax class, or nothing matches.
                        var taxClass: OrderOptions.TaxClass? = null
                        if (mOrderOptions?.taxList != null && orderItem.itemTaxClass != null) {
                            for (tc in mOrderOptions!!.taxList!!) {
                                if (tc.taxID != null && tc.taxID == orderItem.itemTaxClass) {
                                    taxClass = tc
                                    break
                                }
                            }
                        }
                        // This path requires a current user, a customer ID on the order, and a
                        // product unit found for the item's UOM ID. If any of these is null, the
                        // !! below throws.
                        val currentUser = UserClass.getCurrentUser(mContext)!!
                        val freeStockUOM = orderItem.itemUOMID
                        // The product unit is looked up for today's date, this customer and the
                        // user's price-list setting, and is then passed to the dialog.
                        val item = SingleProductLoader.getProductUOM(freeStockUOM, currentUser.userSettings.usePriceLists, mOrder.orderCustomerID!!, Date(), mContext.contentResolver)
                        // The order's free-stock flag goes to the dialog as well, along with the
                        // item and its tax class.
                        val dialog = DialogOrderItemEditFragment.newInstance(orderItem, item!!, taxClass, mOrder.orderFreeStock)
                        dialog.setCurrencyFormat(mCurrencyFormat)
                        dialog.setCallback(object : DialogOrderItemEditFragment.Callback {
                            override fun onItemEdited(quantity: Double) {
                                orderItem.itemQuantity = quantity
                                mCallback.onSaveOrder(mOrder, false)
                                from.itemUpdated(index)
                                updateTotals(true)
                            }
                            // A delete sets the quantity to 0 but leaves the item in the order's
                            // list; only the holder is told the item at this index was removed.
                            override fun onItemDeleted() {
                                orderItem.itemQuantity = 0.0
                                mCallback.onSaveOrder(mOrder, false)
                                from.itemRemoved(index)
                                updateTotals(true)
                            }
                            override fun onItemCancelled() {
                            }
                        })
                        mFragmentManager.beginTransaction()
                            .add(dialog, "OrderItemEditFragment").commitAllowingStateLoss()
                    }
                }
                // Passes the request straight to the host; the adapter does not add the item
                // itself.
                override fun onNewItemRequested() {
                    mCallback.onNewItemRequested()
                }
            })
            // Has no callback; its audit adapter is supplied each time the row is bound.
            VIEW_TYPE_FREE_STOCK -> FreeStockAuditViewHolder(binding)
            VIEW_TYPE_CUSTOMER_VOUCHERS -> CustomerVouchersViewHolder(binding, object : CustomerVouchersViewHolder.Callback {
                // Creates the voucher list on first use, appends the redemption, and refreshes
                // totals. It returns the order's new outstanding amount for the holder to show.
                override fun addVoucher(redemption: CustomerVoucherClass): Double {
                    if (mOrder.orderVouchers == null) {
                        mOrder.orderVouchers = ArrayList()
                    }
                    mOrder.orderVouchers!!.add(redemption)
                    // Passes false because the voucher holder made this change and updates itself.
                    // Rebinding it here would redraw the row the user is working in.
                    updateTotals(false)
                    mCallback.onSaveOrder(mOrder, false)
                    return mOrder.getOutstanding(mContext)!!
                }
                // Removes the first voucher equal to the argument, or nothing if none match. The
                // order must already have a voucher list, because of the !!.
                override fun removeVoucher(voucher: CustomerVoucherClass): Double {
                    for (v in mOrder.orderVouchers!!) {
                        if(v.equals(voucher)) {
                            mOrder.orderVouchers!!.remove(v)
                            // Breaking right after the remove stops the for-each iterator from
                            // advancing over a list that changed, which would throw
                            // ConcurrentModificationException.
                            break
                        }
                    }
                    updateTotals(false)
                    mCallback.onSaveOrder(mOrder, false)
                    return mOrder.getOutstanding(mContext)!!
                }
                override fun voucherInfoClicked(voucher: CustomerVoucherClass, cause: CustomerVoucherClass.Companion.VoucherInfo) {
                    mCallback.onVoucherInfoClicked(voucher, cause)
                }
            })
            VIEW_TYPE_ORDER_TOTALS -> OrderTotalsViewHolder(binding, object : OrderTotalsViewHolder.Callback {
                // Adjustment and shipping recompute the holder's totals at once but do not save;
                // saving happens only when the holder calls saveOrder.
                override fun setAdjustment(newAdjust: Double?, from: OrderTotalsViewHolder) {
                    mOrder.orderAdjustment = newAdjust
                    from.updateTotals(mOrder.getOrderTotals(mContext), mCurrencyFormat)
                }
                override fun setShipping(newShipping: Double?, from: OrderTotalsViewHolder) {
                    mOrder.orderShipping = newShipping
                    from.updateTotals(mOrder.getOrderTotals(mContext), mCurrencyFormat)
                }
                override fun saveOrder() {
                    mCallback.onSaveOrder(mOrder, false)
                }
            })
            else -> throw RuntimeException("Unknown View Type")
        }

        return vh
    }

    /**
     * Looks up the section type for the position again, then binds the holder with the matching
     * data. If the holder's class does not match the type, nothing is bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)

        when (viewType) {
            VIEW_TYPE_CUSTOMER_DETAILS -> {
                if (holder is CustomerDetailsViewHolder) {
                    // Passes the row's expanded flag from mItemExpanded, so a row toggled through
                    // mExpandedCallback comes back in its new state.
                    holder.bindCustomerDetails(
                        mBillingLocation,
                        mLastUserLocation,
                        mCustomer.hasLocations(),
                        mItemExpanded[position],
                        mContext,
                        mExpandedCallback
                    )
                }
            }
            VIEW_TYPE_ORDER_DETAILS -> {
                if (holder is OrderDetailsViewHolder) {
                    // Receives mOrderOptions even while it is still null. Once options arrive,
                    // onOptionsLoadingCompleted rebinds this row (position 1).
                    holder.bindOrderDetails(
                        mShippingLocation,
                        mOrder,
                        mLastUserLocation,
                        mCustomer.hasLocations(),
                        mOrderOptions,
                        mItemExpanded[position],
                        mContext,
                        mExpandedCallback
                    )
                }
            }
            VIEW_TYPE_ORDER_ITEMS -> {
                if (holder is OrderItemsViewHolder) {
                    holder.bindOrderItems(
                        mOrder,
                        mCurrencyFormat,
                        ArrayList<OrderOptions.TaxClass>(),
                        mItemExpanded[position],
                        mContext,
                        mExpandedCallback
                    )
                }
            }
            VIEW_TYPE_FREE_STOCK -> {
                if (holder is FreeStockAuditViewHolder) {
                    // Receives the audit adapter set by updateAuditAdapter, or null if none has
                    // been set yet.
                    holder.bindFreeStockAudit(
                        mItemExpanded[position],
                        mContext,
                        mAuditAdapter,
                        mExpandedCallback
                    )
                }
            }
            VIEW_TYPE_CUSTOMER_VOUCHERS -> {
                if (holder is CustomerVouchersViewHolder) {
                    holder.bindVouchers(
                        mCustomer.customerVouchers,
                        mOrder.orderVouchers,
                        mOrderOptions?.getCurrencyWithID(mOrder.orderCurrencyID)?.currencySymbol ?: "",
                        mOrder.getOutstanding(mContext)!!,
                        mItemExpanded[position],
                        mContext,
                        mExpandedCallback
                    )
                }
            }
            VIEW_TYPE_ORDER_TOTALS -> {
                if (holder is OrderTotalsViewHolder) {
                    holder.bindOrderTotals(
                        mOrder,
                        mCurrencyFormat,
                        mOrderOptions?.getCurrencyWithID(mOrder.orderCurrencyID)?.currencySymbol ?: "",
                        mItemExpanded[position],
                        mContext,
                        mExpandedCallback
                    )
                }
            }
            else -> {
                throw RuntimeException("Unknown View Type")
            }
        }
    }

    /**
     * Counts the sections. There are always four (customer, order details, items, totals), plus
     * one each for free stock and vouchers. For example, with both flags set there are 6 rows, and
     * totals sits at index 5.
     */
    override fun getItemCount(): Int {
        var count = 4
        if (mFreeStock) {
            count += 1
        }
        if (mCustomerVouchers) {
            count += 1
        }
        // Computing the indices here as a side effect keeps them in line with the count that
        // RecyclerView sees. For example, with vouchers on and free stock off, vouchers is at 3,
        // totals is at 4, and audits is null.
        mIndexTotals = count - 1
        mIndexVouchers = if (mCustomerVouchers && mFreeStock) {
            4
        } else if (mCustomerVouchers && !mFreeStock) {
            3
        } else {
            null
        }
        mIndexAudits = if (mFreeStock) {
            3
        } else {
            null
        }
        return count
    }

    /**
     * Must agree with getItemCount and its index fields. Positions 0–2 are fixed; positions 3 and
     * 4 depend on the two flags; any higher position maps to totals.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_CUSTOMER_DETAILS
            1 -> VIEW_TYPE_ORDER_DETAILS
            2 -> VIEW_TYPE_ORDER_ITEMS
            3 -> {
                if (mFreeStock) VIEW_TYPE_FREE_STOCK
                else if (mCustomerVouchers) VIEW_TYPE_CUSTOMER_VOUCHERS
                else VIEW_TYPE_ORDER_TOTALS
            }
            // Position 4 holds vouchers only when free stock occupies position 3. Otherwise it is
            // the last row and holds totals.
            4 -> {
                if (mFreeStock && mCustomerVouchers) VIEW_TYPE_CUSTOMER_VOUCHERS else VIEW_TYPE_ORDER_TOTALS
            }
            else -> VIEW_TYPE_ORDER_TOTALS
        }
    }

    /**
     * Stores the loaded options and rebinds only the order-details row. The voucher and totals
     * rows pick up the new currency symbol the next time they are bound.
     */
    fun onOptionsLoadingCompleted(optionsLoader: OrderOptionsLoader) {
        mOrderOptions = optionsLoader
        notifyItemChanged(1)
    }

    /**
     * When vouchers are enabled, voucher exceptions on the order are resolved first, so the
     * rebound rows show the resolved state. The updateVouchers argument controls only whether the
     * voucher row is rebound; the totals row is always rebound.
     */
    internal fun updateTotals(updateVouchers: Boolean) {
        if(mCustomerVouchers) {
            mOrder.resolveVoucherExceptions(mContext)
            if(updateVouchers) {
                if (mIndexVouchers != null) {
                    notifyItemChanged(mIndexVouchers!!)
                }
            }
        }
        notifyItemChanged(mIndexTotals)
    }

    /**
     * Six distinct view-type IDs, one per section, used both to pick a binding and holder and to
     * choose the bind branch.
     */
    companion object {
        private const val VIEW_TYPE_CUSTOMER_DETAILS = 1
        private const val VIEW_TYPE_ORDER_DETAILS = 2
        private const val VIEW_TYPE_ORDER_ITEMS = 3
        private const val VIEW_TYPE_FREE_STOCK = 4
        private const val VIEW_TYPE_CUSTOMER_VOUCHERS = 5
        private const val VIEW_TYPE_ORDER_TOTALS = 6
    }
}
