/*
 * Defines four model classes for an order's options: carrier, currency, payment term and tax. Each
 * can be built empty, from a database cursor row, or from an API JSON object, and each turns its
 * fields back into ContentValues for a database write. The cursor constructors and
 * getContentValues use the same literal column names, while the JSON constructors read separate
 * key names kept in each companion object. The currency and tax companions also load one row by id
 * through the content resolver. TaxClass also implements Parcelable, writing a presence byte
 * before each nullable number so that nulls survive the round trip.
 */
package com.zennovel.morpheus.data.data_models.sales_models.order_models

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable

import com.zennovel.morpheus.data.data_models.user_models.UserClass
import com.zennovel.morpheus.data.db.MorpheusContract

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no state of its own and only groups the nested model classes.
 */
class OrderOptions {

    class CarrierClass {

        var carrierID: Long? = null
        var carrierName: String? = null
        /**
         * The private fields can only be set by the cursor or JSON constructors and read back
         * through getContentValues.
         */
        private var carrierAccountNumber: String? = null
        private var carrierContact: String? = null
        private var carrierPhone: String? = null
        private var carrierEmail: String? = null

        /**
         * Default constructor.
         */

        constructor() {

            this.carrierID = null
            this.carrierName = null
            this.carrierAccountNumber = null
            this.carrierContact = null
            this.carrierPhone = null
            this.carrierEmail = null

        }

        /**
         * Constructor with cursor. Use DB column names.
         */

        constructor(cursor: Cursor) {

            // The cursor must already be positioned on a row, and getColumnIndexOrThrow throws
            // IllegalArgumentException if a column is missing from the query's projection.
            this.carrierID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
            this.carrierName = cursor.getString(cursor.getColumnIndexOrThrow("carrier_name"))
            this.carrierAccountNumber = cursor.getString(cursor.getColumnIndexOrThrow("carrier_account"))
            this.carrierContact = cursor.getString(cursor.getColumnIndexOrThrow("carrier_contact"))
            this.carrierPhone = cursor.getString(cursor.getColumnIndexOrThrow("carrier_phone"))
            this.carrierEmail = cursor.getString(cursor.getColumnIndexOrThrow("carrier_email"))

        }

        /**
         * Constructor with Json object. Use API key names.
         */

        @Throws(JSONException::class)
        constructor(jsonObject: JSONObject) {

            // Id and name are required, so getLong and getString throw JSONException when either
            // key is missing. The other four keys are optional: the isNull check turns a missing
            // key or a JSON null into a Kotlin null instead of letting getString return the text
            // "null".
            this.carrierID = jsonObject.getLong(API_KEY_ID)
            this.carrierName = jsonObject.getString(API_KEY_NAME)
            this.carrierAccountNumber = if (jsonObject.isNull(API_KEY_ACCOUNT)) null else jsonObject.getString(API_KEY_ACCOUNT)
            this.carrierContact = if (jsonObject.isNull(API_KEY_CONTACT)) null else jsonObject.getString(API_KEY_CONTACT)
            this.carrierPhone = if (jsonObject.isNull(API_KEY_PHONE)) null else jsonObject.getString(API_KEY_PHONE)
            this.carrierEmail = if (jsonObject.isNull(API_KEY_EMAIL)) null else jsonObject.getString(API_KEY_EMAIL)

        }

        /**
         * Gets ContentValues for sending data to the database. Use DB column names.
         */

        fun getContentValues(): ContentValues {

            val cv = ContentValues()

            // The row's _id is set to the server id, so writing the same carrier again targets the
            // same row.
            cv.put("_id", carrierID)
            cv.put("carrier_name", carrierName)
            cv.put("carrier_account", carrierAccountNumber)
            cv.put("carrier_contact", carrierContact)
            cv.put("carrier_phone", carrierPhone)
            cv.put("carrier_email", carrierEmail)

            return cv

        }

