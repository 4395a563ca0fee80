/*
 * Models a sales order and moves it between a SQLite row (read from a Cursor, written as
 * ContentValues), an Android Parcel, and JSON from a remote API, and computes its money totals.
 * The nested OrderItemClass does the same for each line item. OrderStatus maps enum values to the
 * integer codes used in the database and JSON. OrderTotals keys the map returned by
 * getOrderTotals. Dates arrive from the database and JSON as seconds and are held as millisecond
 * Date objects. getOrderTotals assigns each item a tax class, sums the items, adds shipping and
 * adjustment, and then subtracts vouchers; getOutstanding and resolveVoucherExceptions both build
 * on that result.
 */
package com.zennovel.morpheus.data.data_models.sales_models.order_models

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.zennovel.morpheus.R
import com.zennovel.morpheus.data.data_models.audit_models.AuditClass
import com.zennovel.morpheus.data.data_models.custom_field_models.CustomFieldObjectClass
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass.OrderStatus.Companion.withIdentifier
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass.OrderStatus.ORDER_STATUS_UNKNOWN
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderClass.OrderTotals.*
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions.TaxClass
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductClass
import com.zennovel.morpheus.data.data_models.sales_models.voucher_models.CustomerVoucherClass
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.Date

/**
 * An order with its header fields, line items and vouchers. Custom fields are handled by
 * CustomFieldObjectClass, and every load and save path calls super first so those values travel
 * with the order.
 */
class OrderClass : CustomFieldObjectClass, Parcelable {

    //Properties
    var orderID: Long? = null
    /**
     * Read from the cursor only when the row has an order_hash column, and written back only for
     * new orders. JSON loading sets it to null.
     */
    var orderHash: String? = null
    var orderCustomerID: Long? = null
    /**
     * Selects the branch in getContentValues. New orders save their hash and free-stock flag;
     * existing ones need an expiry date and a created date.
     */
    var orderNew: Boolean = false
    /**
     * Persisted to the database only for new orders. JSON loading always sets it to false.
     */
    var orderFreeStock: Boolean = false
    /**
     * Held only in memory. The copy constructor carries it over, but no cursor, JSON or parcel
     * path reads or writes it.
     */
    var orderFreeStockAudit: AuditClass? = null
    var orderPO: String? = null
    /**
     * Nullable, but every constructor leaves a non-null value. getContentValues dereferences it
     * with !!, so it must not be set to null before saving.
     */
    var orderStatus: OrderStatus? = OrderStatus.ORDER_STATUS_UNKNOWN
    var orderComment: String? = null
    /**
     * Held in milliseconds, but stored as whole seconds in the database, JSON and parcel, so any
     * sub-second part is dropped on a round trip.
     */
    var orderCreated: Date? = null
    var orderCreatedID: Long? = null
    var orderBillingLocation: Long? = null
    var orderShippingLocation: Long? = null
    var orderExpected: Date? = null
    var orderCarrierID: Long? = null
    var orderCurrencyID: Long? = null
    var orderTermID: Long? = null
    var orderTaxClassID: Long? = null
    /**
     * Holds a file name, not a path. getSignatureFile resolves it inside the app's signature
     * folder.
     */
    var orderSignature: String? = null
    /**
     * Null rather than empty when there are no items. The JSON constructor creates the list only
     * when it reaches the first item.
     */
    var orderItems: ArrayList<OrderItemClass>? = null
    /**
     * A null value counts as 0.0 in getOrderTotals. The value is taxed at the order's rate, so a
     * negative adjustment also lowers the tax.
     */
    var orderAdjustment: Double? = null
    var orderShipping: Double? = null
    /**
     * List order matters: resolveVoucherExceptions trims or removes vouchers starting from the
     * last one.
     */
    var orderVouchers: ArrayList<CustomerVoucherClass>? = null
    /**
     * None of the constructors here fills this field.
     */
    var orderCustomer: CustomerClass? = null

    //Constructors
    constructor() : super() {
        this.orderID = null
        this.orderHash = null
        this.orderCustomerID = null
        this.orderNew = false
        this.orderFreeStock = false
        this.orderFreeStockAudit = null
        this.orderPO = null
        this.orderStatus = OrderStatus.ORDER_STATUS_UNKNOWN
        this.orderComment = null
        this.orderCreated = null
        this.orderCreatedID = null
        this.orderBillingLocation = null
        this.orderShippingLocation = null
        this.orderExpected = null
        this.orderCarrierID = null
        this.orderCurrencyID = null
        this.orderTermID = null
        this.orderTaxClassID = null
        this.orderSignature = null
        this.orderItems = null
    }

    /**
     * Copies the fields one by one. Date objects, the audit and any other object references are
     * shared with the source order, not duplicated.
     */
    constructor(order: OrderClass) : super(order) {
        this.orderID = order.orderID
        this.orderHash = order.orderHash
        this.orderCustomerID = order.orderCustomerID
        this.orderNew = order.orderNew
        this.orderFreeStock = order.orderFreeStock
        this.orderFreeStockAudit = order.orderFreeStockAudit
        this.orderPO = order.orderPO
        this.orderStatus = order.orderStatus
        this.orderComment = order.orderComment
        this.orderCreated = order.orderCreated
        this.orderCreatedID = order.orderCreatedID
        this.orderBillingLocation = order.orderBillingLocation
        this.orderShippingLocation = order.orderShippingLocation
        this.orderExpected = order.orderExpected
        this.orderCarrierID = order.orderCarrierID
        this.orderCurrencyID = order.orderCurrencyID
        this.orderTermID = order.orderTermID
        this.orderTaxClassID = order.orderTaxClassID
        this.orderSignature = order.orderSignature
        // A fresh list lets callers add or remove items on the copy without changing the source
        // order. The OrderItemClass objects inside are still the same instances, so editing one
        // item changes both orders.
        if (order.orderItems != null) {
            this.orderItems = ArrayList()
            this.orderItems!!.addAll(order.orderItems!!)
        } else this.orderItems = null
    }

