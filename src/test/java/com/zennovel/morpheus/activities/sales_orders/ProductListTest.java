/*
 * Walks ProductsActivity for one customer through a single scenario. It checks the first page of
 * price-listed products, then a two-level category filter. It then clears the filters, runs a text
 * search, and ends with a barcode scan answered with a scripted result. The activity is kept in a
 * field so shownTitles can read the list at any step, and every change is polled with
 * TestApp.waitFor because the list reloads asynchronously.
 */
package com.zennovel.morpheus.activities.sales_orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.testing.TestApp;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** H1 browsing a customer's products: price-list prices, paging, category filter, text search and UPC scan. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    /**
     * Set by the test before shownTitles is first called.
     */
    private ProductsActivity activity;

    /**
     * Waits for the list to show, lays it out so every row has a view, then collects each row's
     * title in order. The polling lambdas call it repeatedly, so it lays the list out again on
     * every call.
     */
    private List<String> shownTitles() {
        RecyclerView list = activity.findViewById(R.id.products_list);
        TestApp.waitFor(() -> list.getVisibility() == View.VISIBLE);
        SalesData.laidOut(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.product_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void browsesFiltersSearchesAndScansTheCustomersProducts() throws Exception {
        SalesData.syncSales(false, 2, 5);
        Intent intent = new Intent(TestApp.app(), ProductsActivity.class)
                .putExtra(ProductsActivity.EXTRA_CUSTOMER_ID, SalesData.CORNER_GROCER);
        activity = Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();

        // Only the products on Corner Grocer's price list, at its price (1.10) with 20% VAT.
        assertEquals(List.of("Cola 330ml", "Orange Juice"), shownTitles());
        assertEquals("1–2 of 2", ((TextView) activity.findViewById(R.id.page_display)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.products_list);
        // The list price includes VAT: the price-list 1.10 × 1.20 = 1.32.
        assertEquals("1.32", ((TextView) list.getChildAt(0).findViewById(R.id.product_price)).getText().toString());

        // Category filter: Beverages > Juices.
        activity.findViewById(R.id.filter_view_category_select_button).performClick();
        RecyclerView categories = activity.findViewById(R.id.filter_view_category_list);
        TestApp.waitFor(() -> categories.getAdapter() != null);
        // Lays out the category list so its rows exist before withText searches it.
        SalesData.laidOut(categories);

        ((View) SalesData.withText(categories, "Beverages").getParent()).performClick();
        // The rows change after Beverages is clicked, so the list is laid out again before Juices
        // is looked up.
        SalesData.laidOut(categories);
        ((View) SalesData.withText(categories, "Juices").getParent()).performClick();
        TestApp.waitFor(() -> shownTitles().equals(List.of("Orange Juice")));

        // The scan button clears the filters while any is active; then a text search.
        activity.findViewById(R.id.filter_bar_scan).performClick();
        // With the filters cleared, both listed products return.
        TestApp.waitFor(() -> shownTitles().size() == 2);
        ViewGroup search = activity.findViewById(R.id.filter_bar_search);
        // The search bar is a view group, so the editable field is found inside it.
        EditText searchText = firstEditText(search);
        searchText.setText("cola");
        // Sends the keyboard's search action after the text is set, as a user pressing search
        // would.
        searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitFor(() -> shownTitles().equals(List.of("Cola 330ml")));

        // Clear, then scan the 2 litre orange juice's barcode.
        activity.findViewById(R.id.filter_bar_scan).performClick();
        TestApp.waitFor(() -> shownTitles().size() == 2);
        activity.findViewById(R.id.filter_bar_scan).performClick();
        // Takes the scan intent the second click started, so its action can be checked and a
        // result returned to it.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        // Answers the scan with a fixed code in EAN_13 format through the SCAN_RESULT and
        // SCAN_RESULT_FORMAT extras.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "6001000000049").putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
        TestApp.waitFor(() -> shownTitles().equals(List.of("Orange Juice")));
        RecyclerView scans = activity.findViewById(R.id.filter_view_upc_list);
        // The scanned code is kept as one entry in the filter's UPC list.
        assertEquals(1, scans.getAdapter().getItemCount());
    }

    /**
     * Depth-first search that returns the first EditText at or under v, or null when there is
     * none.
     */
    private static EditText firstEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
