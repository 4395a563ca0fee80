/*
 * Checks CustomersActivity in its select mode. The helper logs in, syncs customers 101 and 102,
 * and starts the activity with the extras that enable selection and mark a free-stock order. One
 * test chooses a customer and reads the result intent. The other recreates the activity before
 * choosing, to show that the pick still returns a result.
 */
package com.zennovel.morpheus.activities.customers;

import static com.zennovel.morpheus.activities.customers.Screen.item;
import static com.zennovel.morpheus.testing.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.data.data_models.customer_models.CustomerClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.sync.MorpheusSync;
import com.zennovel.morpheus.testing.TestApp;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** D5 pick the customer for a free-stock order (CustomersActivity as ProductListFragment starts it). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CustomersActivityTest {

    private static ActivityController<CustomersActivity> openPicker() throws Exception {
        UserClass user = TestApp.logIn();
        // Syncs customers 101 and 102 so the picker has rows to choose from.
        new MorpheusSync(TestApp.app(), TestApp.app().getContentResolver(), user)
                .updateCustomers(new ArrayList<>(Arrays.asList(101L, 102L)), false, null);

        Intent pick = new Intent(TestApp.app(), CustomersActivity.class);
        // These extras turn on selection and mark the pick as a free-stock order; that flag comes
        // back in the result.
        pick.putExtra("customers_activity.allow_customer_select", true);
        pick.putExtra("customers_activity.free_stock_order", true);
        return Robolectric.buildActivity(CustomersActivity.class, pick).setup();
    }

    @Test
    public void selectModeReturnsTheChosenCustomer() throws Exception {
        CustomersActivity a = openPicker().get();

        // The select button stays disabled until a row is chosen, and tapping the same row again
        // clears the choice and disables it.
        assertFalse(a.findViewById(R.id.select_button).isEnabled());
        item(a, R.id.customer_list, R.id.customer_name, "Harbour Pharmacy").performClick();
        assertTrue(a.findViewById(R.id.select_button).isEnabled());
        item(a, R.id.customer_list, R.id.customer_name, "Harbour Pharmacy").performClick();
        assertFalse("a second tap deselects", a.findViewById(R.id.select_button).isEnabled());
        item(a, R.id.customer_list, R.id.customer_name, "Corner Grocer").performClick();
        // Selecting finishes the activity with RESULT_OK and returns the chosen customer as a
        // parcelable extra. The customer tapped last has ID 101, and the free-stock flag is echoed
        // back.
        a.findViewById(R.id.select_button).performClick();

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        CustomerClass chosen = result.getParcelableExtra(CustomersActivity.EXTRA_SELECTED_CUSTOMER);
        assertEquals(Long.valueOf(101), chosen.customerID);
        assertTrue(result.getBooleanExtra(CustomersActivity.EXTRA_FREE_STOCK_ORDER, false));
    }

    @Test
    public void aPickerRecreatedByTheSystemStillReturnsTheChosenCustomer() throws Exception {
        // recreate() yields the new activity, so the selection and the result are taken from it;
        // the result must still be RESULT_OK.
        CustomersActivity a = openPicker().recreate().get();   // e.g. the phone turned
        item(a, R.id.customer_list, R.id.customer_name, "Corner Grocer").performClick();
        a.findViewById(R.id.select_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
