/*
 * Runs the order checkout inside ProductsActivity from start to finish. An order is opened for a
 * customer, items are added from the products list, and the cart button swaps in
 * OrderCheckoutFragment. place then confirms, fakes the signature result and waits for the order
 * to be stored as signed. upload runs the upload sync and finds the order the local server
 * received by its purchase order. The controller and activity fields are set by openProducts and
 * shared by every helper, so each test calls it first. Tests that change server data call
 * SalesData.resetStandIn afterwards.
 */
package com.zennovel.morpheus.activities.sales_orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.activities.merchandisers.MerchandiserTasksTest;
import com.zennovel.morpheus.activities.modal_activities.SignatureActivity;
import com.zennovel.morpheus.data.async_loaders.daily_calls.AuditLoader;
import com.zennovel.morpheus.data.data_models.audit_models.AuditAnswerClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditClass;
import com.zennovel.morpheus.data.data_models.audit_models.AuditQuestionClass;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserTaskClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.db.MorpheusContentProvider;
import com.zennovel.morpheus.data.db.MorpheusContract;
import com.zennovel.morpheus.data.morpheus_api.merchandisers.MerchandiserCollector;
import com.zennovel.morpheus.data.sync.MorpheusSync;
import com.zennovel.morpheus.data.sync.MorpheusSyncAdapterTest;
import com.zennovel.morpheus.fragments.dialog.DialogLocationPickerFragment;
import com.zennovel.morpheus.fragments.sales_orders.orders.OrderCheckoutFragment;
import com.zennovel.morpheus.testing.TestApp;
import java.util.Date;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** H5 checkout (details, items, vouchers, totals, cancel, the free stock audit) and H6 placing the signed order into the outbox and uploading it. */
@RunWith(RobolectricTestRunner.class)
public class OrderCheckoutTest {

    /**
     * Set by openProducts and read by every helper; a test that recreates the activity must take
     * activity again from controller.
     */
    private ActivityController<ProductsActivity> controller;
    private ProductsActivity activity;

