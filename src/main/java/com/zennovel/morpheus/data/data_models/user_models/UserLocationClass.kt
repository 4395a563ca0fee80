/*
 * Models one recorded device location: its user, an optional customer and call, the event that
 * caused it, and any exceptions raised about it. The same record moves through four forms: SQLite
 * rows via the Cursor constructors and getContentValues, Android parcels via writeToParcel and
 * CREATOR, Java serialization via writeObject and readObject, and a JSON array for upload via
 * getJSONArrayString. Events and exception types are stored and sent as string keys, which each
 * enum maps to and from, and unrecognised keys fall back to the unknown or null value. The nested
 * LocationExceptionClass also builds check-in and check-out confirmation text from a user's block
 * setting. Timestamps are whole seconds in the database and JSON but milliseconds in memory and in
 * parcels.
 */
package com.zennovel.morpheus.data.data_models.user_models

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.android.gms.maps.model.LatLng
import com.zennovel.morpheus.R
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements both Parcelable and Serializable, so a new field needs handling in writeToParcel and
 * the Parcel constructor, and, if marked transient, in writeObject and readObject as well.
 */
class UserLocationClass() : Parcelable, Serializable {

    companion object {

        /**
         * Both limits are in seconds and are compared against a record's age: 300 seconds in
         * locationExpiredCheck and 1800 seconds in locationExpired.
         */
        const val LOCATION_EXPIRE_CHECK = 5 * 60
        const val LOCATION_EXPIRE = 30 * 60

        const val LOCATION_JSON_KEY_DATA = "data"

        private const val LOCATION_JSON_KEY_CUSTOMER = "customer_id"
        private const val LOCATION_JSON_KEY_CALL = "call_id"
        private const val LOCATION_JSON_KEY_LATITUDE = "latitude"
        private const val LOCATION_JSON_KEY_LONGITUDE = "longitude"
        private const val LOCATION_JSON_KEY_ACCURACY = "accuracy"
        private const val LOCATION_JSON_KEY_TIME = "time"
        private const val LOCATION_JSON_KEY_EVENT = "event"
        private const val LOCATION_JSON_KEY_EXCEPTIONS = "exceptions"

        /**
         * These keys are what the location_event column, the parcel and the JSON event field hold;
         * changing one makes rows and parcels written with the old value map to
         * LOCATION_EVENT_UNKNOWN when read.
         */
        private const val LOCATION_EVENT_UNKNOWN_KEY = "unknown"
        private const val LOCATION_EVENT_TRACKING_KEY = "track"
        private const val LOCATION_EVENT_LOGIN_KEY = "login"
        private const val LOCATION_EVENT_CUSTOMER_ENTRY_KEY = "store_entry"
        private const val LOCATION_EVENT_CUSTOMER_ENTRY_BLOCKED_KEY = "store_entry_blocked"
        private const val LOCATION_EVENT_CUSTOMER_EXIT_KEY = "store_exit"
        private const val LOCATION_EVENT_CUSTOMER_EXIT_BLOCKED_KEY = "store_exit_blocked"
        private const val DEVICE_EVENT_POWER_DOWN_KEY = "device_power_down"
        private const val DEVICE_EVENT_POWER_UP_KEY = "device_power_up"

        @JvmField
        val CREATOR: Parcelable.Creator<UserLocationClass> = object: Parcelable.Creator<UserLocationClass> {
            override fun createFromParcel(source: Parcel): UserLocationClass {
                return UserLocationClass(source)
            }
            override fun newArray(size: Int): Array<UserLocationClass?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Serializes each location in list order through getJSONObject, so every entry must have a
         * non-null location and accuracy and an initialized timestamp; an empty list yields "[]".
         */
        fun getJSONArrayString(locationList: ArrayList<UserLocationClass>): String {
            val jsonArray = JSONArray()
            for (userLocation: UserLocationClass in locationList) {
                jsonArray.put(
                    userLocation.getJSONObject()
                )
            }
            return jsonArray.toString()
        }

        /**
         * Fixed serialization version; changing it makes previously serialized instances fail to
         * deserialize with InvalidClassException.
         */
        private const val serialVersionUID: Long = -7842150151049353159L

    }

    /**
     * Null until the record is read back from the database; getContentValues writes _id only when
     * this is set, so a new record gets its id from the insert.
     */
    var locationID: Long? = null
    var userID: Long? = null
    /**
     * Excluded from default Java serialization; writeObject and readObject carry it as two doubles
     * instead.
     */
    @Transient
    var location: LatLng? = null
    var accuracy: Float? = null
    /**
     * Held in milliseconds. The no-argument constructor leaves it uninitialized, and so can the
     * Parcel constructor; until it is set, getContentValues, getJSONObject and both expiry checks
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var timestamp: Date
    var customerID: Long? = null
    var callID: Long? = null
    /**
     * Defaults to unknown, so a record built without an event still has a key to store and send.
     */
    private var locationEvent: LocationEvent = LocationEvent.LOCATION_EVENT_UNKNOWN
    /**
     * Null when no exceptions are attached; rows read from the database also start with null,
     * because exceptions are stored in their own rows keyed by user_location_id.
     */
    var eventExceptions : ArrayList<LocationExceptionClass>? = null

    enum class LocationEvent {
        LOCATION_EVENT_UNKNOWN,
        LOCATION_EVENT_TRACKING,
        LOCATION_EVENT_LOGIN,
        LOCATION_EVENT_CUSTOMER_ENTRY,
        LOCATION_EVENT_CUSTOMER_EXIT,
        LOCATION_EVENT_CUSTOMER_ENTRY_BLOCKED,
        LOCATION_EVENT_CUSTOMER_EXIT_BLOCKED,
        DEVICE_EVENT_POWER_DOWN,
        DEVICE_EVENT_POWER_UP;

        /**
         * Maps each event to its stored key; withIdentifier is its inverse, so every value
         * survives a round trip through the string.
         */
        fun identifier() : String {
            return when(this) {
                LOCATION_EVENT_UNKNOWN -> LOCATION_EVENT_UNKNOWN_KEY
                LOCATION_EVENT_TRACKING -> LOCATION_EVENT_TRACKING_KEY
                LOCATION_EVENT_LOGIN -> LOCATION_EVENT_LOGIN_KEY
                LOCATION_EVENT_CUSTOMER_ENTRY -> LOCATION_EVENT_CUSTOMER_ENTRY_KEY
                LOCATION_EVENT_CUSTOMER_EXIT -> LOCATION_EVENT_CUSTOMER_EXIT_KEY
                LOCATION_EVENT_CUSTOMER_ENTRY_BLOCKED -> LOCATION_EVENT_CUSTOMER_ENTRY_BLOCKED_KEY
                LOCATION_EVENT_CUSTOMER_EXIT_BLOCKED -> LOCATION_EVENT_CUSTOMER_EXIT_BLOCKED_KEY
                DEVICE_EVENT_POWER_DOWN -> DEVICE_EVENT_POWER_DOWN_KEY
                DEVICE_EVENT_POWER_UP -> DEVICE_EVENT_POWER_UP_KEY
            }
        }

        companion object {
            /**
             * Any unrecognised string, including the "unknown" key itself, resolves to
             * LOCATION_EVENT_UNKNOWN, so reading never fails on an unexpected value.
             */
            fun withIdentifier(identifier: String) : LocationEvent {
                return when(identifier) {
                    LOCATION_EVENT_TRACKING_KEY -> LOCATION_EVENT_TRACKING
                    LOCATION_EVENT_LOGIN_KEY -> LOCATION_EVENT_LOGIN
                    LOCATION_EVENT_CUSTOMER_ENTRY_KEY -> LOCATION_EVENT_CUSTOMER_ENTRY
                    LOCATION_EVENT_CUSTOMER_EXIT_KEY -> LOCATION_EVENT_CUSTOMER_EXIT
                    LOCATION_EVENT_CUSTOMER_ENTRY_BLOCKED_KEY -> LOCATION_EVENT_CUSTOMER_ENTRY_BLOCKED
                    LOCATION_EVENT_CUSTOMER_EXIT_BLOCKED_KEY -> LOCATION_EVENT_CUSTOMER_EXIT_BLOCKED
                    DEVICE_EVENT_POWER_DOWN_KEY -> DEVICE_EVENT_POWER_DOWN
                    DEVICE_EVENT_POWER_UP_KEY -> DEVICE_EVENT_POWER_UP
                    else -> LOCATION_EVENT_UNKNOWN
                }
            }
        }
    }

    /**
     * Describes one exception attached to a location: its type, an optional expected position and
     * a free-text motivation. It is stored in its own table row, parceled, and sent inside the
     * owning location's JSON.
     */
    class LocationExceptionClass() : Parcelable {

        enum class ExceptionType {
            LOCATION_EXCEPTION_NULL,
            LOCATION_EXCEPTION_PERMISSION,
            LOCATION_EXCEPTION_NONE,
            LOCATION_EXCEPTION_USER,
            LOCATION_EXCEPTION_CUSTOMER;

            fun identifier() : String {
                return when (this) {
                    LOCATION_EXCEPTION_NULL -> LOCATION_EXCEPTION_NULL_KEY
                    LOCATION_EXCEPTION_PERMISSION -> LOCATION_EXCEPTION_PERMISSION_KEY
                    LOCATION_EXCEPTION_NONE -> LOCATION_EXCEPTION_NONE_KEY
                    LOCATION_EXCEPTION_USER -> LOCATION_EXCEPTION_USER_LOCATION_KEY
                    LOCATION_EXCEPTION_CUSTOMER -> LOCATION_EXCEPTION_CUSTOMER_LOCATION_KEY
                }
            }

            companion object {
                /**
                 * The null key has no branch of its own; it and any unknown string fall through to
                 * LOCATION_EXCEPTION_NULL, so all five identifiers still map back to their own
                 * type.
                 */
                fun fromIdentifier(identifier: String): ExceptionType {
                    return when(identifier) {
                        LOCATION_EXCEPTION_NONE_KEY -> LOCATION_EXCEPTION_NONE
                        LOCATION_EXCEPTION_CUSTOMER_LOCATION_KEY -> LOCATION_EXCEPTION_CUSTOMER
                        LOCATION_EXCEPTION_PERMISSION_KEY -> LOCATION_EXCEPTION_PERMISSION
                        LOCATION_EXCEPTION_USER_LOCATION_KEY -> LOCATION_EXCEPTION_USER
                        else -> LOCATION_EXCEPTION_NULL
                    }
                }
            }
        }

        var exceptionID: Long? = null
        lateinit var exceptionType: ExceptionType
        var expectedLocation: LatLng? = null
        var exceptionMotivation: String? = null

        /**
         * Reads in the order writeToParcel writes: id, type key, expected location, motivation.
         */
        constructor(parcel: Parcel) : this() {
            exceptionID = parcel.readValue(Long::class.java.classLoader) as? Long
            exceptionType = parcel.readString()?.let { ExceptionType.fromIdentifier(it) } as ExceptionType
            expectedLocation = parcel.readParcelable(LatLng::class.java.classLoader)
            exceptionMotivation = parcel.readString()
        }

        /**
         * userLocationID links this row to the owning location row; a missing expected location
         * stores null in both coordinate columns.
         */
        fun getContentValues(userLocationID: Long) : ContentValues {
            val cv = ContentValues()
            cv.put("user_location_id", userLocationID)
            cv.put("exception_type", exceptionType.identifier())
            cv.put("expected_latitude", expectedLocation?.latitude)
            cv.put("expected_longitude", expectedLocation?.longitude)
            cv.put("motivation", exceptionMotivation)
            return cv
        }

        /**
         * The expected location is restored only when both coordinate columns are non-null,
         * matching how getContentValues writes them as a pair.
         */
        constructor(cursor: Cursor) : this() {
            exceptionID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
            exceptionType = ExceptionType.fromIdentifier(cursor.getString(cursor.getColumnIndexOrThrow("exception_type")))
            expectedLocation = if (!cursor.isNull(cursor.getColumnIndexOrThrow("expected_latitude")) &&
                !cursor.isNull(cursor.getColumnIndexOrThrow("expected_longitude"))) LatLng(
                cursor.getDouble(cursor.getColumnIndexOrThrow("expected_latitude")),
                cursor.getDouble(cursor.getColumnIndexOrThrow("expected_longitude"))
            ) else null
            exceptionMotivation = if (!cursor.isNull(cursor.getColumnIndexOrThrow("motivation"))
                ) cursor.getString(cursor.getColumnIndexOrThrow("motivation")
            ) else null
        }

        /**
         * The coordinate keys are left out entirely when there is no expected location. The
         * motivation is always sent under the "explanation" key, as "" when it is null.
         */
        fun getSubmissionObject(): JSONObject {
            val jsonObject = JSONObject()
            jsonObject.put(API_SUBMIT_EXCEPTION_TYPE, exceptionType.identifier())
            expectedLocation?.let {
                jsonObject.put(API_SUBMIT_EXPECTED_LATITUDE, it.latitude)
                jsonObject.put(API_SUBMIT_EXPECTED_LONGITUDE, it.longitude)
            }
            jsonObject.put(API_SUBMIT_MOTIVATION, exceptionMotivation ?: "")
            return jsonObject
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(exceptionID)
            parcel.writeString(exceptionType.identifier())
            parcel.writeParcelable(expectedLocation, flags)
            parcel.writeString(exceptionMotivation)
        }

        companion object {

            private const val API_SUBMIT_EXCEPTION_TYPE = "exception_type"
            private const val API_SUBMIT_EXPECTED_LATITUDE = "expected_latitude"
            private const val API_SUBMIT_EXPECTED_LONGITUDE = "expected_longitude"
            private const val API_SUBMIT_MOTIVATION = "explanation"

            /**
             * Shared by identifier() and fromIdentifier() and written to both the database and the
             * submission JSON, so changing a value affects stored and sent data alike.
             */
            private const val LOCATION_EXCEPTION_NULL_KEY = "tracking_exception_null"
            private const val LOCATION_EXCEPTION_PERMISSION_KEY = "tracking_exception_permission"
            private const val LOCATION_EXCEPTION_NONE_KEY = "tracking_exception_no_location"
            private const val LOCATION_EXCEPTION_USER_LOCATION_KEY = "tracking_exception_user_location"
            private const val LOCATION_EXCEPTION_CUSTOMER_LOCATION_KEY = "tracking_exception_customer_location"

            @JvmField
            val CREATOR: Parcelable.Creator<LocationExceptionClass> = object : Parcelable.Creator<LocationExceptionClass> {
                override fun createFromParcel(source: Parcel): LocationExceptionClass {
                    return LocationExceptionClass(source)
                }
                override fun newArray(size: Int): Array<LocationExceptionClass?> {
                    return arrayOfNulls(size)
                }
            }

            fun getPermissionException(expectedLocation: LatLng?, motivation: String) : LocationExceptionClass {
                val locationExceptionClass = LocationExceptionClass()
                locationExceptionClass.exceptionType = ExceptionType.LOCATION_EXCEPTION_PERMISSION
                locationExceptionClass.expectedLocation = expectedLocation
                locationExceptionClass.exceptionMotivation = motivation
                return locationExceptionClass
            }

            /**
             * A customer exception carries no expected location or motivation, and
             * getMessageString and getButtonString both skip this type.
             */
            fun getCustomerException() : LocationExceptionClass {
                val locationExceptionClass = LocationExceptionClass()
                locationExceptionClass.exceptionType = ExceptionType.LOCATION_EXCEPTION_CUSTOMER
                return locationExceptionClass
            }

            fun getNoUserLocationException(expectedLocation: LatLng?, motivation: String) : LocationExceptionClass {
                val locationExceptionClass = LocationExceptionClass()
                locationExceptionClass.exceptionType = ExceptionType.LOCATION_EXCEPTION_NONE
                locationExceptionClass.expectedLocation = expectedLocation
                locationExceptionClass.exceptionMotivation = motivation
                return locationExceptionClass
            }

            fun getUserLocationException(expectedLocation: LatLng?, motivation: String) : LocationExceptionClass {
                val locationExceptionClass = LocationExceptionClass()
                locationExceptionClass.exceptionType = ExceptionType.LOCATION_EXCEPTION_USER
                locationExceptionClass.expectedLocation = expectedLocation
                locationExceptionClass.exceptionMotivation = motivation
                return locationExceptionClass
            }

            /**
             * Builds one sentence per permission, user or no-location exception, then adds a
             * closing sentence chosen by checkin and by whether blocking applies, and joins them
             * with single spaces. Customer and null exceptions add nothing. An empty motivation
             * fills the type sentence's placeholder with the no-reason text. A non-empty one fills
             * it with "" and sets shouldInput, which adds the review-reasons text to the closing
             * sentence. Example: one user exception with motivation "late", checkThresholdBlock
             * false and checkin true gives the user sentence with "", then the check-in review
             * sentence with the review-reasons text.
             */
            fun getMessageString(user: UserClass, exceptions: ArrayList<LocationExceptionClass>, checkin: Boolean, context: Context) : String {
                val stringList = ArrayList<String>()
                var shouldBlock = false
                var shouldInput = false
                for (eventException: LocationExceptionClass in exceptions) {
                    when (eventException.exceptionType) {
                        ExceptionType.LOCATION_EXCEPTION_PERMISSION -> {
                            stringList.add(
                                context.getString(
                                    R.string.active_check_confirm_permission,
                                    if (eventException.exceptionMotivation?.isEmpty() == true) {
                                        context.getString(R.string.active_check_confirm_no_reason)
                                    } else {
                                        ""
                                    }
                                )
                            )
                            if (eventException.exceptionMotivation!!.isNotEmpty()) {
                                shouldInput = true
                            }
                            // Blocking depends only on the user's setting, not on which of the
                            // three types occurred; one qualifying exception with the setting on
                            // is enough.
                            if (user.userSettings.checkThresholdBlock) {
                                shouldBlock = true
                            }
                        }
                        ExceptionType.LOCATION_EXCEPTION_USER -> {
                            stringList.add(
                                context.getString(
                                    R.string.active_check_confirm_user,
                                    if (eventException.exceptionMotivation?.isEmpty() == true) {
                                        context.getString(R.string.active_check_confirm_no_reason)
                                    } else {
                                        ""
                                    }
                                )
                            )
                            if (eventException.exceptionMotivation!!.isNotEmpty()) {
                                shouldInput = true
                            }
                            if (user.userSettings.checkThresholdBlock) {
                                shouldBlock = true
                            }
                        }
                        ExceptionType.LOCATION_EXCEPTION_NONE -> {
                            stringList.add(
                                context.getString(
                                    R.string.active_check_confirm_none,
                                    if (eventException.exceptionMotivation?.isEmpty() == true) {
                                        context.getString(R.string.active_check_confirm_no_reason)
                                    } else {
                                        ""
                                    }
                                )
                            )
                            if (eventException.exceptionMotivation!!.isNotEmpty()) {
                                shouldInput = true
                            }
                            if (user.userSettings.checkThresholdBlock) {
                                shouldBlock = true
                            }
                        }
                        else -> {
                            // Customer and null exceptions - Ignore
                        }
                    }
                }

                // A block message replaces the review message, so shouldInput has no effect once
                // shouldBlock is true.
                if (checkin) {
                    if (shouldBlock) {
                        stringList.add(
                            context.getString(
                                R.string.active_checkin_confirm_block
                            )
                        )
                    } else {
                        stringList.add(
                            context.getString(
                                R.string.active_checkin_confirm_review,
                                if (shouldInput) {
                                    context.getString(R.string.active_check_confirm_review_reasons)
                                } else {
                                    ""
                                }
                            )
                        )
                    }
                } else {
                    if (shouldBlock) {
                        stringList.add(
                            context.getString(
                                R.string.active_checkout_confirm_block
                            )
                        )
                    } else {
                        stringList.add(
                            context.getString(
                                R.string.active_checkout_confirm_review,
                                if (shouldInput) {
                                    context.getString(R.string.active_check_confirm_review_reasons)
                                } else {
                                    ""
                                }
                            )
                        )
                    }
                }
                // With an empty exceptions list, the result is only the closing sentence.
                return TextUtils.join(" ", stringList)
            }

            /**
             * Applies the same blocking rule as getMessageString, so the button matches the
             * message's block or review ending. It returns the check-in button strings whether the
             * action is a check-in or a check-out.
             */
            fun getButtonString(user: UserClass, exceptions: ArrayList<LocationExceptionClass>, context: Context) : String {
                var shouldBlock = false
                for (eventException: LocationExceptionClass in exceptions) {
                    when (eventException.exceptionType) {
                        ExceptionType.LOCATION_EXCEPTION_PERMISSION -> {
                            if (user.userSettings.checkThresholdBlock) {
                                shouldBlock = true
                            }
                        }
                        ExceptionType.LOCATION_EXCEPTION_USER -> {
                            if (user.userSettings.checkThresholdBlock) {
                                shouldBlock = true
                            }
                        }
                        ExceptionType.LOCATION_EXCEPTION_NONE -> {
                            if (user.userSettings.checkThresholdBlock) {
                                shouldBlock = true
                            }
                        }
                        else -> {
                            // Customer and null exceptions - Ignore
                        }
                    }
                }
                return if (shouldBlock) {
                    context.getString(R.string.active_checkin_ok_button)
                } else {
                    context.getString(R.string.active_checkin_proceed_button)
                }

            }
        }

    }

    /**
     * The read order must match writeToParcel: locationID, userID, accuracy, customerID, callID,
     * location, event, timestamp, then the exception list. A new field needs the same position in
     * both methods.
     */
    constructor(parcel: Parcel) : this() {
        locationID = parcel.readValue(Long::class.java.classLoader) as? Long
        userID = parcel.readValue(Long::class.java.classLoader) as? Long
        accuracy = parcel.readValue(Float::class.java.classLoader) as? Float
        customerID = parcel.readValue(Long::class.java.classLoader) as? Long
        callID = parcel.readValue(Long::class.java.classLoader) as? Long
        location = parcel.readParcelable(LatLng::class.java.classLoader)
        // A missing key falls back to unknown, the same as an unrecognised one.
        locationEvent = parcel.readString()?.let { LocationEvent.withIdentifier(it) } ?: LocationEvent.LOCATION_EVENT_UNKNOWN
        (parcel.readValue(Long::class.java.classLoader) as? Long)?.let { timestamp = Date(it) }
        // A fresh list is always assigned, so eventExceptions is non-null after unparceling even
        // when the original was null.
        val exceptions = ArrayList<LocationExceptionClass>()
        parcel.readList(exceptions, LocationExceptionClass::class.java.classLoader)
        eventExceptions = exceptions
    }

    /**
     * Shorter overload that attaches no exceptions.
     */
    constructor(userID: Long?, location: Location, timestamp: Date, customerID: Long?, callID: Long?, locationEvent: LocationEvent) : this(userID, location, timestamp, customerID, callID, locationEvent, null)
    /**
     * Copies latitude, longitude and accuracy out of the platform Location; the id stays null
     * until the record is stored and read back.
     */
    constructor(userID: Long?, location: Location, timestamp: Date, customerID: Long?, callID: Long?, locationEvent: LocationEvent, eventExceptions: ArrayList<LocationExceptionClass>?) : this() {
        this.locationID = null
        this.userID = userID
        this.location = LatLng(location.latitude, location.longitude)
        this.accuracy = location.accuracy
        this.timestamp = timestamp
        this.customerID = customerID
        this.callID = callID
        this.locationEvent = locationEvent
        this.eventExceptions = eventExceptions
    }

    /**
     * Takes coordinates and accuracy directly, both nullable, for callers that have no platform
     * Location object.
     */
    constructor(userID: Long?, location: LatLng?, accuracy: Float?, timestamp: Date, customerID: Long?, callID: Long?, locationEvent: LocationEvent, eventExceptions: ArrayList<LocationExceptionClass>?) : this() {
        this.locationID = null
        this.userID = userID
        this.location = location
        this.accuracy = accuracy
        this.timestamp = timestamp
        this.customerID = customerID
        this.callID = callID
        this.locationEvent = locationEvent
        this.eventExceptions = eventExceptions
    }

    /**
     * Columns are looked up by name with getColumnIndexOrThrow, so a missing column throws
     * IllegalArgumentException. Customer and call are checked for SQL NULL first, so they come
     * back as null.
     */
    constructor(cursor: Cursor) : this() {
        locationID = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
        userID = cursor.getLong(cursor.getColumnIndexOrThrow("location_user"))
        location = LatLng(
            cursor.getDouble(cursor.getColumnIndexOrThrow("location_latitude")),
            cursor.getDouble(cursor.getColumnIndexOrThrow("location_longitude"))
        )
        accuracy = cursor.getFloat(cursor.getColumnIndexOrThrow("location_accuracy"))
        // Timestamps are stored in seconds
        timestamp = Date(cursor.getLong(cursor.getColumnIndexOrThrow("location_timestamp")) * 1000)
        customerID = if (!cursor.isNull(cursor.getColumnIndexOrThrow("location_customer"))) cursor.getLong(cursor.getColumnIndexOrThrow("location_customer")) else null
        callID = if (!cursor.isNull(cursor.getColumnIndexOrThrow("location_call"))) cursor.getLong(cursor.getColumnIndexOrThrow("location_call")) else null
        locationEvent = LocationEvent.withIdentifier(cursor.getString(cursor.getColumnIndexOrThrow("location_event")))
        eventExceptions = null
    }

    /**
     * A missing location or accuracy is stored as 0.0, while a null customer or call is stored as
     * SQL NULL. The timestamp is truncated to whole seconds: 12_345_678 ms is stored as 12345, and
     * reading it back gives 12_345_000 ms.
     */
    fun getContentValues(): ContentValues {
        val cv = ContentValues()
        locationID?.let {
            cv.put("_id", it)
        }
        cv.put("location_user", userID)
        cv.put("location_latitude", location?.latitude ?: 0.0)
        cv.put("location_longitude", location?.longitude ?: 0.0)
        cv.put("location_accuracy", accuracy ?: 0.0f)
        cv.put("location_customer", customerID)
        cv.put("location_call", callID)
        cv.put("location_event", this.locationEvent.identifier())
        cv.put("location_timestamp", timestamp.time / 1000)
        return cv
    }

    /**
     * Customer and call are sent as JSON null when absent, while location and accuracy must be
     * non-null or the !! throws. Accuracy is truncated to an integer, so 12.7 becomes 12, and the
     * time is sent in whole seconds, as in the database.
     */
    private fun getJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put(LOCATION_JSON_KEY_CUSTOMER, customerID ?: JSONObject.NULL)
        jsonObject.put(LOCATION_JSON_KEY_CALL, callID ?: JSONObject.NULL)
        jsonObject.put(LOCATION_JSON_KEY_LATITUDE, location!!.latitude)
        jsonObject.put(LOCATION_JSON_KEY_LONGITUDE, location!!.longitude)
        jsonObject.put(LOCATION_JSON_KEY_ACCURACY, accuracy!!.toInt())
        jsonObject.put(LOCATION_JSON_KEY_TIME, timestamp.time / 1000)
        when(locationEvent) {
            LocationEvent.LOCATION_EVENT_TRACKING -> {
                jsonObject.put(LOCATION_JSON_KEY_EVENT, LOCATION_EVENT_TRACKING_KEY)
            }
            LocationEvent.LOCATION_EVENT_LOGIN -> {
                jsonObject.put(LOCATION_JSON_KEY_EVENT, LOCATION_EVENT_LOGIN_KEY)
            }
            LocationEvent.LOCATION_EVENT_CUSTOMER_ENTRY -> {
                jsonObject.put(LOCATION_JSON_KEY_EVENT, LOCATION_EVENT_CUSTOMER_ENTRY_KEY)
            }
            LocationEvent.LOCATION_EVENT_CUSTOMER_EXIT -> {
                jsonObject.put(LOCATION_JSON_KEY_EVENT, LOCATION_EVENT_CUSTOMER_EXIT_KEY)
            }
            else -> {
                jsonObject.put(LOCATION_JSON_KEY_EVENT, this.locationEvent)
            }
        }
        // The exceptions key is always present: an array of submission objects when a list is set
        // (empty gives []), or JSON null when there is no list.
        if (eventExceptions != null) {
            val jsonArray = JSONArray()
            for (eventException: LocationExceptionClass in eventExceptions!!) {
                jsonArray.put(
                    eventException.getSubmissionObject()
                )
            }
            jsonObject.put(LOCATION_JSON_KEY_EXCEPTIONS, jsonArray)
        } else {
            jsonObject.put(LOCATION_JSON_KEY_EXCEPTIONS, JSONObject.NULL)
        }
        return jsonObject
    }


