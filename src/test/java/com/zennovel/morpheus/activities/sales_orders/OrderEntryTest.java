/*
 * Robolectric tests drive the products screen of order entry: each seeds sales data through
 * SalesData.syncSales, opens ProductsActivity, and waits in shown() until the list is visible and
 * an order is loaded. Rows are reached by their position in the list through row(), and clicks on
 * their plus, minus, quick-add and quantity controls change the order. Results are read back
 * through the activity's order accessors, the cart badge and, in one case, by querying the content
 * provider directly. Tests that switch the default locale to Germany restore the previous one in a
 * finally block, so later tests do not inherit it.
 */
package com.zennovel.morpheus.activities.sales_orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.customers.CustomersActivity;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.fragments.dialog.DialogOrderQuantityEditFragment;
import com.zennovel.morpheus.testing.TestApp;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** H3 starting or resuming a customer's order (defaults, order-type dialog); H4 quantities through plus, minus and the quantity dialog. */
@RunWith(RobolectricTestRunner.class)
public class OrderEntryTest {

    /**
     * Builds and runs the activity through setup() with the given intent, then blocks in shown()
     * until it is usable.
     */
    private static ProductsActivity openProducts(Intent intent) {
        return shown(Robolectric.buildActivity(ProductsActivity.class, intent).setup());
    }

