/*
 * Opens the vouchers screen over seeded sales data, finds the two voucher rows by their titles and
 * clicks each of them before and after licence 5 is granted. It checks that only the redeemable
 * voucher starts ProductsActivity, and only once the licence is granted, and that the customer id
 * it passes is that voucher's customer.
 */
package com.zennovel.morpheus.activities.sales_orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.testing.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** H9 the vouchers list: a redeemable voucher starts an order for its customer when orders are licensed. */
@RunWith(RobolectricTestRunner.class)
public class VouchersActivityTest {

    @Test
    public void aRedeemableVoucherStartsAnOrderForItsCustomer() throws Exception {
        SalesData.syncSales(false, 2, 9);
        VouchersActivity activity = Robolectric.buildActivity(VouchersActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.voucher_list);
        // The list is filled asynchronously, so its items can only be counted and found once it
        // has been made visible.
        TestApp.waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getItemCount());
        SalesData.laidOut(list);
        // withText returns the text view itself. The loops below climb from its parent to the
        // direct child of the RecyclerView, which is the row that takes the click.
        View loyalty = (View) SalesData.withText(list, "Loyalty credit").getParent();        // Corner Grocer, 25.00 redeemable
        View launch = (View) SalesData.withText(list, "Launch promotion").getParent();       // Main Street, not redeemable
        while (loyalty.getParent() != list) loyalty = (View) loyalty.getParent();
        while (launch.getParent() != list) launch = (View) launch.getParent();

        launch.performClick();
        loyalty.performClick();                     // no orders licence yet
        // A click that starts nothing leaves getNextStartedActivity null, so this one check covers
        // both clicks made before any licence is granted.
        assertNull(shadowOf(activity).getNextStartedActivity());

        TestApp.grantLicences(5);
        launch.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        loyalty.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductsActivity.class.getName(), started.getComponent().getClassName());
        // The customer id travels as a long extra, so a missing extra would show up here as the
        // default 0.
        assertEquals(SalesData.CORNER_GROCER, started.getLongExtra(ProductsActivity.EXTRA_CUSTOMER_ID, 0));
    }
}