        /**
         * These keys are used only by the JSON constructor, and the database column names are
         * written inline elsewhere in the class.
         */
        companion object {

            // JSON Keys

            private const val API_KEY_ID = "id"
            private const val API_KEY_NAME = "name"
            private const val API_KEY_ACCOUNT = "account_number"
            private const val API_KEY_CONTACT = "contact_name"
            private const val API_KEY_PHONE = "phone"
            private const val API_KEY_EMAIL = "contact_email"

        }

    }

    class CurrencyClass {

        var currencyID: Long? = null
        var currencyName: String? = null
        var currencySymbol: String? = null
        private var currencyCode: String? = null

        /**
         * Default constructor.
         */

        constructor() {

            this.currencyID = null
            this.currencyName = null
            this.currencySymbol = null
            this.currencyCode = null

        }

        /**
         * Constructor with cursor. Use DB column names.
         */

        constructor(cursor: Cursor) {

            // The same column names must appear in getContentValues so that a stored row reads
            // back field for field.
            this.currencyID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
            this.currencyName = cursor.getString(cursor.getColumnIndexOrThrow("currency_name"))
            this.currencySymbol = cursor.getString(cursor.getColumnIndexOrThrow("currency_symbol"))
            this.currencyCode = cursor.getString(cursor.getColumnIndexOrThrow("currency_code"))

        }

        /**
         * Constructor with Json object. Use API key names.
         */

        @Throws(JSONException::class)
        constructor(jsonObject: JSONObject) {

            // Unlike CarrierClass, all four keys are required here, and a missing key or a JSON
            // null makes this constructor throw JSONException.
            this.currencyID = jsonObject.getLong(API_KEY_ID)
            this.currencyName = jsonObject.getString(API_KEY_NAME)
            this.currencySymbol = jsonObject.getString(API_KEY_SYMBOL)
            this.currencyCode = jsonObject.getString(API_KEY_CODE)

        }

        /**
         * Gets ContentValues for sending data to the database. Use DB column names.
         */

        fun getContentValues(): ContentValues {

            val cv = ContentValues()

            cv.put("_id", currencyID)
            cv.put("currency_name", currencyName)
            cv.put("currency_symbol", currencySymbol)
            cv.put("currency_code", currencyCode)

            return cv
        }

