/*
 * Exercises MorpheusContentProvider through a ContentResolver, using the URIs that
 * MorpheusContract's builders produce, and uses MorpheusDBHelper directly for raw inserts and the
 * schema. setUp starts the app before each test so the resolver reaches the provider. Customers go
 * in through the provider, while user and daily-call rows go in as raw SQL on the helper's
 * writable database; the count query then sees those rows, so both paths reach the same data. The
 * last test drops the voucher tables and runs onUpgrade(36, 37) to check that the upgrade step
 * recreates them.
 */
package com.zennovel.morpheus.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.zennovel.morpheus.data.data_models.general_models.ApplicationErrorClass;
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerContactEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.CustomerEntry;
import com.zennovel.morpheus.data.db.MorpheusContract.DailyCallEntry;
import com.zennovel.morpheus.testing.TestApp;
import java.util.Date;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The provider through the contract's URI builders, as the app's callers use them; the helper's schema. */
@RunWith(RobolectricTestRunner.class)
public class MorpheusContentProviderTest {
    /**
     * Assigned afresh in setUp for every test.
     */
    private ContentResolver cr;

    @Before
    public void setUp() {
        TestApp.start();
        cr = TestApp.app().getContentResolver();
    }

    private void insertCustomer(long id, String name) {
        ContentValues cv = new ContentValues();
        // The explicit _ID lets the test build the customer's item URI without reading back the
        // URI that insert returns.
        cv.put(CustomerEntry._ID, id);
        cv.put(CustomerEntry.COLUMN_CUSTOMER_CODE, "C" + id);
        cv.put(CustomerEntry.COLUMN_CUSTOMER_NAME, name);
        // A null URI from insert would mean the provider did not store the row.
        assertNotNull(cr.insert(CustomerEntry.CONTENT_URI, cv));
    }

    /**
     * Asserts exactly one row, reads one column from it as text and closes the cursor even if an
     * assertion fails. A numeric column such as count therefore comes back as a string, for
     * example "1".
     */
    private static String only(Cursor c, String column) {
        assertNotNull(c);
        try {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return c.getString(c.getColumnIndexOrThrow(column));
        } finally {
            c.close();
        }
    }

    @Test
    public void customerIsInsertedReadUpdatedByItsUri() {
        insertCustomer(5, "Corner Shop");
        assertEquals("Corner Shop", only(cr.query(CustomerEntry.buildCustomerUri(5), null, null, null, null),
                CustomerEntry.COLUMN_CUSTOMER_NAME));

        ContentValues cv = new ContentValues();
        cv.put(CustomerEntry.COLUMN_CUSTOMER_NAME, "Corner Shop Ltd");
        cv.put(CustomerEntry.COLUMN_CUSTOMER_EDITED, true);
        // Updating through the item URI touches customer 5 alone, so exactly one row must change.
        assertEquals(1, cr.update(CustomerEntry.buildCustomerUri(5), cv, null, null));
        assertEquals("Corner Shop Ltd", only(cr.query(CustomerEntry.buildCustomerUri(5), null, null, null, null),
                CustomerEntry.COLUMN_CUSTOMER_NAME));
    }