    /**
     * Reads the new_order flag from the row. Only the value 1 counts as new; 0 or any other value
     * loads the order as existing.
     */
    constructor(cursor: Cursor) : this(cursor, cursor.getInt(cursor.getColumnIndexOrThrow("new_order")) == 1)

    /**
     * getColumnIndexOrThrow throws if a column is missing, so the query must select every column
     * read this way. Only order_free_stock, order_hash and order_created_date are checked with
     * getColumnIndex first and may be left out.
     */
    constructor(cursor: Cursor, newOrder: Boolean) : super(cursor, "order_custom_fields") {
        this.orderID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
        this.orderCustomerID = cursor.getLong(cursor.getColumnIndexOrThrow("order_customer"))
        this.orderNew = newOrder
        // A null status column gives UNKNOWN. Codes that withIdentifier does not map, such as 1 or
        // 4, also give UNKNOWN.
        this.orderStatus = if (!cursor.isNull(cursor.getColumnIndexOrThrow("order_status"))) {
            withIdentifier(cursor.getInt(cursor.getColumnIndexOrThrow("order_status")))
        } else ORDER_STATUS_UNKNOWN
        // A missing column and any value other than 1 both leave the flag false.
        this.orderFreeStock = cursor.getColumnIndex("order_free_stock") > -1 && cursor.getInt(cursor.getColumnIndexOrThrow("order_free_stock")) == 1
        this.orderHash = if (cursor.getColumnIndex("order_hash") > -1 && !cursor.isNull(cursor.getColumnIndexOrThrow("order_hash"))) {
            cursor.getString(cursor.getColumnIndexOrThrow("order_hash"))
        } else null
        this.orderExpected = if (!cursor.isNull(cursor.getColumnIndexOrThrow("order_expected")))
            // Converts stored seconds to milliseconds. For example, a stored value of 1700000000
            // becomes Date(1700000000000).
            Date(cursor.getLong(cursor.getColumnIndexOrThrow("order_expected")) * 1000) else null
        this.orderAdjustment = if (!cursor.isNull(cursor.getColumnIndexOrThrow("order_adjustment")))
            cursor.getDouble(cursor.getColumnIndexOrThrow("order_adjustment")) else null
        this.orderShipping = if (!cursor.isNull(cursor.getColumnIndexOrThrow("order_shipping")))
            cursor.getDouble(cursor.getColumnIndexOrThrow("order_shipping")) else null
        this.orderBillingLocation = if (!cursor.isNull(cursor.getColumnIndexOrThrow("order_billing_location")))
            cursor.getLong(cursor.getColumnIndexOrThrow("order_billing_location")) else null
        this.orderShippingLocation = if (!cursor.isNull(cursor.getColumnIndexOrThrow("order_shipping_location")))
            cursor.getLong(cursor.getColumnIndexOrThrow("order_shipping_location")) else null
        this.orderCarrierID = if (!cursor.isNull(cursor.getColumnIndexOrThrow("order_carrier_id")))
            cursor.getLong(cursor.getColumnIndexOrThrow("order_carrier_id")) else null
        this.orderCurrencyID = if (!cursor.isNull(cursor.getColumnIndexOrThrow("order_currency_id")))
            cursor.getLong(cursor.getColumnIndexOrThrow("order_currency_id")) else null
        this.orderPO = cursor.getString(cursor.getColumnIndexOrThrow("order_po"))
        this.orderTermID = if (!cursor.isNull(cursor.getColumnIndexOrThrow("order_term_id")))
            cursor.getLong(cursor.getColumnIndexOrThrow("order_term_id")) else null
        this.orderTaxClassID = if (!cursor.isNull(cursor.getColumnIndexOrThrow("order_tax_id")))
            cursor.getLong(cursor.getColumnIndexOrThrow("order_tax_id")) else null
        this.orderSignature = if (!cursor.isNull(cursor.getColumnIndexOrThrow("order_signature")))
            cursor.getString(cursor.getColumnIndexOrThrow("order_signature")) else null
        this.orderComment = cursor.getString(cursor.getColumnIndexOrThrow("order_comment"))
        this.orderCreatedID = cursor.getLong(cursor.getColumnIndexOrThrow("order_created_id"))
        // The created date is optional in the query. When the column is missing or null,
        // orderCreated stays null, and getContentValues would then fail for an existing order.
        this.orderCreated = if (cursor.getColumnIndex("order_created_date") > -1 &&
                !cursor.isNull(cursor.getColumnIndexOrThrow("order_created_date")))
            Date(cursor.getLong(cursor.getColumnIndexOrThrow("order_created_date")) * 1000) else null
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. Each nullable field is
     * preceded by a presence byte; 0 means null and nothing else follows.
     */
    constructor(parcel: Parcel) : super(parcel) {
        this.orderID = if (parcel.readByte().toInt() == 0) null else parcel.readLong()
        this.orderHash = if (parcel.readByte().toInt() == 0) null else parcel.readString()
        this.orderCustomerID = if (parcel.readByte().toInt() == 0) null else parcel.readLong()
        // writeToParcel writes 1 for true and 2 for false, so only the byte 1 reads back as true.
        this.orderNew = parcel.readByte() == 1.toByte()
        this.orderFreeStock = parcel.readByte() == 1.toByte()
        this.orderPO = parcel.readString()
        // A missing status byte (0) restores UNKNOWN. This is also how a null status comes back
        // after a round trip.
        this.orderStatus = if (parcel.readByte().toInt() == 0) ORDER_STATUS_UNKNOWN else withIdentifier(parcel.readInt())
        this.orderComment = parcel.readString()
        // The created date travels as whole seconds and is scaled back up here. For example, 1500
        // ms is written as 1 and restored as 1000 ms.
        this.orderCreated = if (parcel.readByte().toInt() == 0) null else Date(parcel.readLong() * 1000)
        this.orderCreatedID = if (parcel.readByte().toInt() == 0) null else parcel.readLong()
        // Unlike the created date, the expected date travels as raw milliseconds and needs no
        // scaling.
        this.orderExpected = if (parcel.readByte().toInt() == 0) null else Date(parcel.readLong())
        this.orderAdjustment = if (parcel.readByte().toInt() == 0) null else parcel.readDouble()
        this.orderShipping = if (parcel.readByte().toInt() == 0) null else parcel.readDouble()
        this.orderBillingLocation = if (parcel.readByte().toInt() == 0) null else parcel.readLong()
        this.orderShippingLocation = if (parcel.readByte().toInt() == 0) null else parcel.readLong()
        this.orderCarrierID = if (parcel.readByte().toInt() == 0) null else parcel.readLong()
        this.orderCurrencyID = if (parcel.readByte().toInt() == 0) null else parcel.readLong()
        this.orderTermID = if (parcel.readByte().toInt() == 0) null else parcel.readLong()
        this.orderTaxClassID = if (parcel.readByte().toInt() == 0) null else parcel.readLong()
        this.orderSignature = if (parcel.readByte().toInt() == 0) null else parcel.readString()
        // The items list is read last, matching writeTypedList at the end of writeToParcel.
        // Vouchers, the customer and the free-stock audit are not in the parcel, so they come back
        // null.
        this.orderItems = parcel.createTypedArrayList(OrderItemClass.CREATOR)
    }

    /**
     * Takes the order id from the JSON "id" key and delegates to the next constructor.
     */
    constructor(json: JSONObject, context: Context) : this(json, json.getLong(API_KEY_ID), context)

    /**
     * getLong, getInt and getString throw JSONException when a key is missing. That makes
     * customer, status, expected date, PO, comment and items required, while the other fields are
     * checked with isNull first.
     */
    constructor(json: JSONObject, inOrderID: Long, context: Context) : super(json) {
        this.orderID = inOrderID
        this.orderCustomerID = json.getLong(API_KEY_CUSTOMER)
        this.orderNew = false
        this.orderFreeStock = false
        this.orderStatus = withIdentifier(json.getInt(API_KEY_STATUS))
        this.orderHash = null
        // The API sends the expected date in seconds; it is multiplied up to milliseconds here.
        this.orderExpected = Date(json.getLong(API_KEY_EXPECTED_DATE)*1000)
        this.orderAdjustment = if (!json.isNull(API_KEY_ADJUSTMENT)) json.getDouble(API_KEY_ADJUSTMENT) else null
        this.orderShipping = if (!json.isNull(API_KEY_SHIPPING)) json.getDouble(API_KEY_SHIPPING) else null
        this.orderBillingLocation = if (!json.isNull(API_KEY_BILLING_LOCATION)) json.getLong(API_KEY_BILLING_LOCATION) else null
        this.orderShippingLocation = if (!json.isNull(API_KEY_SHIPPING_LOCATION)) json.getLong(API_KEY_SHIPPING_LOCATION) else null
        this.orderCarrierID = if (!json.isNull(API_KEY_CARRIER)) json.getLong(API_KEY_CARRIER) else null
        // Currency comes as a nested object. The id is read only when both the object and its id
        // field are non-null.
        this.orderCurrencyID = if (!json.isNull(API_KEY_CURRENCY) && !json.getJSONObject(API_KEY_CURRENCY).isNull(API_KEY_CURRENCY_ID)) {
            json.getJSONObject(API_KEY_CURRENCY).getLong(API_KEY_CURRENCY_ID)
        } else null
        this.orderPO = json.getString(API_KEY_PO)
        this.orderTermID = if (!json.isNull(API_KEY_TERM_ID)) json.getLong(API_KEY_TERM_ID) else null
        this.orderTaxClassID = if (!json.isNull(API_KEY_TAX_CLASS)) json.getLong(API_KEY_TAX_CLASS) else null
        this.orderSignature = null
        this.orderComment = json.getString(API_KEY_COMMENT)
        this.orderCreatedID = if (!json.isNull(API_KEY_CREATED_ID)) json.getLong(API_KEY_CREATED_ID) else null
        this.orderCreated = if (!json.isNull(API_KEY_CREATED_DATE)) Date(json.getLong(API_KEY_CREATED_DATE) * 1000) else null
        // Items arrive as a JSON object whose values are item objects. The key names are ignored,
        // and list order follows the iteration order of keys().
        val items = json.getJSONObject(API_KEY_ITEMS)
        for (itemKey in items.keys()) {
            if (this.orderItems == null) this.orderItems = ArrayList()
            this.orderItems!!.add(OrderItemClass(items.getJSONObject(itemKey)))
        }
        // Vouchers are read only when the value is an array. A missing key or a value of another
        // type leaves orderVouchers null.
        if (json.has(API_KEY_VOUCHERS) && json[API_KEY_VOUCHERS] is JSONArray) {
            val vouchers = json.getJSONArray(API_KEY_VOUCHERS)
            val n = vouchers.length()
            for (i in 0 until n) {
                val cvc = CustomerVoucherClass(vouchers.getJSONObject(i), context)
                if (this.orderVouchers == null) this.orderVouchers = ArrayList()
                this.orderVouchers!!.add(cvc)
            }
        }
    }

    /**
     * The integer codes are 0, 2, 3, 5 and 6. Codes 1 and 4 have no matching status and map to
     * UNKNOWN.
     */
    enum class OrderStatus {
        ORDER_STATUS_UNKNOWN,
        ORDER_STATUS_CANCELLED,
        ORDER_STATUS_OPEN,
        ORDER_STATUS_PROCESSING,
        ORDER_STATUS_COMPLETE,
        ORDER_STATUS_UNSUBMITTED;

        /**
         * UNKNOWN has no code and returns null. Callers that need an integer, such as
         * writeToParcel, must exclude UNKNOWN first.
         */
        fun getIdentifier(): Int? {
            return when (this) {
                ORDER_STATUS_UNKNOWN -> null
                ORDER_STATUS_CANCELLED -> 0
                ORDER_STATUS_OPEN -> 2
                ORDER_STATUS_PROCESSING -> 3
                ORDER_STATUS_COMPLETE -> 5
                ORDER_STATUS_UNSUBMITTED -> 6
            }
        }

        companion object {
            /**
             * Null and unmapped codes both return UNKNOWN. For example, withIdentifier(4) gives
             * ORDER_STATUS_UNKNOWN and withIdentifier(3) gives ORDER_STATUS_PROCESSING.
             */
            fun withIdentifier(identifier: Int?): OrderStatus {
                if (identifier != null) {
                    return when (identifier) {
                        0 -> ORDER_STATUS_CANCELLED
                        2 -> ORDER_STATUS_OPEN
                        3 -> ORDER_STATUS_PROCESSING
                        5 -> ORDER_STATUS_COMPLETE
                        6 -> ORDER_STATUS_UNSUBMITTED
                        else -> ORDER_STATUS_UNKNOWN
                    }
                }
                return ORDER_STATUS_UNKNOWN
            }

            /**
             * This is the static form of getIdentifier. It also accepts a null status, which falls
             * through to the else branch and throws.
             */
            fun getIdentifier(status: OrderStatus?): Int? {
                return when (status) {
                    ORDER_STATUS_UNKNOWN -> null
                    ORDER_STATUS_CANCELLED -> 0
                    ORDER_STATUS_OPEN -> 2
                    ORDER_STATUS_PROCESSING -> 3
                    ORDER_STATUS_COMPLETE -> 5
                    ORDER_STATUS_UNSUBMITTED -> 6
                    else -> throw RuntimeException("Unknown OrderStatus (UnReachable)")
                }
            }
        }
    }

    /**
     * Custom fields are written first because super(parcel) reads them first. Each nullable field
     * then gets a presence byte followed by its value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        if (this.orderID == null) {
            dest.writeByte(0)
        } else {
            dest.writeByte(1)
            dest.writeLong(this.orderID!!)
        }
        if (this.orderHash == null) {
            dest.writeByte(0)
        } else {
            dest.writeByte(1)
            dest.writeString(this.orderHash!!)
        }
        if (this.orderCustomerID == null) {
            dest.writeByte(0)
        } else {
            dest.writeByte(1)
            dest.writeLong(this.orderCustomerID!!)
        }
        // Booleans are written as 1 for true and 2 for false. The reader only tests for 1, so no
        // presence byte is needed.
        dest.writeByte((if (this.orderNew) 1 else 2).toByte())
        dest.writeByte((if (this.orderFreeStock) 1 else 2).toByte())
        dest.writeString(this.orderPO)
        // UNKNOWN has no integer code, so both UNKNOWN and null are written as an absent status.
        if (this.orderStatus != null && this.orderStatus != ORDER_STATUS_UNKNOWN) {
            dest.writeByte(1)
            dest.writeInt(this.orderStatus!!.getIdentifier()!!)
        } else dest.writeByte(0)
        dest.writeString(this.orderComment)
        if (this.orderCreated == null) {
            dest.writeByte(0)
        } else {
            dest.writeByte(1)
            // The created date is stored as seconds; integer division drops the milliseconds.
            dest.writeLong(this.orderCreated!!.time / 1000)
        }
        if (this.orderCreatedID == null) {
            dest.writeByte(0)
        } else {
            dest.writeByte(1)
            dest.writeLong(this.orderCreatedID!!)
        }
        if (this.orderExpected == null) {
            dest.writeByte(0)
        } else {
            dest.writeByte(1)
            // The expected date is written as raw milliseconds, matching the unscaled read in the
            // Parcel constructor.
            dest.writeLong(this.orderExpected!!.time)
        }
        if (this.orderAdjustment == null) {
            dest.writeByte(0)
        } else {
            dest.writeByte(1)
            dest.writeDouble(this.orderAdjustment!!)
        }
        if (this.orderShipping == null) {
            dest.writeByte(0)
        } else {
            dest.writeByte(1)
            dest.writeDouble(this.orderShipping!!)
        }
        if (this.orderBillingLocation == null) {
            dest.writeByte(0)
        } else {
            dest.writeByte(1)
            dest.writeLong(this.orderBillingLocation!!)
        }
        if (this.orderShippingLocation == null) {
            dest.writeByte(0)
        } else {
            dest.writeByte(1)
            dest.writeLong(this.orderShippingLocation!!)
        }
        if (this.orderCarrierID == null) {
            dest.writeByte(0)
        } else {
            dest.writeByte(1)
            dest.writeLong(this.orderCarrierID!!)
        }
        if (this.orderCurrencyID == null) {
            dest.writeByte(0)
        } else {
            dest.writeByte(1)
            dest.writeLong(this.orderCurrencyID!!)
        }
        if (this.orderTermID == null) {
            dest.writeByte(0)
        } else {
            dest.writeByte(1)
            dest.writeLong(this.orderTermID!!)
        }
        if (this.orderTaxClassID == null) {
            dest.writeByte(0)
        } else {
            dest.writeByte(1)
            dest.writeLong(this.orderTaxClassID!!)
        }
        if (this.orderSignature == null) {
            dest.writeByte(0)
        } else {
            dest.writeByte(1)
            dest.writeString(this.orderSignature)
        }

        // writeTypedList accepts a null list, and createTypedArrayList then reads back null, so a
        // missing items list round-trips as null.
        dest.writeTypedList(this.orderItems)
    }

    @JvmOverloads
    fun getContentValues(expires: Date? = null): ContentValues? {
        val values = ContentValues()
        // Starts from the custom-field values that CustomFieldObjectClass builds for the
        // order_custom_fields column.
        values.putAll(super.getContentValues("order_custom_fields"))
        // _id is left out when there is no id, so an insert lets the database assign one.
        if (this.orderID != null) values.put("_id", this.orderID)
        // For an UNKNOWN status, getIdentifier returns null, which stores a null order_status.
        values.put("order_status", this.orderStatus!!.getIdentifier())
        values.put("order_customer", this.orderCustomerID)
        // New orders save their free-stock flag (as 1 or 0) and their hash. Existing orders must
        // instead be given an expiry date, stored in seconds, and the method throws when it is
        // missing.
        if (this.orderNew) {
            values.put("order_free_stock", if (this.orderFreeStock) 1 else 0)
            values.put("order_hash", this.orderHash)
        } else if (expires != null)
            values.put("order_expires", expires.time / 1000)
        else throw RuntimeException("Get Content Values for existing order and null expires")
        // Converts the expected date from milliseconds back to the seconds used by the cursor
        // constructor.
        values.put("order_expected", if (this.orderExpected != null) this.orderExpected!!.time / 1000 else null)
        values.put("order_adjustment", this.orderAdjustment)
        values.put("order_shipping", this.orderShipping)
        values.put("order_billing_location", this.orderBillingLocation)
        values.put("order_shipping_location", this.orderShippingLocation)
        values.put("order_adjustment", this.orderAdjustment)
        values.put("order_shipping", this.orderShipping)
        values.put("order_carrier_id", this.orderCarrierID)
        values.put("order_currency_id", this.orderCurrencyID)
        values.put("order_po", this.orderPO)
        values.put("order_term_id", this.orderTermID)
        values.put("order_tax_id", this.orderTaxClassID)
        values.put("order_signature", this.orderSignature)
        values.put("order_comment", this.orderComment)
        values.put("order_created_id", this.orderCreatedID)
        // Only existing orders save a created date, and for them orderCreated must be non-null,
        // because !! throws otherwise.
        if (!this.orderNew) values.put("order_created_date", this.orderCreated!!.time / 1000)
        return values
    }

    /**
     * Returns true only when at least one item has a positive quantity. For example, a list
     * holding one item with quantity 0 gives false here, while hasOrderItems gives true.
     */
    fun hasItems(): Boolean {
        if (this.orderItems != null) {
            for (item in this.orderItems!!) {
                if (item.itemQuantity != null && item.itemQuantity!! > 0) return true
            }
        }
        return false
    }

    /**
     * Counts list entries only and ignores quantities.
     */
    fun hasOrderItems(): Boolean {
        return this.orderItems != null && this.orderItems!!.size > 0
    }

    /**
     * The folder name comes from a string resource and sits under the app's private files
     * directory. mkdirs creates the folder if it is missing. The returned File may not exist yet,
     * because only the folder is created.
     */
    fun getSignatureFile(context: Context): File? {
        return if (this.orderSignature != null) {
            val appFolder = File(context.filesDir, context.resources.getString(R.string.order_signature_folder_name))
            appFolder.mkdirs()
            File(appFolder, this.orderSignature!!)
        } else null
    }

    /**
     * Builds the item array in submit format using OrderItemClass.getJSONObject. Returns null
     * instead of an empty array when the list has no items.
     */
    fun getItems(): JSONArray? {
        var items: JSONArray? = null
        for (item in this.orderItems!!) {
            if (items == null) items = JSONArray()
            items.put(item.getJSONObject())
        }
        return items
    }

    /**
     * An item matches only when both the product item id and the unit-of-measure id are equal. The
     * first match in list order is returned.
     */
    fun getOrderItem(productID: Long, uomID: Long): OrderItemClass? {
        if (this.orderItems != null) {
            for (itemClass in this.orderItems!!) {
                if (itemClass.itemProductItemID != null && itemClass.itemProductItemID == productID &&
                    itemClass.itemUOMID != null && itemClass.itemUOMID == uomID)
                    return itemClass
            }
        }
        return null
    }

    fun hasVouchers(): Boolean {
        return if (this.orderVouchers != null) !this.orderVouchers!!.isEmpty() else false
    }

    /**
     * Adds only vouchers that have a redemption record. Returns an empty array, never null, when
     * none qualify.
     */
    fun getVoucherList(): JSONArray {
        val vouchers = JSONArray()
        if (this.orderVouchers != null && !this.orderVouchers!!.isEmpty()) {
            for (cvc in this.orderVouchers!!) {
                if (cvc.voucherRedeemed != null) vouchers.put(cvc.getJSONObject())
            }
        }
        return vouchers
    }

    /**
     * For example, take an order tax class of 10% and one taxable item at 20 x 2 using the order's
     * class. With shipping 5, adjustment -2 and no vouchers, the subtotal is 40 and item tax is 4.
     * Shipping tax (0.5) and adjustment tax (-0.2) bring total tax to 4.3. The ex-voucher total is
     * 40 - 2 + 5 + 4.3 = 47.3.
     */
    fun getOrderTotals(context: Context?): HashMap<OrderTotals, Double> {
        val adjustment = this.orderAdjustment ?: 0.0
        var voucherTotal = 0.0
        if (this.orderVouchers != null) {
            for (cvc in this.orderVouchers!!) {
                // A VOUCHER_REDEEMED voucher counts its full voucherValue. Any other type counts
                // its redeemed amount, or 0 when it has no redemption record.
                voucherTotal +=
                    if (cvc.voucherType != CustomerVoucherClass.VoucherType.VOUCHER_REDEEMED)
                        cvc.voucherRedeemed?.redeemValue ?: 0.0
                    else cvc.voucherValue
            }
        }
        val shipping = this.orderShipping ?: 0.0
        // The order's tax class is loaded once and reused for every item, for shipping and for the
        // adjustment. Without it, no tax is added at all.
        val orderTaxClass = if (this.orderTaxClassID != null)
            TaxClass.loadTaxClass(this.orderTaxClassID, context) else null
        var subTotal = 0.0
        var tax = 0.0
        if (this.orderItems != null) {
            for (itemClass in this.orderItems!!) {
                // A taxable product uses its own tax class, or falls back to the order's class. A
                // non-taxable product, or an item with no product loaded, gets no class.
                var taxClassID = if (itemClass.itemProduct != null) {
                    if (itemClass.itemProduct!!.productTaxable == true) {
                        itemClass.itemProduct!!.productTaxClass ?: this.orderTaxClassID
                    } else null
                } else null
                // Overwrites the stored itemTaxClass on every item each time totals are computed,
                // which changes what getItemPrice sees afterwards.
                itemClass.itemTaxClass = taxClassID
                // An item whose itemTaxable is null is treated as taxable.
                if (itemClass.itemTaxable == null || itemClass.itemTaxable == true) {
                    if (itemClass.itemTaxClass != null && orderTaxClass != null) {
                        val taxClass = TaxClass.loadTaxClass(itemClass.itemTaxClass, context)
                        // Uses the item's own rate only when it differs from the order's class and
                        // loads successfully; otherwise the order's rate applies. A null
                        // taxPercent counts as 0%.
                        val ordTaxClass = if (taxClass != null && itemClass.itemTaxClass != orderTaxClass.taxID)
                            taxClass else orderTaxClass
                        // An override price wins over the list price. itemPrice and itemQuantity
                        // must be non-null here, because !! throws otherwise.
                        val itemPrice = if (itemClass.itemPriceOverride != null)
                            itemClass.itemPriceOverride!! else itemClass.itemPrice!!
                        val itemTotal = itemPrice * itemClass.itemQuantity!!
                        subTotal += itemTotal
                        tax += itemTotal * ((ordTaxClass.taxPercent ?: 0.0) / 100)
                        continue
                    }
                }
                // Items that are not taxed, or that reach here without both tax classes, add only
                // their price times quantity to the subtotal.
                val itemPrice = if (itemClass.itemPriceOverride != null)
                    itemClass.itemPriceOverride!! else itemClass.itemPrice!!
                subTotal += itemPrice * itemClass.itemQuantity!!
            }
        }
        // The order's tax rate also applies to shipping and adjustment
        val orderTaxRate = if (orderTaxClass != null) orderTaxClass.taxPercent!! / 100 else 0.0
        // Shipping and adjustment are taxed at the order's rate. For example, at 10%, shipping 5
        // and adjustment -2 add 0.5 - 0.2 = 0.3 to the tax.
        tax += orderTaxRate * shipping + adjustment * orderTaxRate
        val exVoucherTotal = subTotal + adjustment + shipping + tax
        // The result goes below zero when the vouchers exceed the ex-voucher total;
        // resolveVoucherExceptions works against that case.
        val total = exVoucherTotal - voucherTotal
        return hashMapOf(
            Pair(SUBTOTAL, subTotal), Pair(ADJUSTMENT, adjustment),
            Pair(VOUCHERS, voucherTotal), Pair(SHIPPING, shipping),
            Pair(TAX, tax), Pair(EX_VOUCHER_TOTAL, exVoucherTotal),
            Pair(TOTAL, total)
        )
    }

    /**
     * This is the grand total after vouchers are subtracted.
     */
    fun getOutstanding(context: Context): Double? {
        return this.getOrderTotals(context)[TOTAL]
    }

    /**
     * Repeats until the voucher total no longer exceeds the ex-voucher total, recomputing totals
     * on every pass. On each pass, a last voucher that is part-redeemable and redeems more than
     * the ex-voucher total is capped to that total; any other last voucher is removed. For
     * example, with an ex-voucher total of 30 and one part-redeemable voucher redeeming 45, the
     * first pass caps it at 30 and the loop ends. Returns true if anything was changed.
     */
    fun resolveVoucherExceptions(context: Context): Boolean {
        var vouchersTotalEtc = this.getOrderTotals(context)
        var changes = false
        while (vouchersTotalEtc[VOUCHERS]!! > vouchersTotalEtc[EX_VOUCHER_TOTAL]!!) {
            changes = true
            if (this.orderVouchers!!.last().voucherType == CustomerVoucherClass.VoucherType.VOUCHER_PART_REDEEMABLE &&
                this.orderVouchers!!.last().voucherRedeemed?.redeemValue ?: 0.0 > vouchersTotalEtc[EX_VOUCHER_TOTAL]!!) {
                this.orderVouchers!!.last().voucherRedeemed?.redeemValue = vouchersTotalEtc[EX_VOUCHER_TOTAL]!!
            } else this.orderVouchers!!.removeLast()
            vouchersTotalEtc = this.getOrderTotals(context)
        }
        return changes
    }

    /**
     * Does nothing when the customer has no locations. If a default address is missing, that
     * location becomes null.
     */
    fun setOrderDefaultLocations(customer: CustomerClass) {
        if (customer.hasLocations()) {
            this.orderShippingLocation = customer.initDefaultShippingAddress()?.locationID
            this.orderBillingLocation = customer.initDefaultBillingAddress()?.locationID
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * One line of an order, identified by a product item id and a unit of measure, with its
     * quantity, prices and tax state.
     */
    class OrderItemClass: Parcelable {

        var itemID: Long? = null
        /**
         * Null until loaded. getContentValues dereferences it with !!, and only new items save the
         * price override.
         */
        var itemNew: Boolean? = null
        /**
         * No constructor here fills this field. getOrderTotals reads it to choose the item's tax
         * class, and without a product the item goes untaxed.
         */
        var itemProduct: ProductClass? = null
        var itemProductItemID: Long? = null
        var itemUOMID: Long? = null
        var itemQuantity: Double? = null
        var itemPrice: Double? = null
        /**
         * When set, this takes the place of itemPrice in totals, in displayed prices and in the
         * submitted price.
         */
        var itemPriceOverride: Double? = null
        /**
         * A stored value that getItemTotal overwrites with price times quantity.
         */
        var itemTotal: Double? = null
        /**
         * Set by the JSON constructor and by getOrderTotals. The cursor constructor does not read
         * it, so it stays null there until totals run.
         */
        var itemTaxClass: Long? = null
        /**
         * Set only by the copy and Parcel constructors. getOrderTotals treats null as taxable, but
         * getItemPrice dereferences it with !! once a tax class is present.
         */
        var itemTaxable: Boolean? = null

        constructor() {
            this.itemID = null
            this.itemNew = null
            this.itemProduct = null
            this.itemProductItemID = null
            this.itemUOMID = null
            this.itemQuantity = null
            this.itemPrice = null
            this.itemPriceOverride = null
            this.itemTotal = null
            this.itemTaxClass = null
            this.itemTaxable = null
        }

        /**
         * The product reference is shared with the source item, not duplicated.
         */
        constructor(item: OrderItemClass) {
            this.itemID = item.itemID
            this.itemNew = item.itemNew
            this.itemProduct = item.itemProduct
            this.itemProductItemID = item.itemProductItemID
            this.itemUOMID = item.itemUOMID
            this.itemQuantity = item.itemQuantity
            this.itemPrice = item.itemPrice
            this.itemPriceOverride = item.itemPriceOverride
            this.itemTotal = item.itemTotal
            this.itemTaxClass = item.itemTaxClass
            this.itemTaxable = item.itemTaxable
        }

        /**
         * The field order must match writeToParcel. itemProduct is not parcelled and comes back
         * null. Booleans travel as an int after their presence byte.
         */
        constructor(parcel: Parcel) {
            this.itemID = if (parcel.readByte().toInt() == 0) null else parcel.readLong()
            this.itemNew = if (parcel.readByte().toInt() == 0) null else parcel.readInt() == 1
            this.itemProduct = null
            this.itemProductItemID = if (parcel.readByte().toInt() == 0) null else parcel.readLong()
            this.itemUOMID = if (parcel.readByte().toInt() == 0) null else parcel.readLong()
            this.itemQuantity = if (parcel.readByte().toInt() == 0) null else parcel.readDouble()
            this.itemPrice = if (parcel.readByte().toInt() == 0) null else parcel.readDouble()
            this.itemPriceOverride = if (parcel.readByte().toInt() == 0) null else parcel.readDouble()
            this.itemTotal = if (parcel.readByte().toInt() == 0) null else parcel.readDouble()
            this.itemTaxClass = if (parcel.readByte().toInt() == 0) null else parcel.readLong()
            this.itemTaxable = if (parcel.readByte().toInt() == 0) null else parcel.readInt() == 1
        }

        /**
         * item_price_override is the only optional column. The tax class and taxable flag are not
         * read from the row and stay null.
         */
        constructor(cursor: Cursor) {
            this.itemID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
            this.itemNew = cursor.getInt(cursor.getColumnIndexOrThrow("new_order_item")) == 1
            this.itemProduct = null
            this.itemProductItemID = cursor.getLong(cursor.getColumnIndexOrThrow("item_product_item_id"))
            this.itemUOMID = cursor.getLong(cursor.getColumnIndexOrThrow("item_uom_id"))
            this.itemQuantity = cursor.getDouble(cursor.getColumnIndexOrThrow("item_quantity"))
            this.itemPrice = cursor.getDouble(cursor.getColumnIndexOrThrow("item_price"))
            this.itemPriceOverride = if (cursor.getColumnIndex("item_price_override") > -1 &&
                !cursor.isNull(cursor.getColumnIndexOrThrow("item_price_override")))
                    cursor.getDouble(cursor.getColumnIndexOrThrow("item_price_override")) else null
            this.itemTotal = cursor.getDouble(cursor.getColumnIndexOrThrow("item_total"))
        }

        /**
         * The API's discount_price becomes itemPrice. A tax class id of 0 or less is stored as
         * null.
         */
        constructor(json: JSONObject) {
            this.itemID = json.getLong(API_KEY_ID)
            this.itemNew = false
            this.itemProduct = null
            this.itemProductItemID = json.getLong(API_KEY_PRODUCT)
            this.itemUOMID = json.getLong(API_KEY_UOM)
            this.itemQuantity = json.getDouble(API_KEY_QUANTITY)
            this.itemPrice = json.getDouble(API_KEY_PRICE)
            this.itemPriceOverride = null
            this.itemTotal = json.getDouble(API_KEY_TOTAL)
            this.itemTaxClass = if (json.getLong(API_KEY_TAX_CLASS_ID) > 0) json.getLong(API_KEY_TAX_CLASS_ID) else null
        }

        /**
         * API_KEY_* names are read from server JSON and API_SUBMIT_* names are written on submit.
         * The product key matches in both, but the unit-of-measure and price keys differ.
         */
        companion object {
            private const val API_KEY_ID = "id"
            private const val API_KEY_PRODUCT = "product_id"
            private const val API_KEY_UOM = "unit_of_measure"
            private const val API_KEY_QUANTITY = "qty"
            private const val API_KEY_PRICE = "discount_price"
            private const val API_KEY_TOTAL = "total"
            private const val API_KEY_TAX_CLASS_ID = "tax_class_id"

            private const val API_SUBMIT_PRODUCT = "product_id"
            private const val API_SUBMIT_UOM = "uom_id"
            private const val API_SUBMIT_QUANTITY = "qty"
            private const val API_SUBMIT_PRICE = "price"

            /**
             * OrderClass's Parcel constructor passes this to createTypedArrayList to rebuild the
             * items.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<OrderItemClass> = object : Parcelable.Creator<OrderItemClass> {
                override fun createFromParcel(source: Parcel): OrderItemClass {
                    return OrderItemClass(source)
                }

                override fun newArray(size: Int): Array<OrderItemClass?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Each nullable field gets a presence byte; booleans follow it as an int, 1 or 0. The
         * order must match the Parcel constructor.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (this.itemID == null) {
                dest.writeByte(0)
            } else {
                dest.writeByte(1)
                dest.writeLong(this.itemID!!)
            }
            if (this.itemNew == null) {
                dest.writeByte(0)
            } else {
                dest.writeByte(1)
                dest.writeInt(if (this.itemNew!!) 1 else 0)
            }
            if (this.itemProductItemID == null) {
                dest.writeByte(0)
            } else {
                dest.writeByte(1)
                dest.writeLong(this.itemProductItemID!!)
            }
            if (this.itemUOMID == null) {
                dest.writeByte(0)
            } else {
                dest.writeByte(1)
                dest.writeLong(this.itemUOMID!!)
            }
            if (this.itemQuantity == null) {
                dest.writeByte(0)
            } else {
                dest.writeByte(1)
                dest.writeDouble(this.itemQuantity!!)
            }
            if (this.itemPrice == null) {
                dest.writeByte(0)
            } else {
                dest.writeByte(1)
                dest.writeDouble(this.itemPrice!!)
            }
            if (this.itemPriceOverride == null) {
                dest.writeByte(0)
            } else {
                dest.writeByte(1)
                dest.writeDouble(this.itemPriceOverride!!)
            }
            if (this.itemTotal == null) {
                dest.writeByte(0)
            } else {
                dest.writeByte(1)
                dest.writeDouble(this.itemTotal!!)
            }
            if (this.itemTaxClass == null) {
                dest.writeByte(0)
            } else {
                dest.writeByte(1)
                dest.writeLong(this.itemTaxClass!!)
            }
            if (this.itemTaxable == null) {
                dest.writeByte(0)
            } else {
                dest.writeByte(1)
                dest.writeInt(if (itemTaxable!!) 1 else 0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * orderID fills the item_order_id column that links the item to its order. itemNew must be
         * non-null, and only new items save the override price.
         */
        fun getContentValues(orderID: Long?) : ContentValues {
            val values = ContentValues()
            values.put("_id", this.itemID)
            values.put("item_product_item_id", this.itemProductItemID)
            values.put("item_uom_id", this.itemUOMID)
            values.put("item_quantity", this.itemQuantity)
            values.put("item_price", this.itemPrice)
            if (this.itemNew!!) {
                values.put("item_price_override", this.itemPriceOverride)
            }
            values.put("item_total", this.itemTotal)
            values.put("item_order_id", orderID)
            return values
        }

        /**
         * Builds the submit payload. In org.json, putting a null value removes the key, so a null
         * product, quantity or unit is left out. The price key is sent only when an override
         * exists.
         */
        fun getJSONObject(): JSONObject {
            val item = JSONObject()
            item.put(API_SUBMIT_PRODUCT, this.itemProductItemID)
            item.put(API_SUBMIT_QUANTITY, this.itemQuantity)
            item.put(API_SUBMIT_UOM, this.itemUOMID)
            if (itemPriceOverride != null) item.put(API_SUBMIT_PRICE, this.itemPriceOverride)
            return item
        }

        /**
         * Tax is added only when the item has a class, is marked taxable, a class is passed in,
         * and either the class includes tax or displayTotal is false. For example, a price of 10
         * at 20% gives 12. displayTotal must be non-null whenever taxIncluded is false.
         */
        fun getItemPrice(taxClass: TaxClass?, displayTotal: Boolean?): Double {
            val displayPrice = if (this.itemPriceOverride != null) this.itemPriceOverride!! else this.itemPrice!!
            return if (this.itemTaxClass != null && this.itemTaxable!! && taxClass != null) {
                if (taxClass.taxIncluded || !displayTotal!!)
                    displayPrice + ((taxClass.taxPercent!! * displayPrice) / 100)
                else displayPrice
            } else displayPrice
        }

        /**
         * Stores the result in itemTotal as well as returning it. For example, a price of 12 times
         * quantity 3 gives 36.
         */
        fun getItemTotal(taxClass: TaxClass?, displayTotal: Boolean?): Double? {
            this.itemTotal = this.getItemPrice(taxClass, displayTotal) * this.itemQuantity!!
            return this.itemTotal
        }

    }

    /**
     * Keys of the map returned by getOrderTotals. EX_VOUCHER_TOTAL is the total before vouchers
     * and TOTAL the total after them.
     */
    enum class OrderTotals {
        SUBTOTAL,
        ADJUSTMENT,
        VOUCHERS,
        SHIPPING,
        TAX,
        EX_VOUCHER_TOTAL,
        TOTAL,
    }

    /**
     * TABLE_NAME is the database table holding order rows. The private API_KEY_* names are read
     * only by the JSON constructor.
     */
    companion object {

        const val TABLE_NAME = "customer_order"

        private const val API_KEY_CUSTOMER = "customer_id"
        private const val API_KEY_ITEMS = "items"
        private const val API_KEY_STATUS = "status"
        private const val API_KEY_EXPECTED_DATE = "expected_date"
        private const val API_KEY_ADJUSTMENT = "adjustment_amount"
        private const val API_KEY_SHIPPING = "shipping_amount"
        private const val API_KEY_BILLING_LOCATION = "billing_location_id"
        private const val API_KEY_SHIPPING_LOCATION = "shipping_location_id"
        private const val API_KEY_CARRIER = "carrier_id"
        private const val API_KEY_CURRENCY= "currency"
        private const val API_KEY_CURRENCY_ID = "id"
        private const val API_KEY_PO = "PO"
        private const val API_KEY_TERM_ID = "payment_term_id"
        private const val API_KEY_TAX_CLASS = "tax_class_id"
        private const val API_KEY_COMMENT = "review"
        private const val API_KEY_CREATED_ID = "created_by"
        private const val API_KEY_CREATED_DATE = "create_date"
        private const val API_KEY_VOUCHERS = "vouchers"

        /**
         * These public keys and submit names are not used in this class itself; they are available
         * to other code.
         */
        const val API_KEY_CHANGED = "changed"
        const val API_KEY_ID = "id"
        const val API_KEY_ALL = "all"

        const val API_SUBMIT_IS_FREE_STOCK = "is_free_stock_order"
        const val API_SUBMIT_CUSTOMER = "customer_id"
        const val API_SUBMIT_ITEMS = "order_items"
        const val API_SUBMIT_EXPECTED = "expected_date"
        const val API_SUBMIT_ADJUSTMENT = "adjustment_amount"
        const val API_SUBMIT_ADJUSTMENT_MANUAL = "adjustment_manual_amount"
        const val API_SUBMIT_SHIPPING = "shipping_amount"
        const val API_SUBMIT_LOCATION_BILLING = "billing_location_id"
        const val API_SUBMIT_LOCATION_SHIPPING = "shipping_location_id"
        const val API_SUBMIT_CARRIER = "carrier_id"
        const val API_SUBMIT_CURRENCY = "currency_id"
        const val API_SUBMIT_PO = "po"
        const val API_SUBMIT_TERMS = "payment_terms_id"
        const val API_SUBMIT_TAX = "tax_class_id"
        const val API_SUBMIT_COMMENT = "review"
        const val API_SUBMIT_SIGNATURE = "signature"
        const val API_SUBMIT_VOUCHERS = "vouchers"
        const val API_SUBMIT_HASH = "hash"
        const val API_SUBMIT_RESULTS = "results"
        const val API_SUBMIT_ORDER_ID = "orderID"

        @JvmField
        val CREATOR: Parcelable.Creator<OrderClass> = object : Parcelable.Creator<OrderClass> {
            override fun createFromParcel(source: Parcel): OrderClass {
                return OrderClass(source)
            }

            override fun newArray(size: Int): Array<OrderClass?> {
                return arrayOfNulls(size)
            }
        }
    }
}
