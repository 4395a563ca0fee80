/*
 * Lays out a RecyclerView of four 20 by 20 items with CircleLayoutManager inside a fixed 1000 by
 * 800 box and reads each item's centre back from its laid-out bounds. The expected points follow
 * from the circle's centre (500, 350) and its radius of 300. The layout is checked first with item
 * 0 at the top and again after scrolling to item 2.
 */
package com.zennovel.morpheus.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.zennovel.morpheus.adapters.layout_managers.CircleLayoutManager;
import com.zennovel.morpheus.testing.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CircleLayoutManager (the call screen's task arc) places the items on the arc it is given. */
@RunWith(RobolectricTestRunner.class)
public class CircleLayoutManagerTest {

    /**
     * The items need no data, only a fixed 20 by 20 size, so their centres can be computed
     * exactly.
     */
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> items(int count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = new View(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(20, 20));
                return new RecyclerView.ViewHolder(v) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) { }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    /**
     * The list is measured and laid out by hand with exact specs, since it is never attached to a
     * window.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 800);
    }

    /** Centre of the item at the position, as "x,y", or null when it is not laid out. */
    private static String centre(CircleLayoutManager lm, int position) {
        View v = lm.findViewByPosition(position);
        // Halves use integer division: a view spanning 750 to 770 gives 760.
        return v == null ? null : (v.getLeft() + v.getRight()) / 2 + "," + (v.getTop() + v.getBottom()) / 2;
    }

    @Test
    public void itemsRunOverTheTopOfTheCircleAndTurnWhenScrolled() {
        RecyclerView list = new RecyclerView(TestApp.app());
        CircleLayoutManager lm = new CircleLayoutManager(TestApp.app());
        lm.setRadius(300);
        lm.setContentOffsetY(50);
        lm.setIntervalAngle(30);
        lm.setDegreeRangeWillShow(240, 120);
        list.setLayoutManager(lm);
        list.setAdapter(items(4));
        layout(list);

        // centre (500, 350): item 0 at the top, then 30 degrees at a time towards the right
        assertEquals("500,50", centre(lm, 0));
        // Item 1 is 30 degrees from the top: x = 500 + 300 sin 30 = 650 and y = 350 - 300 cos 30 =
        // 90.2, laid out at 90. Item 2, at 60 degrees, gives 759.8 and 200, so 760,200.
        assertEquals("650,90", centre(lm, 1));
        assertEquals("760,200", centre(lm, 2));
        // Item 3 would sit 90 degrees from the top, outside the degree range given, so it is not
        // laid out.
        assertNull("past the end of the range", centre(lm, 3));

        // Scrolling to 2 turns the arc so item 2 is at the top and items 1 and 0 sit 30 and 60
        // degrees to the left, mirroring the first layout; item 3 now shows 30 degrees to the
        // right.
        lm.scrollToPosition(2);
        layout(list);
        assertEquals("500,50", centre(lm, 2));
        assertEquals("350,90", centre(lm, 1));
        assertEquals("240,200", centre(lm, 0));
        assertEquals("650,90", centre(lm, 3));
    }
}
