/*
 * Robolectric tests check CustomerListActivity's search, paging and row clicks by reading the
 * page_display text and the RecyclerView rows. One test seeds customers through MorpheusSync,
 * filters them by name and follows the click into CustomerSingleActivity. The other saves 25 new
 * customers with CustomerSaver and walks the pages. Every check on the list waits through
 * TestApp.waitFor on a condition over the page text.
 */
package com.zennovel.morpheus.activities.customers;

import static com.zennovel.morpheus.testing.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.sync.MorpheusSync;
import com.zennovel.morpheus.testing.TestApp;
import com.zennovel.morpheus.utility.ui.ClearableEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** D1 browse, search and page the customer list; D2 open an existing customer from it. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListActivityTest {

    private static String page(CustomerListActivity a) {
        return ((TextView) a.findViewById(R.id.page_display)).getText().toString();
    }

    /**
     * Only rows currently attached as children of the RecyclerView are searched, so a name that is
     * not laid out fails with an AssertionError rather than returning null.
     */
    static android.view.View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.customer_name);
            if (name != null && text.contentEquals(name.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * The search runs when the done button is pressed, after the text is set.
     */
    private static void search(CustomerListActivity a, String text) {
        ((ClearableEditText) a.findViewById(R.id.filter_bar_search)).setText(text);
        a.findViewById(R.id.filter_view_search_done_button).performClick();
    }

    @Test
    public void searchesCustomersAndOpensTheSelectedOne() throws Exception {
        UserClass user = TestApp.logIn();
        new MorpheusSync(TestApp.app(), TestApp.app().getContentResolver(), user)
                .updateCustomers(new ArrayList<>(Arrays.asList(101L, 102L, 103L)), false, null);

        ActivityController<CustomerListActivity> c = Robolectric.buildActivity(CustomerListActivity.class).setup();
        CustomerListActivity a = c.get();
        // The range text uses an en dash, e.g. 1–3 of 3 for the three seeded customers, so every
        // comparison must use that same character.
        waitFor(() -> page(a).equals("1–3 of 3"));

        search(a, "harbour");
        waitFor(() -> page(a).equals("1–1 of 1"));
        RecyclerView list = a.findViewById(R.id.customer_list_recycler);
        row(list, "Harbour Pharmacy").performClick();

        Intent single = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomerSingleActivity.class.getName(), single.getComponent().getClassName());
        assertEquals(102L, single.getLongExtra(CustomerSingleActivity.EXTRA_PARAMETER_CUSTOMER_ID, 0));

        ActivityController<CustomerSingleActivity> s = Robolectric.buildActivity(CustomerSingleActivity.class, single).setup();
        waitFor(() -> ((TextView) s.get().findViewById(R.id.customer_details_name)).getText().toString().equals("Harbour Pharmacy"));
        assertEquals("Phil Pharmacist", ((TextView) s.get().findViewById(R.id.customer_contact_name)).getText().toString());
        assertTrue(((TextView) s.get().findViewById(R.id.customer_address)).getText().toString().contains("2 Harbour Quay"));

        search(a, "no such shop");
        // With no match the text reads 1–0 of 0, so the first number stays 1 even when nothing is
        // listed.
        waitFor(() -> page(a).equals("1–0 of 0"));
    }

    @Test
    public void pagesTwentyCustomersAtATime() {
        TestApp.logIn();
        // 25 customers created offline (the new-customer table joins the list).
        AtomicInteger saved = new AtomicInteger();
        // Both onSaved and onSavedWithNewID count a save, and onFailed does not, so one failing
        // save keeps the wait below 25.
        for (int i = 1; i <= 25; i++) {
            CustomerClass cc = new CustomerClass();
            cc.customerNew = true;
            cc.customerComplete = true;
            // %02d pads to two digits, e.g. Paged 01 through Paged 25.
            cc.customerName = String.format("Paged %02d", i);
            new CustomerClass.CustomerSaver().saveCustomer(cc, TestApp.app(), new CustomerClass.CustomerSaver.Callback() {
                @Override public void onSaved() { saved.incrementAndGet(); }
                @Override public void onSavedWithNewID(Long newID) { saved.incrementAndGet(); }
                @Override public void onFailed() { }
            });
        }
        waitFor(() -> saved.get() == 25);

        ActivityController<CustomerListActivity> c = Robolectric.buildActivity(CustomerListActivity.class).setup();
        CustomerListActivity a = c.get();
        waitFor(() -> page(a).equals("1–20 of 25"));
        // Previous on the first page leaves 1–20 of 25; 25 customers at 20 per page give a second
        // page of 21–25 holding 5 adapter items.
        a.findViewById(R.id.previous_button).performClick();
        waitFor(() -> page(a).equals("1–20 of 25"));
        a.findViewById(R.id.next_button).performClick();
        waitFor(() -> page(a).equals("21–25 of 25"));
        RecyclerView list = a.findViewById(R.id.customer_list_recycler);
        assertEquals(5, list.getAdapter().getItemCount());
        // Next on the last page is expected to change nothing; TestApp.waitFor with an always-true
        // condition comes before a single read of the text, which must still be 21–25 of 25.
        a.findViewById(R.id.next_button).performClick();
        TestApp.waitFor(() -> true);
        assertEquals("21–25 of 25", page(a));
        a.findViewById(R.id.previous_button).performClick();
        waitFor(() -> page(a).equals("1–20 of 25"));

        // A complete new customer is not opened from the list.
        row(list, "Paged 01").performClick();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
