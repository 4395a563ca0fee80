/*
 * Wraps LinearLayoutManager so that an IndexOutOfBoundsException raised while RecyclerView lays
 * out its children is logged instead of propagating. Only the Context constructor is public; the
 * other two are private.
 */
package com.zennovel.morpheus.adapters.layout_managers;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    /**
     * Log Strings
     */
    private static final String LOG_TAG = WrapContentLinearLayoutManager.class.getSimpleName();

    public WrapContentLinearLayoutManager(final Context context) {
        super(context);
    }

    private WrapContentLinearLayoutManager(final Context context, final int orientation, final boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    private WrapContentLinearLayoutManager(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {

        try {
            // If the superclass throws, the exception ends this layout pass and is not rethrown,
            // so the caller sees a normal return and only the error log records it.
            super.onLayoutChildren(recycler, state);
        } catch (final IndexOutOfBoundsException e) {
            Log.e(LOG_TAG, "Got a IO-OOBE in RecyclerView");
        }
    }
}
