/*
 * Shared setup for the sales tests. It fills the app's database through the app's own sync code
 * from the server at localhost, seeded with customers 101–103 and products 201–205. It also offers
 * helpers that lay out recycler views and find views by their text. syncSales must run before a
 * test reads customers, products or orders; the view helpers work on any view.
 */
package com.zennovel.morpheus.activities.sales_orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zennovel.morpheus.activities.merchandisers.MerchandiserTasksTest;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.sync.MorpheusSync;
import com.zennovel.morpheus.testing.TestApp;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Sales data through the app's own sync from the stand-in (seed.json: customers 101-103, products 201-205). */
final class SalesData {
    static final long CORNER_GROCER = 101;      // price list 1, one location, voucher 1401 (25.00 redeemable), order 301
    static final long HARBOUR_PHARMACY = 102;   // price list 1, order 302
    static final long MAIN_STREET = 103;        // price list 2, two locations

    /**
     * Private constructor; only the static members are used.
     */
    private SalesData() { }

    /**
     * Logs in, runs the full sync (user, customers), then gives the licences and runs the steps of
     * the sync that depend on them (the customers' vouchers, order options, products, price lists,
     * product rules and, when asked, the user's orders), which the full sync skips because the
     * stand-in refuses every licence.
     */
    static UserClass syncSales(boolean withOrders, int... licences) throws Exception {
        // Logs the test user in before any sync runs.
        TestApp.logIn();
        // A one-element array lets the anonymous callback record the result. The assertion right
        // after reads it at once, so the callback must have run by the time performFullSync
        // returns.
        boolean[] ok = {false};
        MorpheusSync.performFullSync(TestApp.app(), MerchandiserTasksTest.QUIET, new MorpheusSync.ControlCallback() {
            @Override public void syncComplete(Boolean success) { ok[0] = success; }
            @Override public void syncFinalized() { }
        });
        assertTrue("full sync failed", ok[0]);
        // Licences are granted only after the full sync, and the user returned here builds the
        // second sync object.
        UserClass user = TestApp.grantLicences(licences);
        MorpheusSync sync = new MorpheusSync(TestApp.app(), TestApp.app().getContentResolver(), user);
        // The customers again, now with the licences (their vouchers come with licence 9).
        sync.updateCustomers(new ArrayList<>(List.of(CORNER_GROCER, HARBOUR_PHARMACY, MAIN_STREET)), false, null);
        sync.updateOrderOptions();
        sync.updateProducts();
        sync.updatePriceLists();
        sync.updateProductRules();
        // Orders are fetched last, after the customers and products have been fetched.
        if (withOrders) sync.updateOrders(null, false);
        // Returns the user read back from the app after all steps, not the object grantLicences
        // returned.
        return UserClass.getCurrentUser(TestApp.app());
    }

    /** Reloads the stand-in's seed, undoing what a test sent to it. */
    static void resetStandIn() throws Exception {
        // Posts to the server's reset path and fails the test unless it answers 200.
        HttpURLConnection reset = (HttpURLConnection) new URL("https://localhost/_stub/reset").openConnection();
        reset.setRequestMethod("POST");
        assertEquals(200, reset.getResponseCode());
    }

    /** Lays the recycler view out so that its rows exist. */
    static RecyclerView laidOut(RecyclerView list) {
        // Measures the list at exactly 1080×4000 and lays it out at that size, tall enough for
        // these small seeds to give every row a view; a recycler view creates its rows only during
        // layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The first view under root whose text starts with this, or null. */
    static View withText(View root, String text) {
        // Matching is by prefix, so "PO-301" would also match "PO-3010". The search is
        // depth-first, so the first match in child order wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
