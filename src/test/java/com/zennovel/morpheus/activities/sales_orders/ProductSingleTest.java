/*
 * Opens Corner Grocer's product list, expands the first row and opens its detail. It then checks
 * the detail's fields and swipes on to the second product. The detail views belong to
 * ProductSingleFragment, which is loaded into the container asynchronously, so the test waits for
 * both the fragment and its showing label before reading.
 */
package com.zennovel.morpheus.activities.sales_orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.fragments.sales_orders.products.ProductSingleFragment;
import com.zennovel.morpheus.testing.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** H2 a product's detail from the list: price-list price, images, units, variants, swipe to the next product. */
@RunWith(RobolectricTestRunner.class)
public class ProductSingleTest {

    /**
     * Reads the text of a view by ID from the activity's current views; it throws if that view is
     * absent or is not a TextView.
     */
    private static String text(ProductsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProductAndSwipesToTheNext() throws Exception {
        SalesData.syncSales(false, 2, 5);
        Intent intent = new Intent(TestApp.app(), ProductsActivity.class).putExtra(ProductsActivity.EXTRA_CUSTOMER_ID, SalesData.CORNER_GROCER);
        ProductsActivity activity = Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.products_list);
        TestApp.waitFor(() -> list.getVisibility() == View.VISIBLE && activity.hasOrder());
        // The info button is clicked only after the row's background has been clicked to expand
        // it, and the list is laid out again so the expanded row's views exist.
        SalesData.laidOut(list).getChildAt(0).findViewById(R.id.bg_view).performClick();       // expand Cola
        SalesData.laidOut(list).getChildAt(0).findViewById(R.id.product_info_button).performClick();
        TestApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProductSingleFragment
                && activity.findViewById(R.id.product_showing_label) != null);

        assertEquals("Cola 330ml", text(activity, R.id.product_title));
        assertEquals("COLA-330", text(activity, R.id.product_sku));
        assertEquals(View.GONE, activity.findViewById(R.id.product_variant_spinner).getVisibility());
        // endsWith leaves room for a prefix; the detail shows the price-list 1.10, while the list
        // row showed 1.32 with VAT.
        assertTrue(text(activity, R.id.product_price).endsWith("1.10"));               // Corner Grocer's price list
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.product_image_slider)).getAdapter().getCount());
        RecyclerView units = activity.findViewById(R.id.order_uom_recycler);
        assertEquals(2, units.getAdapter().getItemCount());                                    // Can, Case of 24
        // The expected label is built from the same string resource with 1 of 2, so the check does
        // not depend on its wording.
        assertEquals(activity.getString(R.string.product_single_showing, 1, 2), text(activity, R.id.product_showing_label));

        // Swipe left over the screen: the next product of the list, with its two variants.
        View catcher = activity.findViewById(R.id.swipe_catcher);
        // The whole window is measured and laid out at 1080×1920 so the swipe catcher gets a real
        // height; unlaid, getHeight is 0 and y would be −5.
        View root = catcher.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        long t = SystemClock.uptimeMillis();
        // Five pixels above the catcher's bottom edge, still inside its bounds.
        float y = catcher.getHeight() - 5;
        // The gesture runs on one row from x 900 through 600 to 200 within 40 ms, 700 pixels to
        // the left.
        catcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, y, 0));
        catcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 600, y, 0));
        catcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, y, 0));
        TestApp.waitFor(() -> "Orange Juice".equals(text(activity, R.id.product_title)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.product_variant_spinner).getVisibility());
        // The spinner holds two entries, one for each variant.
        assertEquals(2, ((android.widget.Spinner) activity.findViewById(R.id.product_variant_spinner)).getAdapter().getCount());
        assertEquals(activity.getString(R.string.product_single_showing, 2, 2), text(activity, R.id.product_showing_label));
    }
}