    @Test
    public void contactsForCustomerLeaveOutDeletedOnesAndAreDeletedByUri() {
        insertCustomer(5, "Corner Shop");
        insertCustomer(6, "Other Shop");
        long kept = insertContact(5, "Ann", 0);
        insertContact(5, "Bob", 1);
        insertContact(6, "Cid", 0);

        // Of Ann, Bob and Cid, Bob is left out as deleted and Cid belongs to customer 6, so Ann is
        // the single row returned.
        Cursor c = cr.query(CustomerContactEntry.buildCustomerContactForCustomerUri(5), null, null, null, null);
        assertEquals("Ann", only(c, CustomerContactEntry.COLUMN_CONTACT_FIRST_NAME));

        // Deleting through Ann's own URI with no selection removes her. Customer 5's list is then
        // empty, because Bob stays hidden as deleted.
        assertEquals(1, cr.delete(CustomerContactEntry.buildCustomerContactUri(kept), null, null));
        c = cr.query(CustomerContactEntry.buildCustomerContactForCustomerUri(5), null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    private long insertContact(long customerID, String firstName, int deleted) {
        ContentValues cv = new ContentValues();
        cv.put(CustomerContactEntry.COLUMN_CONTACT_CUSTOMER_ID, customerID);
        cv.put(CustomerContactEntry.COLUMN_CONTACT_FIRST_NAME, firstName);
        cv.put(CustomerContactEntry.COLUMN_CONTACT_DELETED, deleted);
        // The new contact's id is read from the last path segment of the URI the provider returns.
        return Long.parseLong(cr.insert(CustomerContactEntry.CONTENT_URI, cv).getLastPathSegment());
    }

    @Test
    public void countUrisCountWhatTheirCallersAsk() {
        ApplicationErrorClass.writeApplicationError(1280, new Date(), "one", "trace", TestApp.app());
        ApplicationErrorClass.writeApplicationError(1280, new Date(), "two", "trace", TestApp.app());
        // Two writes must give a count of two; the Integer result is unboxed for the comparison.
        assertEquals(2, (int) ApplicationErrorClass.getApplicationErrorCount(TestApp.app()));

        SQLiteDatabase db = new MorpheusDBHelper(TestApp.app()).getWritableDatabase();
        // The daily-call rows refer to user 7 and customer 5, so both rows are created first.
        db.execSQL("INSERT INTO user_table (_id, user_username, user_password, user_server, user_edited) VALUES (7, 'u', 'p', 's', 0)");
        insertCustomer(5, "Corner Shop");
        long today = com.zennovel.morpheus.utility.DateUtility.startOfDay(new Date()).getTime() / 1000L;
        db.execSQL("INSERT INTO daily_call_table (call_row_id, call_override, call_requested, call_user, call_customer, call_date) VALUES (1, 0, 0, 7, 5, ?)", new Object[] {today});
        // Dates are stored in seconds. Row 1 has no completion time, and row 2 was completed 60
        // seconds after midnight, so row 1 is the only incomplete call.
        db.execSQL("INSERT INTO daily_call_table (call_row_id, call_override, call_requested, call_user, call_customer, call_date, call_completed) VALUES (2, 0, 0, 7, 5, ?, ?)", new Object[] {today, today + 60});
        // The count URI takes the user id and a time on the day. The expected "1" is row 1.
        assertEquals("1", only(cr.query(DailyCallEntry.buildIncompleteDailyCallsCountForUserOnDateUri(7, new Date()), null, null, null, null), "count"));
    }

    @Test
    public void helperCreatesTheSchemaAndUpgrades36To37() {
        SQLiteDatabase db = new MorpheusDBHelper(TestApp.app()).getWritableDatabase();
        // A new helper builds the current schema, which is version 37.
        assertEquals(37, db.getVersion());
        assertTrue(tableExists(db, "customer_voucher_table"));

        db.execSQL("DROP TABLE customer_voucher_table");
        db.execSQL("DROP TABLE customer_voucher_redeemed_table");
        db.execSQL("DROP TABLE order_voucher_table");
        assertFalse(tableExists(db, "customer_voucher_table"));
        // Running only the 36-to-37 step on the existing database must recreate the tables dropped
        // above.
        new MorpheusDBHelper(TestApp.app()).onUpgrade(db, 36, 37);
        assertTrue(tableExists(db, "customer_voucher_table"));
        assertTrue(tableExists(db, "order_voucher_table"));
    }

    private static boolean tableExists(SQLiteDatabase db, String name) {
        // sqlite_master lists each table once, so a count of 1 means the table exists.
        // try-with-resources closes the cursor.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] {name})) {
            return c.getCount() == 1;
        }
    }
}