        companion object {

            const val API_KEY_ACTIVE = "is_active"

            // JSON Keys

            private const val API_KEY_ID = "id"
            private const val API_KEY_NAME = "name"
            private const val API_KEY_SYMBOL = "symbol"
            private const val API_KEY_CODE = "code"

            /**
             * Returns null when either argument is null, when the query gives no cursor, or when
             * no row matches. Otherwise it returns a CurrencyClass built from the first row.
             */
            fun loadCurrency(currencyID: Long?, context: Context?): CurrencyClass? {

                if (currencyID == null || context == null) return null

                var cc: CurrencyClass? = null

                // Check if currency exists in database

                val cursor = context.contentResolver.query(
                        MorpheusContract.CurrencyEntry.buildCurrencyUri(currencyID),
                        null,
                        null,
                        null,
                        null
                )

                if (cursor != null) {
                    // moveToFirst returns false on an empty result, which leaves cc null. The
                    // cursor is closed on both the found and the not-found path.
                    if (cursor.moveToFirst()) {
                        cc = CurrencyClass(cursor)
                    }
                    cursor.close()
                }

                return cc
            }

            /**
             * Get currency symbol of the company.
             */

            fun getCompanyCurrencySymbol(context: Context): String? {

                // Returns null when there is no current user or when the currency id in the user's
                // settings has no matching row.
                var symbol: String? = null

                val currentUser = UserClass.getCurrentUser(context)
                if (currentUser != null) {

                    val cursor = context.contentResolver.query(
                            MorpheusContract.CurrencyEntry.buildCurrencyUri(currentUser.userSettings.currencyID.toLong()),
                            null,
                            null,
                            null,
                            null
                    )

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {

                            // Only the symbol is kept. The temporary CurrencyClass is built before
                            // the cursor is closed, while its row is still readable.
                            symbol = CurrencyClass(cursor).currencySymbol

                        }
                        cursor.close()
                    }

                }

                return symbol
            }

        }

    }

    class PaymentTermClass {

        var termID: Long? = null
        var termName: String? = null
        /**
         * Defaults to 0, the same value as TERM_UNIT_UNKNOWN, so an empty instance reports an
         * unknown unit.
         */
        private var termUnit: Int = 0
        private var termFromShipping: Boolean? = null

        /**
         * Default constructor.
         */

        constructor() {

            this.termID = null
            this.termName = null
            this.termUnit = 0
            this.termFromShipping = null

        }

        /**
         * Constructor with cursor. Use DB column names.
         */

        constructor(cursor: Cursor) {

            this.termID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
            this.termName = cursor.getString(cursor.getColumnIndexOrThrow("term_name"))
            this.termUnit = cursor.getInt(cursor.getColumnIndexOrThrow("term_unit"))

            // Only a stored value of exactly 1 becomes true, and any other integer becomes false.
            this.termFromShipping = cursor.getInt(cursor.getColumnIndexOrThrow("term_from")) == 1

        }

        /**
         * Constructor with Json object. Use API key names.
         */

        @Throws(JSONException::class)
        constructor(jsonObject: JSONObject) {

            this.termID = jsonObject.getLong(API_KEY_ID)
            this.termName = jsonObject.getString(API_KEY_NAME)

            // The unit text is turned into its integer code: "WEEK" becomes 2, while "week"
            // becomes TERM_UNIT_UNKNOWN (0) because the match is case-sensitive.
            val jsonTermUnit = jsonObject.getString(API_KEY_UNIT)
            this.termUnit = this.termUnit(jsonTermUnit)

            // As in the cursor constructor, only 1 counts as starting from shipping.
            this.termFromShipping = jsonObject.getInt(API_KEY_START) == 1

        }

        /**
         * Gets ContentValues for sending data to the database. Use DB column names.
         */

        fun getContentValues(): ContentValues {

            val cv = ContentValues()

            cv.put("_id", termID)
            cv.put("term_name", termName)
            cv.put("term_unit", termUnit)

            // Requires termFromShipping to be non-null. The cursor and JSON constructors always
            // set it, but an instance from the default constructor throws NullPointerException
            // here.
            cv.put("term_from", if (termFromShipping!!) 1 else 0)

            return cv
        }

        /*
         * Get int value for term unit.
         */

        private fun termUnit(identifier: String): Int {

            // Each matching branch returns at once, and any other text falls through to the
            // unknown code.
            when (identifier) {

                API_VALUE_DAY -> return TERM_UNIT_DAY
                API_VALUE_WEEK -> return TERM_UNIT_WEEK
                API_VALUE_MONTH -> return TERM_UNIT_MONTH
                API_VALUE_YEAR -> return TERM_UNIT_YEAR

            }

            return TERM_UNIT_UNKNOWN
        }

        companion object {

            // JSON Keys

            private const val API_KEY_ID = "id"
            private const val API_KEY_NAME = "name"
            private const val API_KEY_UNIT = "unit_type"
            private const val API_KEY_START = "is_starting_from_shipping"

            // JSON Values

            private const val API_VALUE_DAY = "DAY"
            private const val API_VALUE_WEEK = "WEEK"
            private const val API_VALUE_MONTH = "MONTH"
            private const val API_VALUE_YEAR = "YEAR"

            // DB Values

            private const val TERM_UNIT_UNKNOWN = 0

            /**
             * These codes are what gets stored in the term_unit column, and the cursor constructor
             * reads them back without any mapping.
             */
            private const val TERM_UNIT_DAY = 1
            private const val TERM_UNIT_WEEK = 2
            private const val TERM_UNIT_MONTH = 3
            private const val TERM_UNIT_YEAR = 4

        }

    }

    class TaxClass : Parcelable {

        var taxID: Long? = null
        var taxName: String? = null
        var taxPercent: Double? = null
        /**
         * Fixed at true for every instance. It is not read from the cursor or JSON and not written
         * to ContentValues or the parcel.
         */
        val taxIncluded = DEFAULT_TAX_INCLUDED

        /**
         * Default constructor.
         */

        constructor() {

            this.taxID = null
            this.taxName = null
            this.taxPercent = null
        }

        /**
         * Constructor with cursor. Use DB column names.
         */

        constructor(cursor: Cursor) {

            this.taxID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
            this.taxName = cursor.getString(cursor.getColumnIndexOrThrow("tax_name"))
            this.taxPercent = cursor.getDouble(cursor.getColumnIndexOrThrow("tax_percent"))

        }

        /**
         * Constructor with Json object. Use API key names.
         */

        @Throws(JSONException::class)
        constructor(jsonObject: JSONObject) {

            this.taxID = jsonObject.getLong(API_KEY_ID)
            this.taxName = jsonObject.getString(API_KEY_NAME)
            this.taxPercent = jsonObject.getDouble(API_KEY_PERCENT)
        }

        /**
         * Must read in exactly the order writeToParcel writes: a presence byte then the long, the
         * string, then a presence byte then the double. Any change on one side has to be mirrored
         * on the other.
         */
        constructor(`in`: Parcel) {

            this.taxID = if (`in`.readByte().toInt() == 0) null else `in`.readLong()
            this.taxName = `in`.readString()
            this.taxPercent = if (`in`.readByte().toInt() == 0) null else `in`.readDouble()

        }

        /**
         * Gets ContentValues for sending data to the database. Use DB column names.
         */

        fun getContentValues(): ContentValues {

            val cv = ContentValues()

            cv.put("_id", taxID)
            cv.put("tax_name", taxName)
            cv.put("tax_percent", taxPercent)

            return cv
        }

        /**
         * For example, taxPercent 20.0 gives 1.0 + 0.2 = 1.2. Requires taxPercent to be set,
         * otherwise this throws NullPointerException.
         */
        fun taxMultiplier(): Double {

            return 1.0 + taxPercent!! / 100.0

        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * A byte of 0 marks a null value, and a byte of 1 is followed by the value itself. The
         * name is written directly because writeString accepts null.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {

            if (taxID == null) {
                dest.writeByte(0.toByte())
            } else {
                dest.writeByte(1.toByte())
                dest.writeLong(taxID!!)
            }
            dest.writeString(taxName)
            if (taxPercent == null) {
                dest.writeByte(0.toByte())
            } else {
                dest.writeByte(1.toByte())
                dest.writeDouble(taxPercent!!)
            }
        }

        companion object {

            // JSON Keys

            private const val API_KEY_ID = "id"
            private const val API_KEY_NAME = "name"
            private const val API_KEY_PERCENT = "percent"

            private const val DEFAULT_TAX_INCLUDED = true

            @JvmField
            val CREATOR: Parcelable.Creator<TaxClass> = object : Parcelable.Creator<TaxClass> {
                override fun createFromParcel(`in`: Parcel): TaxClass {
                    return TaxClass(`in`)
                }

                override fun newArray(size: Int): Array<TaxClass?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Uses the same pattern as loadCurrency: it returns null for null arguments, a missing
             * cursor or an empty result, and closes the cursor after reading the first row.
             */
            fun loadTaxClass(taxClassID: Long?, context: Context?): TaxClass? {

                if (taxClassID == null || context == null) return null

                var tc: TaxClass? = null

                // Check if tax class exists in database

                val cursor = context.contentResolver.query(
                        MorpheusContract.TaxEntry.buildTaxUri(taxClassID),
                        null,
                        null,
                        null,
                        null
                )

                if (cursor != null) {
                    if (cursor.moveToFirst()) {

                        tc = TaxClass(cursor)

                    }
                    cursor.close()
                }

                return tc
            }

        }
    }

}
