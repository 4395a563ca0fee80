/*
 * Drives OrdersActivity under Robolectric for one customer in two cases. In the first, orders are
 * synced locally, listed and one is opened. In the second, none are synced, so they are refreshed
 * through the collect activity and the arriving order is opened. List loading and fragment swaps
 * finish asynchronously, so each step is polled with TestApp.waitFor. Rows are laid out with
 * SalesData.laidOut before they are read, and views are found by their text with
 * SalesData.withText.
 */
package com.zennovel.morpheus.activities.sales_orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.modal_activities.CustomerOrderCollectActivity;
import com.zennovel.morpheus.fragments.sales_orders.orders.OrderSingleFragment;
import com.zennovel.morpheus.testing.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** H7 the customer's order list and an order's detail; H8 refreshing the customer's orders from the server and opening one. */
@RunWith(RobolectricTestRunner.class)
public class OrdersActivityTest {

    /**
     * Starts the screen with the customer ID extra and takes it through create, start and resume
     * with setup(), so its views exist on return. The controller is dropped, so no later lifecycle
     * steps are driven.
     */
    private static OrdersActivity open(long customerId) {
        Intent intent = new Intent(TestApp.app(), OrdersActivity.class).putExtra(OrdersActivity.EXTRA_CUSTOMER_ID, customerId);
        ActivityController<OrdersActivity> c = Robolectric.buildActivity(OrdersActivity.class, intent).setup();
        return c.get();
    }

    @Test
    public void listsTheCustomersOrdersAndOpensOne() throws Exception {
        // true makes syncSales fetch the user's orders as well, so the list fills without a
        // refresh.
        SalesData.syncSales(true, 2, 5);
        OrdersActivity activity = open(SalesData.CORNER_GROCER);
        RecyclerView list = activity.findViewById(R.id.orders_list);
        // Waits until the adapter exists and holds rows; reading earlier would find an empty list.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        SalesData.laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {      // Corner Grocer's orders only
            assertEquals("Corner Grocer", ((TextView) list.getChildAt(i).findViewById(R.id.order_customer)).getText().toString());
        }
        // withText returns the matching TextView, not the row that holds it.
        View order301 = SalesData.withText(list, "PO-301");
        while (order301.getParent() != list) order301 = (View) order301.getParent();
        order301.performClick();
        // The click swaps the container's fragment asynchronously, so the detail views below exist
        // only after this wait.
        TestApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OrderSingleFragment);
        TextView carrier = activity.findViewById(R.id.order_details_carrier);
        TextView subtotal = activity.findViewById(R.id.order_totals_subtotal);
        // The subtotal is read only after the carrier text has arrived.
        TestApp.waitFor(() -> "Own Fleet".equals(carrier.getText().toString()));
        assertTrue(subtotal.getText().toString(), subtotal.getText().toString().contains("69.60"));
        // Billing and shipping from the customer's locations, and the purchase order.
        assertEquals("1 Corner Road", ((TextView) activity.findViewById(R.id.billing_location_address1)).getText().toString());
        assertEquals("1 Corner Road", ((TextView) activity.findViewById(R.id.shipping_location_address1)).getText().toString());
        assertEquals("PO-301", ((TextView) activity.findViewById(R.id.order_details_purchase_order)).getText().toString());
    }

    @Test
    public void refreshCollectsTheCustomersOrdersFromTheServerAndOneWithAVariantOpens() throws Exception {
        // false leaves no local orders, so the screen opens on its no-orders message and a refresh
        // is the only way to get orders.
        SalesData.syncSales(false, 2, 5);
        OrdersActivity activity = open(SalesData.HARBOUR_PHARMACY);
        TextView loading = activity.findViewById(R.id.orders_loading_text);
        TestApp.waitFor(() -> activity.getString(R.string.order_list_no_orders).equals(loading.getText().toString()));

        shadowOf(activity).clickMenuItem(R.id.menu_refresh_orders);
        // A one-element array lets the polling lambda store the started intent for use after the
        // wait.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        TestApp.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals(CustomerOrderCollectActivity.class.getName(), started[0].intent.getComponent().getClassName());

        // Robolectric does not run the started activity itself, so it is built from the captured
        // intent here and then awaited until it finishes.
        ActivityController<CustomerOrderCollectActivity> collect =
                Robolectric.buildActivity(CustomerOrderCollectActivity.class, started[0].intent).setup();
        TestApp.waitFor(() -> collect.get().isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(collect.get()).getResultCode());
        // Hands the collect activity's result code back to the orders screen with no data intent,
        // as a return from that activity would.
        shadowOf(activity).receiveResult(started[0].intent, shadowOf(collect.get()).getResultCode(), null);

        RecyclerView list = activity.findViewById(R.id.orders_list);
        // Waits for the list to turn visible and to hold the collected orders.
        TestApp.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 0);

        // Order 302's item is the 1L variant of Orange Juice, a product with several variants.
        SalesData.laidOut(list).getChildAt(0).performClick();
        TestApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OrderSingleFragment);
        RecyclerView items = activity.findViewById(R.id.order_summary_list);
        // The items load after the fragment appears, so each poll lays the list out again and
        // searches it by prefix.
        TestApp.waitFor(() -> SalesData.withText(SalesData.laidOut(items), "Orange Juice 1L") != null);
    }
}