    /** The screen once its products and order are loaded. */
    private static ProductsActivity shown(ActivityController<ProductsActivity> controller) {
        // Both conditions are needed: a visible list alone does not mean the order that rows read
        // their quantities from has loaded. laidOut is then applied so that children can be
        // fetched by index afterwards.
        ProductsActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.products_list);
        TestApp.waitFor(() -> list.getVisibility() == View.VISIBLE && activity.hasOrder());
        SalesData.laidOut(list);
        return activity;
    }

    /**
     * Uses the same sync arguments and customer as the first test, so rows keep the positions that
     * test asserts on.
     */
    private static ProductsActivity openHarbourPharmacy() throws Exception {
        SalesData.syncSales(false, 2, 5);
        return openProducts(new Intent(TestApp.app(), ProductsActivity.class)
                .putExtra(ProductsActivity.EXTRA_CUSTOMER_ID, SalesData.HARBOUR_PHARMACY));
    }

    /**
     * The view is looked up anew on every call rather than kept, so after a click the caller acts
     * on whatever view now sits at that position.
     */
    private static View row(ProductsActivity activity, int index) {
        return SalesData.laidOut(activity.findViewById(R.id.products_list)).getChildAt(index);
    }

    @Test
    public void quantitiesAreSavedToANewOrderWithTheCustomersDefaultsAndResumed() throws Exception {
        SalesData.syncSales(false, 2, 5);
        Intent intent = new Intent(TestApp.app(), ProductsActivity.class)
                .putExtra(ProductsActivity.EXTRA_CUSTOMER_ID, SalesData.HARBOUR_PHARMACY);
        ProductsActivity activity = openProducts(intent);

        // Quick add on Cola: the price list drops the can's increment of 6, so one can.
        row(activity, 0).findViewById(R.id.order_quick_add).performClick();
        // The quick add gives one item: the count goes from none to 1.
        TestApp.waitFor(() -> Integer.valueOf(1).equals(activity.orderItemCount()));
        // Expand Cola: rows Can and Case of 24 (price list: min 1, max 40).
        row(activity, 0).findViewById(R.id.bg_view).performClick();
        View caseRow = row(activity, 2);
        assertEquals("Case of 24", ((TextView) caseRow.findViewById(R.id.uom_title)).getText().toString());
        caseRow.findViewById(R.id.order_plus).performClick();
        // The case row is fetched again after the first plus so that the second click reaches the
        // view currently at position 2. Two clicks take the quantity keyed by 2011 and 20112 from
        // nothing to 2.0.
        caseRow = row(activity, 2);
        caseRow.findViewById(R.id.order_plus).performClick();
        TestApp.waitFor(() -> activity.getOrderItem(2011L, 20112L) != null && activity.getOrderItem(2011L, 20112L).getItemQuantity() == 2.0);

        // The quantity dialog snaps what is typed to the price list's maximum.
        row(activity, 2).findViewById(R.id.order_quantity_button).performClick();
        TestApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(DialogOrderQuantityEditFragment.FRAGMENT_TAG) != null);
        DialogOrderQuantityEditFragment dialog = (DialogOrderQuantityEditFragment)
                activity.getSupportFragmentManager().findFragmentByTag(DialogOrderQuantityEditFragment.FRAGMENT_TAG);
        EditText required = dialog.requireView().findViewById(R.id.required_quantity);
        // The dialog opens showing the current quantity of 2 in the ".0" form.
        assertEquals("2.0", required.getText().toString());
        required.setText("45");
        // The rewrite happens as the text is set, before done is pressed: 45 is over the maximum
        // of 40, so the field reads 40.0.
        assertEquals("40.0", required.getText().toString());
        dialog.requireView().findViewById(R.id.done_button).performClick();
        TestApp.waitFor(() -> activity.getOrderItem(2011L, 20112L).getItemQuantity() == 40.0);
        row(activity, 2).findViewById(R.id.order_minus).performClick();
        // One minus from 40 gives 39, one step down.
        TestApp.waitFor(() -> activity.getOrderItem(2011L, 20112L).getItemQuantity() == 39.0);
        TextView badge = activity.findViewById(R.id.cart_badge);
        // The badge counts order lines rather than units: one line for the can and one for the
        // case make "2", not 40.
        TestApp.waitFor(() -> "2".equals(badge.getText().toString()));

        // Saved: Harbour Pharmacy's carrier (2) and payment term (2), the user's tax class and currency (1).
        Map<Long, Double> items = new HashMap<>();
        // The check polls until the stored case quantity reaches 39. The map is cleared on each
        // pass so that nothing from an earlier, partial read survives. The selection keeps rows
        // with no status and no free stock flag, and the default checks run on every pass that
        // finds such a row.
        TestApp.waitFor(() -> {
            items.clear();
            Cursor c = TestApp.app().getContentResolver().query(MorpheusContract.OrderEntry.buildNewOrderForCustomer(SalesData.HARBOUR_PHARMACY),
                    null, "(order_status IS NULL) AND (order_free_stock = 0)", null, null);
            if (c.moveToFirst()) {
                assertEquals(2, c.getLong(c.getColumnIndexOrThrow("order_carrier_id")));
                assertEquals(2, c.getLong(c.getColumnIndexOrThrow("order_term_id")));
                assertEquals(1, c.getLong(c.getColumnIndexOrThrow("order_tax_id")));
                assertEquals(1, c.getLong(c.getColumnIndexOrThrow("order_currency_id")));
                Cursor i = TestApp.app().getContentResolver().query(MorpheusContract.OrderItemEntry.buildItemsForNewOrder(c.getLong(c.getColumnIndexOrThrow("_id"))), null, null, null, null);
                while (i.moveToNext()) items.put(i.getLong(i.getColumnIndexOrThrow("item_uom_id")), i.getDouble(i.getColumnIndexOrThrow("item_quantity")));
                i.close();
            }
            c.close();
            return Double.valueOf(39.0).equals(items.get(20112L));
        });
        // This reads the map left by the passing pass: the single quick-added can is stored under
        // unit 20111 as 1.0.
        assertEquals(Double.valueOf(1.0), items.get(20111L));

        // Coming back to the customer resumes the open order.
        ProductsActivity again = openProducts(intent);
        TestApp.waitFor(() -> Integer.valueOf(2).equals(again.orderItemCount()));
        assertEquals(39.0, again.getOrderItem(2011L, 20112L).getItemQuantity(), 0.0);
    }

    @Test
    public void aQuantityTypedWithADecimalCommaIsReadAsTyped() throws Exception {
        Locale before = Locale.getDefault();
        // The locale is set before the screen opens here, so the screen is created under the
        // German locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            ProductsActivity activity = openHarbourPharmacy();
            // Expand Cola and open the quantity dialog of its Case of 24.
            row(activity, 0).findViewById(R.id.bg_view).performClick();
            row(activity, 2).findViewById(R.id.order_quantity_button).performClick();
            TestApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(DialogOrderQuantityEditFragment.FRAGMENT_TAG) != null);
            DialogOrderQuantityEditFragment dialog = (DialogOrderQuantityEditFragment)
                    activity.getSupportFragmentManager().findFragmentByTag(DialogOrderQuantityEditFragment.FRAGMENT_TAG);
            EditText required = dialog.requireView().findViewById(R.id.required_quantity);
            required.setText("3,0");
            // The comma text stays as typed, unlike the "45" case where the field rewrote its
            // contents.
            assertEquals("3,0", required.getText().toString());
            dialog.requireView().findViewById(R.id.done_button).performClick();
            TestApp.waitFor(() -> activity.getOrderItem(2011L, 20112L) != null);
            // "3,0" must be saved as 3.0, with the comma read as the decimal separator.
            assertEquals(3.0, activity.getOrderItem(2011L, 20112L).getItemQuantity(), 0.0);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void theQuantityDialogOpenWhenTheScreenIsRecreatedCloses() throws Exception {
        SalesData.syncSales(false, 2, 5);
        // The controller is kept rather than only the activity, because recreate() is called on it
        // later.
        ActivityController<ProductsActivity> controller = Robolectric.buildActivity(ProductsActivity.class, new Intent(TestApp.app(), ProductsActivity.class)
                .putExtra(ProductsActivity.EXTRA_CUSTOMER_ID, SalesData.HARBOUR_PHARMACY)).setup();
        ProductsActivity activity = shown(controller);
        row(activity, 0).findViewById(R.id.bg_view).performClick();
        row(activity, 2).findViewById(R.id.order_quantity_button).performClick();
        TestApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(DialogOrderQuantityEditFragment.FRAGMENT_TAG) != null);
        controller.recreate();   // e.g. the phone turned
        TestApp.waitFor(() -> true);
        // After recreate(), controller.get() gives the new activity instance, so the lookup runs
        // against the recreated screen's fragment manager.
        assertNull("no callback to take its quantity", controller.get().getSupportFragmentManager().findFragmentByTag(DialogOrderQuantityEditFragment.FRAGMENT_TAG));
    }

    @Test
    public void aDecimalSeparatorTypedIntoAnEmptyQuantityBecomesZeroComma() throws Exception {
        ProductsActivity activity = openHarbourPharmacy();
        // Expand Cola: the Can row has a quantity field, empty while the order has no cans.
        row(activity, 0).findViewById(R.id.bg_view).performClick();
        EditText cans = row(activity, 1).findViewById(R.id.order_quantity);
        // Before the check, the Can row shows an empty field because no cans are ordered in this
        // test.
        assertEquals("", cans.getText().toString());
        cans.getText().append(".");
        // This test leaves the locale at its default, yet the inserted "." comes back as "0,": a
        // zero is put in front, and the separator is shown as a comma.
        assertEquals("0,", cans.getText().toString());
        // The cursor sits after the two characters "0,", so further digits are typed after the
        // separator.
        assertEquals(2, cans.getSelectionStart());
    }

    @Test
    public void aVariantOfAProductWithSeveralVariantsIsAddedToTheOrder() throws Exception {
        ProductsActivity activity = openHarbourPharmacy();
        // Expand Orange Juice: rows 1L and 2L, whose units the product keeps in its variants.
        row(activity, 1).findViewById(R.id.bg_view).performClick();
        assertEquals("Orange Juice 1L", ((TextView) row(activity, 2).findViewById(R.id.variant_title)).getText().toString());
        row(activity, 2).findViewById(R.id.variant_quick_add).performClick();
        // The item is keyed by 2021 and 20211, the unit of the 1L variant, and a single quick add
        // gives 1.0.
        TestApp.waitFor(() -> activity.getOrderItem(2021L, 20211L) != null);
        assertEquals(1.0, activity.getOrderItem(2021L, 20211L).getItemQuantity(), 0.0);
    }

    @Test
    public void aFractionTypedOnADeviceWithADecimalCommaIsOrderedAsTyped() throws Exception {
        ProductsActivity activity = openHarbourPharmacy();
        Locale before = Locale.getDefault();
        // In this test the locale changes after the screen has opened, unlike the earlier German
        // test. The comma must therefore be read according to the locale in force when the text is
        // typed.
        Locale.setDefault(Locale.GERMANY);
        try {
            // Orange Juice, then its 1L variant: the Bottle 1L row has no order rules, so a typed field.
            row(activity, 1).findViewById(R.id.bg_view).performClick();
            // Expanding row 2 opens the variant, whose unit row then appears at position 3.
            row(activity, 2).findViewById(R.id.bg_view).performClick();
            ((EditText) row(activity, 3).findViewById(R.id.order_quantity)).setText("2,5");
            TestApp.waitFor(() -> activity.getOrderItem(2021L, 20211L) != null);
            // two and a half, snapped to the unit's step of one: 3, not 25
            assertEquals(3.0, activity.getOrderItem(2021L, 20211L).getItemQuantity(), 0.0);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void withSalesAndFreeStockLicencesTheOrderTypeIsAskedBeforeTheCustomer() throws Exception {
        // The sync gets an extra 4 compared with the other tests. The intent carries no customer
        // id, only EXTRA_START_ORDER, so the screen has to ask for the order type first.
        SalesData.syncSales(false, 2, 4, 5);
        Intent intent = new Intent(TestApp.app(), ProductsActivity.class).putExtra(ProductsActivity.EXTRA_START_ORDER, true);
        // shown() is not used here: no order can exist until a customer is returned, so waiting
        // for one would not end.
        ProductsActivity activity = Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();
        AlertDialog typeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(typeDialog.isShowing());
        typeDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // free stock

        // A one-element array holds the started intent because the lambda can only capture
        // effectively final locals. The assignment inside the condition stores the intent on the
        // pass that finds it.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        TestApp.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        ShadowActivity.IntentForResult pick = started[0];
        assertEquals(CustomersActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("customers_activity.allow_customer_select", false));
        assertTrue(pick.intent.getBooleanExtra("customers_activity.free_stock_order", false));

        // A real customer object is built from the provider row, so the result carries the same
        // data a customer pick would.
        Cursor c = activity.getContentResolver().query(MorpheusContract.CustomerEntry.buildCustomerUri(SalesData.HARBOUR_PHARMACY), null, null, null, null);
        assertTrue(c.moveToFirst());
        CustomerClass customer = new CustomerClass(c);
        c.close();
        // This result stands in for the customer screen returning a pick. The free stock flag is
        // passed back alongside the customer.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putExtra(CustomersActivity.EXTRA_SELECTED_CUSTOMER, customer)
                .putExtra("customers_activity.free_stock_order", true));

        // A free stock order ignores price lists and rules: every sellable product with a free stock price.
        TestApp.waitFor(activity::hasOrder);
        TextView pages = activity.findViewById(R.id.page_display);
        // Four products are listed, all on one page: "1–4 of 4".
        TestApp.waitFor(() -> "1–4 of 4".equals(pages.getText().toString()));
        assertEquals(Long.valueOf(SalesData.HARBOUR_PHARMACY), activity.getCustomerID());
        // The order is in place for the returned customer, but nothing has been added to it yet.
        assertFalse(activity.orderHasItems());
    }
}