    /**
     * Age is taken in whole seconds by integer division and compared strictly. A record 1800.9 s
     * old gives 1800 and is not expired; one 1801 s old is. A timestamp in the future gives a
     * negative age and never expires.
     */
    fun locationExpired(): Boolean {
        val timeNow = System.currentTimeMillis()
        return (timeNow - timestamp.time) / 1000 > LOCATION_EXPIRE
    }

    /**
     * Same computation against the 300-second limit, so a record 299 s old passes this check and
     * one 301 s old does not.
     */
    fun locationExpiredCheck(): Boolean {
        val timeNow = System.currentTimeMillis()
        return (timeNow - timestamp.time) / 1000 > LOCATION_EXPIRE_CHECK
    }

    // The transient location is written manually as latitude and longitude
    @Throws(IOException::class)
    private fun writeObject(outStream: ObjectOutputStream) {
        // Default fields are written first, then latitude and longitude, and readObject must read
        // them back in this same order. The location must be non-null when serialized, or the !!
        // throws NullPointerException.
        outStream.defaultWriteObject()
        outStream.writeDouble(location!!.latitude)
        outStream.writeDouble(location!!.longitude)
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(inStream: ObjectInputStream) {
        inStream.defaultReadObject()
        location = LatLng(
            inStream.readDouble(),
            inStream.readDouble(),
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(locationID)
        parcel.writeValue(userID)
        parcel.writeValue(accuracy)
        parcel.writeValue(customerID)
        parcel.writeValue(callID)
        parcel.writeParcelable(location, flags)
        parcel.writeString(locationEvent.identifier())
        // Writes null when the timestamp was never set; the Parcel constructor then leaves it
        // unset instead of building a Date.
        parcel.writeValue(if (::timestamp.isInitialized) timestamp.time else null)
        parcel.writeList(eventExceptions)
    }

    override fun describeContents(): Int {
        return 0
    }

}
