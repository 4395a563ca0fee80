/*
 * A customer voucher model that can be built from a database cursor, a server JSON object or a
 * parcel, and written back out as content values, parcels and JSON. The cursor constructor takes
 * its type from a voucher_type column when there is one. The JSON constructor always produces a
 * redeemed voucher, while parseVouchersFromJSON turns each server item into at most one redeemable
 * or irredeemable voucher. The redeemed amount lives in the nested CustomerVoucherRedeemedClass
 * and must be assigned before getJSONObject is called. Equality and hashing depend only on
 * voucherID.
 */
package com.zennovel.morpheus.data.data_models.sales_models.voucher_models

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import android.provider.BaseColumns
import android.text.TextUtils
import com.zennovel.morpheus.R
import com.zennovel.morpheus.data.data_models.sales_models.order_models.OrderOptions
import com.zennovel.morpheus.utility.LogUtility
import com.zennovel.morpheus.utility.StringUtility
import java.text.NumberFormat
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CustomerVoucherClass : Parcelable {
    var voucherID: Long = 0
    var voucherDescription: String
    var voucherValue = 0.0
    var voucherType: VoucherType

    /**
     * Starts null and is not set by any constructor here or carried by writeToParcel, so callers
     * must assign it separately after building or unparcelling a voucher.
     */
    var voucherRedeemed: CustomerVoucherRedeemedClass? = null

    constructor(voucherID: Long, voucherDescription: String, voucherValue: Double, voucherType: VoucherType) {
        this.voucherID = voucherID
        this.voucherDescription = voucherDescription
        this.voucherValue = voucherValue
        this.voucherType = voucherType
    }

    @SuppressLint("Range")
    constructor(cursor: Cursor) {
        LogUtility.found()
        // Rows without a voucher type column are treated as redeemed vouchers
        try {
            // The voucher_type lookup runs first so that a missing column throws before any field
            // is assigned; the catch then reads the other three columns again and fixes the type.
            val columnVoucherType = cursor.getColumnIndexOrThrow("voucher_type")
            voucherID = cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID))
            voucherDescription = cursor.getString(cursor.getColumnIndexOrThrow("voucher_desc"))
            voucherValue = cursor.getDouble(cursor.getColumnIndexOrThrow("voucher_value"))
            // withIdentifier throws a plain RuntimeException for an unknown string, which is not
            // an IllegalArgumentException, so the catch below does not handle it and it propagates
            // to the caller.
            voucherType = VoucherType.withIdentifier(cursor.getString(columnVoucherType))
        } catch (iae: IllegalArgumentException) {
            // If _ID, voucher_desc or voucher_value is missing here, getColumnIndexOrThrow throws
            // again and the exception leaves the constructor.
            voucherID = cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID))
            voucherDescription = cursor.getString(cursor.getColumnIndexOrThrow("voucher_desc"))
            voucherValue = cursor.getDouble(cursor.getColumnIndexOrThrow("voucher_value"))
            voucherType = VoucherType.VOUCHER_REDEEMED
        }
    }

    @Throws(JSONException::class)
    constructor(json: JSONObject, context: Context) {
        // getLong and getDouble throw JSONException when the voucher_id or voucher_value key is
        // missing; only the description has a fallback, taken from a localized string resource.
        voucherID = json.getLong(API_KEY_VOUCHER_ID)
        voucherDescription = if (json.has(API_KEY_DESCRIPTION)) {
            json.getString(API_KEY_DESCRIPTION)
        } else {
            context.getString(R.string.voucher_description_redeemed)
        }
        voucherValue = json.getDouble(API_KEY_VALUE)
        // Fixed regardless of what the JSON holds, so this constructor only suits server responses
        // for vouchers that have already been redeemed.
        voucherType = VoucherType.VOUCHER_REDEEMED
    }

    /**
     * Read order must match writeToParcel exactly: long ID, description string, double value, then
     * the type identifier string.
     */
    constructor(parcel: Parcel) {
        voucherID = parcel.readLong()
        voucherDescription = parcel.readString()!!
        voucherValue = parcel.readDouble()
        voucherType = VoucherType.withIdentifier(parcel.readString()!!)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(voucherID)
        parcel.writeString(voucherDescription)
        parcel.writeDouble(voucherValue)
        parcel.writeString(voucherType.identifier)
    }

    /**
     * Unlike the order variant, this row stores voucher_type, so a cursor over it restores the
     * original type.
     */
    fun getContentValuesCustomer(voucherCustomer: Long): ContentValues {
        val vals = ContentValues()
        vals.put(BaseColumns._ID, voucherID)
        vals.put("voucher_desc", voucherDescription)
        vals.put("voucher_value", voucherValue)
        vals.put("voucher_type", voucherType.identifier)
        vals.put("voucher_customer", voucherCustomer)
        return vals
    }

    /**
     * No voucher_type is written, so a row of this shape that is read back through the cursor
     * constructor takes the fallback path and becomes VOUCHER_REDEEMED.
     */
    fun getContentValuesOrder(voucherOrder: Long): ContentValues {
        val vals = ContentValues()
        vals.put(BaseColumns._ID, voucherID)
        vals.put("voucher_desc", voucherDescription)
        vals.put("voucher_value", voucherValue)
        vals.put("voucher_order", voucherOrder)
        return vals
    }

    @Throws(JSONException::class)
    fun getJSONObject(): JSONObject {
        val obj = JSONObject()
        obj.put(API_SEND_VOUCHER_ID, voucherID)
        // Throws NullPointerException if voucherRedeemed was never assigned; only the ID and the
        // redeemed amount are sent, not the description or full value.
        obj.put(API_SEND_REDEEMED, voucherRedeemed!!.redeemValue)
        return obj
    }

    /**
     * Matches a voucher with the same ID, and also a boxed Long equal to voucherID, so code can
     * look a voucher up in a collection by its ID alone.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is CustomerVoucherClass) {
            other.voucherID == voucherID
        } else if (other is Long) {
            other == voucherID
        } else {
            super.equals(other)
        }
    }

    /**
     * Derived from the ID only, which keeps it consistent with equals for any two vouchers with
     * the same ID.
     */
    override fun hashCode(): Int {
        return voucherID.hashCode()
    }

    enum class VoucherType {
        VOUCHER_REDEEMABLE,
        VOUCHER_PART_REDEEMABLE,
        VOUCHER_NOT_REDEEMABLE,
        VOUCHER_REDEEMED;

        /**
         * These strings are what writeToParcel and getContentValuesCustomer store, and
         * withIdentifier maps them back, so the two mappings must stay in step.
         */
        val identifier: String
            get() = when (this) {
                VOUCHER_REDEEMABLE -> VOUCHER_IDENTIFIER_REDEEMABLE
                VOUCHER_PART_REDEEMABLE -> VOUCHER_IDENTIFIER_PART_REDEEMABLE
                VOUCHER_NOT_REDEEMABLE -> VOUCHER_IDENTIFIER_NOT_REDEEMABLE
                VOUCHER_REDEEMED -> VOUCHER_IDENTIFIER_REDEEMED
            }

        companion object {
            /**
             * Matches exact, case-sensitive strings only; anything else throws a RuntimeException.
             */
            fun withIdentifier(identifier: String): VoucherType {
                when (identifier) {
                    VOUCHER_IDENTIFIER_REDEEMABLE -> return VOUCHER_REDEEMABLE
                    VOUCHER_IDENTIFIER_PART_REDEEMABLE -> return VOUCHER_PART_REDEEMABLE
                    VOUCHER_IDENTIFIER_NOT_REDEEMABLE -> return VOUCHER_NOT_REDEEMABLE
                    VOUCHER_IDENTIFIER_REDEEMED -> return VOUCHER_REDEEMED
                    else -> throw RuntimeException("Unknown Voucher Type Identifier: $identifier")
                }
            }
        }
    }

    //Redeemed amount of a voucher
    class CustomerVoucherRedeemedClass : Parcelable {
        var redeemValue = 0.0

        constructor()

        constructor(value: Double) {
            redeemValue = value
        }

        constructor(parcel: Parcel) {
            // writeValue boxes the double, so it is read back as a nullable Double; a null value
            // would throw on the !!.
            redeemValue = (parcel.readValue(Double::class.java.classLoader) as? Double)!!
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Builds the row that links a voucher to the order it was redeemed on, keyed by both IDs.
         */
        fun getContentValues(orderID: Long, voucherID: Long): ContentValues {
            val vals = ContentValues()
            vals.put("voucher_id", voucherID)
            vals.put("new_order_id", orderID)
            vals.put("redeemed_value", redeemValue)
            return vals
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(redeemValue)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CustomerVoucherRedeemedClass> = object : Parcelable.Creator<CustomerVoucherRedeemedClass> {
                override fun createFromParcel(source: Parcel): CustomerVoucherRedeemedClass {
                    return CustomerVoucherRedeemedClass(source)
                }

                override fun newArray(size: Int): Array<CustomerVoucherRedeemedClass?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        //Used in class generation from JSON
        private const val API_KEY_VOUCHER_ID = "voucher_id"
        private const val API_KEY_DESCRIPTION = "voucher_description"
        private const val API_KEY_VALUE = "voucher_value"
        /**
         * Read only by parseVouchersFromJSON, which builds one candidate voucher from each of
         * these two amounts.
         */
        private const val API_KEY_REDEEMABLE = "redeemable_amount"
        private const val API_KEY_IRREDEEMABLE = "unredeemable_amount"

        //Used in JSON serializing
        private const val API_SEND_VOUCHER_ID = "voucher_id"
        /**
         * Key under which getJSONObject sends the redeemed amount.
         */
        private const val API_SEND_REDEEMED = "redeemed_amount"

        //Voucher type identifiers
        private const val VOUCHER_IDENTIFIER_REDEEMABLE = "redeemable"
        private const val VOUCHER_IDENTIFIER_PART_REDEEMABLE = "part_redeemable"
        private const val VOUCHER_IDENTIFIER_NOT_REDEEMABLE = "irredeemable"
        private const val VOUCHER_IDENTIFIER_REDEEMED = "redeemed"
        @JvmField
        val CREATOR: Parcelable.Creator<CustomerVoucherClass> = object : Parcelable.Creator<CustomerVoucherClass> {
            override fun createFromParcel(source: Parcel): CustomerVoucherClass {
                return CustomerVoucherClass(source)
            }

            override fun newArray(size: Int): Array<CustomerVoucherClass?> {
                return arrayOfNulls(size)
            }
        }

        //------------------------
        // Voucher Parsing Functions
        //-------------------------
        //Static function for parsing JSON array into parcellable objects
        @Throws(JSONException::class)
        fun parseVouchersFromJSON(voucherArray: JSONArray, context: Context): ArrayList<CustomerVoucherClass>? {
            // The list is created lazily inside the loop, so an empty array returns null and not
            // an empty list, while a non-empty array returns a list even if every item is skipped.
            var vouchers: ArrayList<CustomerVoucherClass>? = null
            for (i in 0 until voucherArray.length()) {
                if (vouchers == null) {
                    vouchers = arrayListOf<CustomerVoucherClass>()
                }
                val jsonObject = voucherArray.getJSONObject(i)
                // Both candidates share the item's ID and description; without a description, each
                // falls back to its own type-specific string resource. isNull is also true for an
                // absent key, so a missing or null amount becomes 0.0.
                val vouchRedeemable = CustomerVoucherClass(
                        jsonObject.getLong(API_KEY_VOUCHER_ID),
                        if(jsonObject.has(API_KEY_DESCRIPTION)) jsonObject.getString(API_KEY_DESCRIPTION) else
                            context.getString(R.string.voucher_description_redeemable),
                        if(!jsonObject.isNull(API_KEY_REDEEMABLE)) jsonObject.getDouble(API_KEY_REDEEMABLE) else 0.0,
                        VoucherType.VOUCHER_REDEEMABLE)
                val vouchIrredeemable = CustomerVoucherClass(
                        jsonObject.getLong(API_KEY_VOUCHER_ID),
                        if(jsonObject.has(API_KEY_DESCRIPTION)) jsonObject.getString(API_KEY_DESCRIPTION) else
                            context.getString(R.string.voucher_description_irredeemable),
                        if(!jsonObject.isNull(API_KEY_IRREDEEMABLE)) jsonObject.getDouble(API_KEY_IRREDEEMABLE) else 0.0,
                        VoucherType.VOUCHER_NOT_REDEEMABLE)

                // At most one voucher per item, with the redeemable part preferred: redeemable 5.0
                // and unredeemable 10.0 adds only the redeemable 5.0; 0 and 10.0 adds the
                // irredeemable 10.0; 0 and 0 adds nothing.
                if (vouchRedeemable.voucherValue > 0) {
                    vouchers.add(vouchRedeemable)
                } else if (vouchIrredeemable.voucherValue > 0) {
                    vouchers.add(vouchIrredeemable)
                }
            }
            return vouchers
        }

        /**
         * Reasons shown for a voucher that can't be applied; its texts are fixed English literals,
         * not string resources.
         */
        enum class VoucherInfo {
            INFO_IRREDEEMABLE,
            INFO_INSUFFICIENT_TOTAL;

            val string: String
                get() = when (this) {
                    INFO_IRREDEEMABLE -> "Not Redeemable"
                    INFO_INSUFFICIENT_TOTAL -> "Order Total Must Be Larger Than Voucher Amount"
                }
        }

        /**
         * Builds one "description: amount" line per voucher, with the amount formatted using the
         * company currency symbol, and joins the lines with newlines in list order.
         */
        fun getVoucherListString(voucherList: ArrayList<CustomerVoucherClass>, context: Context): String {
            val list = ArrayList<String>()
            val currencyFormatter: NumberFormat = StringUtility.getCurrencyFormatter(OrderOptions.CurrencyClass.getCompanyCurrencySymbol(context), context)
            for (voucl in voucherList) {
                list.add(voucl.voucherDescription + ": " + currencyFormatter.format(voucl.voucherValue))
            }
            return TextUtils.join("\n", list)
        }
    }
}
