/*
 * Keeps app settings in one row of a preferences table. The Context-based methods reach that row
 * through the content provider; the SQLiteDatabase-based ones work on the table directly. Each
 * getter asks for one column and reads the first row. It falls back to null, or false for flags,
 * when the cursor is null or empty, the column is missing, or the value is NULL. Each setter
 * writes one column through an update with a null selection. writeEmptyEntry creates or resets row
 * _id 1, and convertOldPrefs calls it before copying any values found in the older
 * SharedPreferences file into that row.
 */
package com.zennovel.morpheus.data.data_models.general_models

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.zennovel.morpheus.data.db.MorpheusContract

class PreferencesClass {
    companion object {
        /**
         * These keys belong to the old SharedPreferences file, and only convertOldPrefs reads
         * them. Several differ from the table's column names: "last_user" maps to last_username,
         * "current_user_id" to current_user.
         */
        private const val DOMAIN_SHAREDPREF_KEY = "current_domain"
        private const val LAST_LOGIN_DOMAIN_SHAREDPREF_KEY = "last_login_domain"
        private const val API_URL_SHAREDPREF_KEY = "current_api_url"
        private const val LASTUSER_SHAREDPREF_KEY = "last_user"
        private const val USERID_SHAREDPREF_KEY = "current_user_id"
        private const val CURRENT_CUSTOMER_SHAREDPREF_KEY = "current_customer_id"

        fun getDomain(context: Context): String? {
            var domain: String? = null
            // Only the "domain" column is requested, which keeps the cursor to the one value this
            // getter reads.
            val cursor = context.contentResolver.query(MorpheusContract.PreferencesEntry.CONTENT_URI, arrayOf("domain"), null, null, null)
            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    try {
                        // getColumnIndexOrThrow throws IllegalArgumentException when the provider
                        // leaves the column out of the cursor. The empty catch turns that into a
                        // null result instead of a crash.
                        if (!cursor.isNull(cursor.getColumnIndexOrThrow("domain")))
                            domain = cursor.getString(cursor.getColumnIndexOrThrow("domain"))
                    } catch (iae: IllegalArgumentException) {}
                }
                cursor.close()
            }
            return domain
        }

        fun setDomain(domain: String?, context: Context){
            val values = ContentValues()
            // Passing null writes NULL into the column, which getDomain then reads back as null.
            values.put("domain", domain)

            context.contentResolver.update(MorpheusContract.PreferencesEntry.CONTENT_URI, values, null, null)
        }

        fun getLastDomain(context: Context): String? {
            var domain: String? = null
            val cursor = context.contentResolver.query(MorpheusContract.PreferencesEntry.CONTENT_URI, arrayOf("last_login_domain"), null, null, null)
            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    try {
                        if (!cursor.isNull(cursor.getColumnIndexOrThrow("last_login_domain")))
                            domain = cursor.getString(cursor.getColumnIndexOrThrow("last_login_domain"))
                    } catch (iae: IllegalArgumentException) {}
                }
                cursor.close()
            }
            return domain
        }

        fun setLastDomain(lastDomain:String?, context: Context){
            val values = ContentValues()
            values.put("last_login_domain", lastDomain)

            context.contentResolver.update(MorpheusContract.PreferencesEntry.CONTENT_URI, values, null, null)
        }

        fun getAPIURL(context: Context): String? {
            var apiURL: String? = null
            val cursor = context.contentResolver.query(MorpheusContract.PreferencesEntry.CONTENT_URI, arrayOf("api_url"), null, null, null)
            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    try {
                        if (!cursor.isNull(cursor.getColumnIndexOrThrow("api_url")))
                            apiURL = cursor.getString(cursor.getColumnIndexOrThrow("api_url"))
                    } catch (iae: IllegalArgumentException) {}
                }
                cursor.close()
            }
            return apiURL
        }

        fun setAPIURL(apiURL:String?, context: Context){
            val values = ContentValues()
            values.put("api_url", apiURL)

            context.contentResolver.update(MorpheusContract.PreferencesEntry.CONTENT_URI, values, null, null)
        }

        fun hasDomainSettings(context: Context): Boolean {
            // Both values must be non-null, and each is a separate provider query. An empty string
            // still counts as set.
            return !(getDomain(context) == null || getAPIURL(context) == null)
        }

        fun getLastUsername(context: Context): String? {
            var lastUsername: String? = null
            val cursor = context.contentResolver.query(MorpheusContract.PreferencesEntry.CONTENT_URI, arrayOf("last_username"), null, null, null)
            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    try {
                        if (!cursor.isNull(cursor.getColumnIndexOrThrow("last_username")))
                            lastUsername = cursor.getString(cursor.getColumnIndexOrThrow("last_username"))
                    } catch (iae: IllegalArgumentException) {}
                }
                cursor.close()
            }
            return lastUsername
        }

        fun setLastUsername(lastUsername:String?, context: Context){
            val values = ContentValues()
            values.put("last_username", lastUsername)

            context.contentResolver.update(MorpheusContract.PreferencesEntry.CONTENT_URI, values, null, null)
        }

        fun getCurrentUserID(context: Context): Long? {
            var currentUserId: Long? = null
            val cursor = context.contentResolver.query(MorpheusContract.PreferencesEntry.CONTENT_URI, arrayOf("current_user"), null, null, null)
            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    try {
                        // The isNull check matters for numeric columns: an SQLite cursor returns 0
                        // from getLong on a NULL value, so without the check an unset user would
                        // read as ID 0 instead of null.
                        if (!cursor.isNull(cursor.getColumnIndexOrThrow("current_user")))
                            currentUserId = cursor.getLong(cursor.getColumnIndexOrThrow("current_user"))
                    } catch (iae: IllegalArgumentException) {}
                }
                cursor.close()
            }
            return currentUserId
        }

        fun getCurrentUserID(db: SQLiteDatabase): Long? {
            var currentUserId: Long? = null
            // This reads only the row whose _id is 1, the row writeEmptyEntry creates. It bypasses
            // the content provider for callers that hold the database directly.
            val cursor = db.query("preferences_table", arrayOf("current_user"), "_id = ?", arrayOf("1"), null, null, null)
            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    try {
                        if (!cursor.isNull(cursor.getColumnIndexOrThrow("current_user")))
                            currentUserId = cursor.getLong(cursor.getColumnIndexOrThrow("current_user"))
                    } catch (iae: IllegalArgumentException) {}
                }
                cursor.close()
            }
            return currentUserId
        }

        fun setCurrentUserID(currentUserID: Long?, context: Context){
            val values = ContentValues()
            // A null ID stores NULL, which clears the current user for getCurrentUserID.
            values.put("current_user", currentUserID)

            context.contentResolver.update(MorpheusContract.PreferencesEntry.CONTENT_URI, values, null, null)
        }

        fun getCurrentCustomerID(context: Context): Long? {
            var currentCustomerId: Long? = null
            val cursor = context.contentResolver.query(MorpheusContract.PreferencesEntry.CONTENT_URI, arrayOf("current_customer_id"), null, null, null)
            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    try {
                        if (!cursor.isNull(cursor.getColumnIndexOrThrow("current_customer_id")))
                            // As with the user ID, the NULL check keeps an unset customer from
                            // reading as 0.
                            currentCustomerId = cursor.getLong(cursor.getColumnIndexOrThrow("current_customer_id"))
                    } catch (iae: IllegalArgumentException) {}
                }
                cursor.close()
            }
            return currentCustomerId
        }

        fun setCurrentCustomerID(currentCustomerID: Long?, context: Context){
            val values = ContentValues()
            values.put("current_customer_id", currentCustomerID)

            context.contentResolver.update(MorpheusContract.PreferencesEntry.CONTENT_URI, values, null, null)
        }

        fun getUserRequestedFullSync(context: Context): Boolean {
            var requestedFullSync: Boolean = false
            val cursor = context.contentResolver.query(MorpheusContract.PreferencesEntry.CONTENT_URI, arrayOf("user_requested_full_sync"), null, null, null)
            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    try {
                        if (!cursor.isNull(cursor.getColumnIndexOrThrow("user_requested_full_sync"))) {
                            // Only a stored 1 counts as true; any other number reads as false. The
                            // setter's Boolean is stored by SQLite as 1 or 0.
                            if (cursor.getInt(cursor.getColumnIndexOrThrow("user_requested_full_sync")) == 1)
                                requestedFullSync = true
                        }
                    } catch (iae: IllegalArgumentException) {}
                }
                cursor.close()
            }
            return requestedFullSync
        }

        fun setUserRequestedFullSync(requestedFullSync: Boolean, context: Context){
            val values = ContentValues()
            // The flag is written as a Boolean, which SQLite stores as 1 or 0, matching the
            // getter's comparison with 1.
            values.put("user_requested_full_sync", requestedFullSync)

            context.contentResolver.update(MorpheusContract.PreferencesEntry.CONTENT_URI, values, null, null)
        }

        fun getChatLoggedIn(context: Context): Boolean {
            var loggedIn = false
            val cursor = context.contentResolver.query(MorpheusContract.PreferencesEntry.CONTENT_URI, arrayOf("chat_logged_in"), null, null, null)
            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    try {
                        if (!cursor.isNull(cursor.getColumnIndexOrThrow("chat_logged_in"))) {
                            // The same rule applies here: only a stored 1 means logged in.
                            if (cursor.getInt(cursor.getColumnIndexOrThrow("chat_logged_in")) == 1)
                                loggedIn = true
                        }
                    } catch (iae: IllegalArgumentException) {}
                }
                cursor.close()
            }
            return loggedIn
        }

        fun setChatLoggedIn(loggedIn: Boolean, context: Context){
            val values = ContentValues()
            values.put("chat_logged_in", loggedIn)

            context.contentResolver.update(MorpheusContract.PreferencesEntry.CONTENT_URI, values, null, null)
        }

        fun writeEmptyEntry(db: SQLiteDatabase) {
            //write an empty entry, replacing any existing one
            val values = ContentValues()
            // CONFLICT_REPLACE deletes any existing row with _id 1 before inserting. Every column
            // not named here therefore loses its old value and takes its column default. The two
            // flags are set explicitly so that their getters read 0.
            values.put("_id", 1L)
            values.put("user_requested_full_sync", false)
            values.put("chat_logged_in", false)
            db.insertWithOnConflict("preferences_table",
                    null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }

        fun convertOldPrefs(context: Context, db: SQLiteDatabase) {
            // The older file is opened with MODE_PRIVATE. If it has no entries, every read below
            // returns its fallback.
            context.getSharedPreferences("com.zennovel.morpheus_preferences", Context.MODE_PRIVATE).let {
                // The reset runs first so that row _id 1 exists before the update at the end,
                // which would otherwise have no row to change.
                writeEmptyEntry(db)
                //check for old preferences and update them
                val values = ContentValues()
                val domain = it.getString(DOMAIN_SHAREDPREF_KEY, "")
                // getString falls back to an empty string for a missing key. The ?. covers a null
                // result, so both null and empty values are skipped and leave the column unset.
                if ((domain?.count() ?: 0) > 0)
                    values.put("domain", domain)


                val lastDomain = it.getString(LAST_LOGIN_DOMAIN_SHAREDPREF_KEY, "")
                if ((lastDomain?.count() ?: 0) > 0)
                    values.put("last_login_domain", lastDomain)

                val api_url = it.getString(API_URL_SHAREDPREF_KEY, "")
                if ((api_url?.count() ?: 0) > 0)
                    values.put("api_url", api_url)

                val user = it.getString(LASTUSER_SHAREDPREF_KEY, "")
                if ((user?.count() ?: 0) > 0)
                    values.put("last_username", user)

                // -1 is the marker for a missing key, so a stored ID of exactly -1 is treated as
                // absent and not copied.
                val uid = it.getLong(USERID_SHAREDPREF_KEY, -1)
                if (uid != -1L)
                    values.put("current_user", uid)

                val cid = it.getLong(CURRENT_CUSTOMER_SHAREDPREF_KEY, -1)
                if (cid != -1L)
                    values.put("current_customer_id", cid)


                // The update runs only when at least one old value was found. Otherwise row _id 1
                // stays as writeEmptyEntry left it, with only the two flags set to false.
                if (values.size() > 0) {
                    // The null where clause updates every row in the table, which after the reset
                    // includes row _id 1.
                    db.update("preferences_table", values, null, null)
                }
            }
        }
    }
}