    /**
     * Builds ProductsActivity for the customer, as a free stock order when asked. It waits until
     * the list is visible and hasOrder is true, so later clicks act on a loaded order.
     */
    private ProductsActivity openProducts(long customerId, boolean freeStock) {
        Intent intent = new Intent(TestApp.app(), ProductsActivity.class).putExtra(ProductsActivity.EXTRA_CUSTOMER_ID, customerId);
        if (freeStock) intent.putExtra(ProductsActivity.EXTRA_FREE_STOCK_ORDER, true);
        controller = Robolectric.buildActivity(ProductsActivity.class, intent).setup();
        activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.products_list);
        TestApp.waitFor(() -> list.getVisibility() == View.VISIBLE && activity.hasOrder());
        return activity;
    }

    /**
     * Lays out the list before taking the child at index, because expanding a product inserts its
     * unit or variant rows right after it and shifts every later row.
     */
    private View productRow(int index) {
        return SalesData.laidOut(activity.findViewById(R.id.products_list)).getChildAt(index);
    }

    /**
     * Opens the checkout and waits in two steps. First it waits for the fragment and its recycler,
     * then for a row reading VAT 20%, which shows the order options have loaded and the totals can
     * be read.
     */
    private RecyclerView checkout() {
        activity.findViewById(R.id.cart_button).performClick();
        TestApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OrderCheckoutFragment
                && activity.findViewById(R.id.order_checkout_recycler) != null);
        RecyclerView checkout = activity.findViewById(R.id.order_checkout_recycler);
        TestApp.waitFor(() -> SalesData.withText(SalesData.laidOut(checkout), "VAT 20%") != null);   // options loaded
        return checkout;
    }

    /**
     * Lays out the checkout recycler before the lookup, so text read after a click reflects the
     * latest layout; the id is searched in the whole activity.
     */
    private String text(int id) {
        SalesData.laidOut(activity.findViewById(R.id.order_checkout_recycler));
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Queries the customer's new orders with status as a raw selection, or null for every status;
     * the caller closes the cursor.
     */
    private static Cursor openOrders(long customerId, String status) {
        return TestApp.app().getContentResolver().query(MorpheusContract.OrderEntry.buildNewOrderForCustomer(customerId),
                null, status, null, null);
    }

    /** Gives the order at checkout a new purchase order, confirms and signs it, waits for the screen to close and the signed order to be stored, and returns the purchase order. */
    private String place() {
        // nanoTime gives each placed order a purchase order that no other order has, so the server
        // lookup by PO finds only this one.
        String po = "PO-" + System.nanoTime();
        ((EditText) activity.findViewById(R.id.order_details_purchase_order)).setText(po);
        // Placing asks for confirmation first; its positive button leads to the signature screen.
        activity.findViewById(R.id.order_checkout_place).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The one-slot array lets the lambda hand out the intent it found, since a lambda may only
        // read effectively final locals.
        TestApp.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals(SignatureActivity.class.getName(), started[0].intent.getComponent().getClassName());
        assertEquals(SignatureActivity.SIGNATURE_TYPE_ORDER, started[0].intent.getIntExtra("signature_type", 0));
        // The signature screen is never run: its result is delivered directly with a file path,
        // and later the order stores that path's file name as order_signature.
        shadowOf(activity).receiveResult(started[0].intent, Activity.RESULT_OK,
                new Intent().putExtra("fire_url", activity.getFilesDir() + "/signature-1.png"));
        TestApp.waitFor(activity::isFinishing);
        // Polls for an order with status 6 and this purchase order, the state place waits for
        // before returning.
        TestApp.waitFor(() -> {                     // the signed order is saved off the main thread
            Cursor c = TestApp.app().getContentResolver().query(MorpheusContract.OrderEntry.CONTENT_URI_NEW, null,
                    "order_status = 6 AND order_po = ?", new String[]{po}, null);
            boolean stored = c.moveToFirst();
            c.close();
            return stored;
        });
        return po;
    }

    /** Runs the upload and returns the order that the stand-in stored with this purchase order. */
    private static JSONObject upload(String po) throws Exception {
        MorpheusSync.performUploadSync(TestApp.app(), MerchandiserTasksTest.QUIET);
        // Finds the order by its PO field in the orders array of the server state.
        return MorpheusSyncAdapterTest.findIn(MorpheusSyncAdapterTest.stubState().getJSONArray("orders"), "PO", po);
    }

    @Test
    public void theSignedOrderWithItsVoucherPurchaseOrderAndCommentGoesThroughTheOutboxToTheServer() throws Exception {
        SalesData.syncSales(false, 2, 5, 9);
        openProducts(SalesData.CORNER_GROCER, false);
        productRow(0).findViewById(R.id.order_quick_add).performClick();        // one can at 1.10
        // Quick add adds one can at 1.10, so the order holds one line.
        TestApp.waitFor(() -> Integer.valueOf(1).equals(activity.orderItemCount()));

        RecyclerView checkout = checkout();
        assertEquals("1 Corner Road", text(R.id.billing_location_address1));   // the customer's only location
        assertEquals("30 Days", text(R.id.order_details_payment_term));
        assertEquals("VAT 20%", text(R.id.order_details_tax_class));
        // 1.10 plus 20% VAT gives 1.32.
        assertEquals("1.32", text(R.id.order_totals_total));
        // The 25.00 voucher exceeds the total: tapping it redeems nothing.
        SalesData.laidOut(checkout).findViewById(R.id.icon_button).performClick();
        assertEquals("1.32", text(R.id.order_totals_total));

        // Back to the products for a case of 24 (24.00), then the voucher is redeemable.
        activity.onBackPressed();
        TestApp.waitFor(() -> activity.findViewById(R.id.products_list) != null && activity.findViewById(R.id.products_list).getVisibility() == View.VISIBLE);
        TestApp.waitFor(() -> ((TextView) productRow(0).findViewById(R.id.product_title)).getText().toString().startsWith("Cola"));
        // Expanding Cola puts its Can and Case of 24 rows at 1 and 2, so plus on row 2 adds one
        // case.
        productRow(0).findViewById(R.id.bg_view).performClick();
        productRow(2).findViewById(R.id.order_plus).performClick();
        TestApp.waitFor(() -> Integer.valueOf(2).equals(activity.orderItemCount()));
        checkout = checkout();
        // Subtotal is 1.10 + 24.00 = 25.10; with 20% VAT the total is 30.12.
        assertEquals("25.10", text(R.id.order_totals_subtotal));
        assertEquals("30.12", text(R.id.order_totals_total));
        SalesData.laidOut(checkout).findViewById(R.id.icon_button).performClick();
        // The 25.00 voucher comes off after tax: 30.12 - 25.00 = 5.12.
        assertEquals("5.12", text(R.id.order_totals_total));
        ((EditText) activity.findViewById(R.id.order_details_comments)).setText("Side door");

        // Place: confirm, sign, and the order leaves the open orders for the outbox.
        int outboxBefore = MorpheusContentProvider.getSubmissionCount(activity);
        String po = place();
        TestApp.waitFor(() -> {
            Cursor c = openOrders(SalesData.CORNER_GROCER, "order_status = 6");
            // Only the file name of the path returned in fire_url is stored with the order.
            boolean placed = c.moveToFirst() && "signature-1.png".equals(c.getString(c.getColumnIndexOrThrow("order_signature")));
            c.close();
            return placed;
        });
        assertEquals(outboxBefore + 1, (int) MorpheusContentProvider.getSubmissionCount(activity));
        Cursor open = openOrders(SalesData.CORNER_GROCER, "order_status IS NULL");
        // No open order is left, so placing moved the order instead of copying it.
        assertFalse(open.moveToFirst());
        open.close();

        // The upload sends it with the purchase order and comment typed at checkout.
        JSONObject sent = upload(po);
        assertEquals(SalesData.CORNER_GROCER, sent.getLong("customer_id"));
        // The comment typed at checkout reaches the server as review.
        assertEquals("Side door", sent.getString("review"));
        SalesData.resetStandIn();                   // the voucher it took is whole again for later tests
    }

    /** A free stock order of one line at the pharmacy, with the free stock audit of the sync. */
    private UserClass freeStockOrder() throws Exception {
        // The user returned by syncSales holds the freeStockAuditID that a later test loads;
        // collectFreeStockAudit stores that audit before the checkout opens.
        UserClass user = SalesData.syncSales(false, 2, 4, 5);
        new MorpheusSync(TestApp.app(), TestApp.app().getContentResolver(), user).collectFreeStockAudit();
        openProducts(SalesData.HARBOUR_PHARMACY, true);
        productRow(0).findViewById(R.id.order_quick_add).performClick();
        TestApp.waitFor(() -> Integer.valueOf(1).equals(activity.orderItemCount()));
        return user;
    }

    @Test
    public void theFreeStockAuditOfTheSyncLoadsInTheFreeStockCheckout() throws Exception {
        freeStockOrder();
        checkout();
        RecyclerView audit = activity.findViewById(R.id.free_stock_audit_list);
        // The audit list gets its adapter only once the audit has loaded.
        TestApp.waitFor(() -> audit.getAdapter() != null);
        assertNotNull(SalesData.withText(SalesData.laidOut(audit), "Reason for free stock"));
    }

    @Test
    public void aFreeStockAnswerStoredForTheOrderLoadsBackWithThatOrder() throws Exception {
        UserClass user = freeStockOrder();
        long[] orderID = new long[1];
        // Waits for the open order saved by the quick add and captures its _id through the array
        // for the answer below.
        TestApp.waitFor(() -> {
            Cursor c = openOrders(SalesData.HARBOUR_PHARMACY, null);
            boolean saved = c.moveToFirst();
            if (saved) orderID[0] = c.getLong(c.getColumnIndexOrThrow("_id"));
            c.close();
            return saved;
        });
        // The reason question's answer as the checkout stores it, not yet answered.
        AuditAnswerClass stored = new AuditAnswerClass();
        stored.answerQuestionID = 311L;
        stored.answerFreeStockOrderID = orderID[0];
        stored.answerCreated = new Date();
        // The answer is inserted through the content provider as getFreeStockContentValues renders
        // it, without the checkout UI.
        TestApp.app().getContentResolver().insert(MorpheusContract.FreeStockAnswerEntry.CONTENT_URI, stored.getFreeStockContentValues());

        // loadAudit gets the free stock audit ID and the order's ID, and .first takes the audit
        // out of its pair result; question 311 must then carry the answer stored above.
        AuditClass audit = AuditLoader.Companion.loadAudit(user.userSettings.freeStockAuditID, null, orderID[0], false, TestApp.app()).first;
        AuditAnswerClass loaded = null;
        for (AuditQuestionClass q : audit.auditGroups.get(0).groupQuestions) if (q.questionID == 311) loaded = q.questionAnswer;
        assertNotNull(loaded);
        assertEquals(Long.valueOf(orderID[0]), loaded.answerFreeStockOrderID);
    }

    @Test
    public void cancellingTheCheckoutDeletesTheOrder() throws Exception {
        SalesData.syncSales(false, 2, 5);
        openProducts(SalesData.HARBOUR_PHARMACY, false);
        productRow(0).findViewById(R.id.order_quick_add).performClick();
        // The order must be saved before checkout, so the delete checked below has a row to
        // remove.
        TestApp.waitFor(() -> {
            Cursor c = openOrders(SalesData.HARBOUR_PHARMACY, null);
            boolean saved = c.moveToFirst();
            c.close();
            return saved;
        });
        checkout();
        activity.findViewById(R.id.order_checkout_cancel).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(activity::isFinishing);
        Cursor c = openOrders(SalesData.HARBOUR_PHARMACY, null);
        // After cancel is confirmed, the customer has no order of any status.
        assertFalse(c.moveToFirst());
        c.close();
    }

    @Test
    public void aPriceOverrideTypedWithADecimalPointIsTakenAsTyped() throws Exception {
        SalesData.syncSales(false, 2, 5);
        openProducts(SalesData.CORNER_GROCER, false);
        productRow(0).findViewById(R.id.order_quick_add).performClick();        // one can at 1.10
        TestApp.waitFor(() -> Integer.valueOf(1).equals(activity.orderItemCount()));
        RecyclerView checkout = checkout();
        // The summary bar expands the item list; tapping its first row opens
        // OrderItemEditFragment, found by tag.
        SalesData.laidOut(checkout).findViewById(R.id.order_summary_bar).performClick();
        SalesData.laidOut(SalesData.laidOut(checkout).findViewById(R.id.order_summary_list)).getChildAt(0).performClick();
        TestApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("OrderItemEditFragment") != null);
        View edit = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("OrderItemEditFragment")).requireView();
        edit.findViewById(R.id.product_price_edit_button).performClick();
        EditText price = edit.findViewById(R.id.product_price_edittext);
        price.setText("1.5");                       // shown as "1,5" while typed
        // Done commits the price; 1.5 read as typed is 1.50, and 20% VAT shows 1.80, whereas a
        // dropped point would give 15 and 18.00.
        price.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(((TextView) edit.findViewById(R.id.product_price)).getText().toString().endsWith("1.80"));   // 1.50 with 20% VAT
    }

    @Test
    public void theCarrierPickerStillListsTheCarriersAfterTheScreenIsRecreated() throws Exception {
        SalesData.syncSales(false, 2, 5);
        openProducts(SalesData.HARBOUR_PHARMACY, false);
        productRow(0).findViewById(R.id.order_quick_add).performClick();
        TestApp.waitFor(() -> Integer.valueOf(1).equals(activity.orderItemCount()));
        checkout();
        activity.findViewById(R.id.order_details_carrier).performClick();
        TestApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("OrderOptionSelectFragment") != null);

        // A rotation: the picker is made again from its arguments and lists both carriers.
        activity = controller.recreate().get();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("OrderOptionSelectFragment");
        RecyclerView options = SalesData.laidOut(picker.requireView().findViewById(R.id.option_list));
        // Both carriers are listed, so the recreated picker still has its option list.
        assertEquals(2, options.getAdapter().getItemCount());
        assertNotNull(SalesData.withText(options, "Rapid Couriers"));
    }

    @Test
    public void theShippingLocationPickedAtCheckoutGoesWithTheOrder() throws Exception {
        SalesData.syncSales(false, 2, 5);
        openProducts(SalesData.MAIN_STREET, false);
        productRow(0).findViewById(R.id.order_quick_add).performClick();
        TestApp.waitFor(() -> Integer.valueOf(1).equals(activity.orderItemCount()));
        checkout();
        // The shipping row is shown and its tap opens the picker of the customer's two locations.
        View shipping = activity.findViewById(R.id.shipping_location_container);
        assertTrue(shipping.isShown());
        shipping.performClick();
        TestApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(DialogLocationPickerFragment.FRAGMENT_TAG) != null);
        View picker = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DialogLocationPickerFragment.FRAGMENT_TAG)).requireView();
        RecyclerView locations = SalesData.laidOut(picker.findViewById(R.id.location_recycler_view));
        // Scans every row laid out and clicks the one that names the wanted location.
        for (int i = 0; i < locations.getChildCount(); i++)
            if (SalesData.withText(locations.getChildAt(i), "Head Office") != null) locations.getChildAt(i).performClick();
        picker.findViewById(R.id.select_button).performClick();
        assertEquals("10 Office Park", text(R.id.shipping_location_address1));
        // The order that reaches the server must carry the ID of the picked location, 1204.
        assertEquals(1204, upload(place()).getLong("shipping_location_id"));
        SalesData.resetStandIn();
    }

    @Test
    public void theLocationPickerOpenWhenTheScreenIsRecreatedCloses() throws Exception {
        SalesData.syncSales(false, 2, 5);
        openProducts(SalesData.MAIN_STREET, false);
        productRow(0).findViewById(R.id.order_quick_add).performClick();
        TestApp.waitFor(() -> Integer.valueOf(1).equals(activity.orderItemCount()));
        checkout();
        activity.findViewById(R.id.shipping_location_container).performClick();
        TestApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(DialogLocationPickerFragment.FRAGMENT_TAG) != null);
        controller.recreate();   // e.g. the phone turned
        // With a condition that is already true, waitFor makes a single pass before the check.
        TestApp.waitFor(() -> true);
        // Unlike the carrier picker, the location picker is not restored after recreation.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(DialogLocationPickerFragment.FRAGMENT_TAG));
    }

    @Test
    public void aFreeStockLineForAVariantIsPricedFromTheFreeStockValueAndStoredAtThatPrice() throws Exception {
        SalesData.syncSales(false, 2, 4, 5);
        openProducts(SalesData.HARBOUR_PHARMACY, true);
        // Orange Juice, of two variants: its 1L variant's quick add, at 1.50 free stock x one base unit.
        productRow(1).findViewById(R.id.bg_view).performClick();
        productRow(2).findViewById(R.id.variant_quick_add).performClick();
        TestApp.waitFor(() -> activity.getOrderItem(2021L, 20211L) != null);
        // A free stock value of 1.50 times one base unit gives an item price of exactly 1.5.
        assertEquals(1.5, activity.getOrderItem(2021L, 20211L).getItemPrice(), 0.0);
        checkout();
        JSONObject items = upload(place()).getJSONObject("items");
        // The keys of the items object are not known in advance, so the entry under the first key
        // is the single line.
        assertEquals(1.5, items.getJSONObject(items.keys().next()).getDouble("discount_price"), 0.0);
        SalesData.resetStandIn();
    }

    @Test
    public void afterAnOrderUploadTheSyncDropsATaskTheServerNoLongerListsWithItsWorkflow() throws Exception {
        SalesData.resetStandIn();                   // task 701 not yet archived by another test
        UserClass user = SalesData.syncSales(false, 2, 5, 8);
        MorpheusSync.performPeriodicSync(TestApp.app(), MerchandiserTasksTest.QUIET);      // the rep's tasks, 701 with Rita's workflow
        // Both URIs are for task 701: the task row and its workflow rows, counted before and after
        // the server stops listing it.
        Uri task = MorpheusContract.MerchandiserTaskEntry.buildTaskUri(701), workflow = MorpheusContract.MerchandiserTaskWorkflowEntry.buildWorkflowForTaskUri(701);
        assertEquals(1, MorpheusSyncAdapterTest.count(workflow));
        openProducts(SalesData.HARBOUR_PHARMACY, false);
        productRow(0).findViewById(R.id.order_quick_add).performClick();
        TestApp.waitFor(() -> Integer.valueOf(1).equals(activity.orderItemCount()));
        checkout();
        assertNotNull(upload(place()));
        // Archived on the server, as the manager's review does, so the stand-in lists 701 no more.
        Cursor c = TestApp.app().getContentResolver().query(task, null, null, null, null);
        assertTrue(c.moveToFirst());
        // Archiving through MerchandiserCollector makes the server leave 701 out of the tasks it
        // lists.
        assertTrue(MerchandiserCollector.archiveMerchandiserTask(user, new MerchandiserTaskClass(c), TestApp.app()));
        c.close();
        // The next periodic sync must delete the task and its workflow locally.
        MorpheusSync.performPeriodicSync(TestApp.app(), MerchandiserTasksTest.QUIET);
        assertEquals(0, MorpheusSyncAdapterTest.count(task));
        assertEquals(0, MorpheusSyncAdapterTest.count(workflow));
        SalesData.resetStandIn();
    }
}
