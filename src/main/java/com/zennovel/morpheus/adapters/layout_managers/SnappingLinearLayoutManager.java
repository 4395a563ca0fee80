/*
 * A linear layout manager whose smooth scrolls bring the target item's centre to the centre of the
 * list, rather than to an edge. Each smooth scroll request builds a new scroller, which gets its
 * direction from this manager and its final offset from the centring formula.
 */
package com.zennovel.morpheus.adapters.layout_managers;

import android.content.Context;
import android.graphics.PointF;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SnappingLinearLayoutManager extends LinearLayoutManager {

    public SnappingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // A new scroller is created per request because a smooth scroller is not reused after it
        // finishes.
        RecyclerView.SmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class TopSnappedSmoothScroller extends LinearSmoothScroller {

        public TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Nullable
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the enclosing manager, so the scroll direction follows its orientation
            // and its reverse setting.
            return SnappingLinearLayoutManager.this
                    .computeScrollVectorForPosition(targetPosition);
        }

        // Scrolls so that the centre of the view lines up with the centre of the box
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Example: a box from 0 to 1000 (centre 500) and a view from 1200 to 1400 (centre
            // 1300) give -800. Integer division truncates odd sizes, and snapPreference is
            // ignored.
            int temp = (boxStart+((boxEnd-boxStart)/2)) - (viewStart+((viewEnd-viewStart)/2));

            return temp;
        }
    }
}
