/*
 * Positions RecyclerView children by angle along a circle instead of in rows. The setters change
 * the geometry and request a layout; onLayoutChildren clamps the shared turn angle mScrollDegrees
 * and calls fill, and scrollHorizontallyBy turns finger movement into degrees before calling fill
 * again. fill recycles children whose angle has left the visible range, adds those that entered
 * it, and places each from getItemDegree, with sine giving x and cosine giving y around the
 * circle's centre.
 */
package com.zennovel.morpheus.adapters.layout_managers;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out along an arc of a circle, one every intervalAngle degrees, centred on their
 * point of the arc.
 *
 * Angles are degrees around the circle's centre: 0 is straight below it, 90 to its right, 180
 * straight above it and 270 to its left. Only items whose angle lies in the range given to
 * setDegreeRangeWillShow are laid out; item order runs from the start degree towards the end
 * degree, so 240 to 120 puts the items over the top of the circle from left to right.
 *
 * The circle is centred horizontally, with its top point contentOffsetY below the top padding.
 * Item 0 starts at the middle of the range; scrolling horizontally (or scrollToPosition) turns the
 * items along the arc, as far as the last item reaching the middle.
 */
public class CircleLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Degrees between neighbouring items. With 15 and the default range of 270 to 90, items up to
     * 90 degrees either side of the middle show: at most 13 when the turn is a multiple of 15, and
     * 7 (items 0 to 6) at the start.
     */
    private int mIntervalAngle = 15;
    /**
     * At zero every item sits on the centre point and scrollHorizontallyBy refuses to scroll.
     */
    private int mRadius = 0;
    private int mContentOffsetY = 0;
    /**
     * The default range runs from 270 on the left to 90 on the right; since the end is below the
     * start, the middle is 180, the top of the circle.
     */
    private int mStartDegree = 270;
    private int mEndDegree = 90;

    /**
     * How far the items have been turned, in degrees: item i sits i * intervalAngle - this from
     * the middle of the range.
     */
    private float mScrollDegrees = 0;

    public CircleLayoutManager(final Context context) {
        super();
    }

    public void setIntervalAngle(final int intervalAngle) {
        mIntervalAngle = intervalAngle;
        requestLayout();
    }

    public void setRadius(final int radius) {
        mRadius = radius;
        requestLayout();
    }

    public void setContentOffsetY(final int contentOffsetY) {
        mContentOffsetY = contentOffsetY;
        requestLayout();
    }

    public void setDegreeRangeWillShow(final int startDegree, final int endDegree) {
        mStartDegree = startDegree;
        mEndDegree = endDegree;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Auto-measure lets RecyclerView lay the children out while measuring and pass their
        // bounds to setMeasuredDimension below.
        return true;
    }

    /**
     * When wrapping its content, the view reaches from the top padding down to the lowest item, so
     * the space above the top of the arc is kept.
     */
    @Override
    public void setMeasuredDimension(final Rect childrenBounds, final int widthSpec, final int heightSpec) {
        final int width = chooseSize(widthSpec, childrenBounds.width() + getPaddingLeft() + getPaddingRight(), getMinimumWidth());
        // Height uses childrenBounds.bottom rather than its height, so the space above the highest
        // item is counted: bounds from 40 to 200 give 200 plus the bottom padding, not 160.
        final int height = chooseSize(heightSpec, childrenBounds.bottom + getPaddingBottom(), getMinimumHeight());
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
        // With no items the turn is reset, so a refilled adapter starts again with item 0 at the
        // middle.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mScrollDegrees = 0;
            return;
        }
        // Clamped here because the item count may have dropped since the last scroll or
        // scrollToPosition: a turn of 150 with four items at 15 degrees becomes 45, the last
        // item's turn.
        mScrollDegrees = Math.max(0, Math.min(mScrollDegrees, getMaxScrollDegrees(state.getItemCount())));
        // Every view is scrapped, so fill gets the ones still in range back through
        // recycler.getViewForPosition, from the scrap where it can.
        detachAndScrapAttachedViews(recycler);
        fill(recycler, state.getItemCount());
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(final int dx, final RecyclerView.Recycler recycler, final RecyclerView.State state) {
        // With no children there is nothing to turn, and a zero radius would divide by zero below.
        if (getChildCount() == 0 || mRadius <= 0) {
            return 0;
        }
        // Near the top of the circle a finger movement of dx pixels turns the arc by dx / radius
        // radians.
        final float wanted = mScrollDegrees + (float) Math.toDegrees((double) dx / mRadius);
        // The wanted turn is clamped between 0 and the last item's turn; at radius 300 a dx of 30
        // is 0.1 radians, about 5.7 degrees.
        final float target = Math.max(0, Math.min(wanted, getMaxScrollDegrees(state.getItemCount())));
        final float turned = target - mScrollDegrees;
        mScrollDegrees = target;
        fill(recycler, state.getItemCount());
        // When clamped, only the pixels matching the degrees actually turned are reported, so
        // RecyclerView sees the end was reached: 2 degrees left at radius 300 consumes about 10
        // px.
        return (target == wanted) ? dx : (int) Math.round(Math.toRadians(turned) * mRadius);
    }

    /**
     * Turns the arc so the item at the position sits at the middle of the range.
     */
    @Override
    public void scrollToPosition(final int position) {
        // Not clamped here; the layout that requestLayout triggers clamps it in onLayoutChildren.
        mScrollDegrees = (float) position * mIntervalAngle;
        requestLayout();
    }

    private float getMaxScrollDegrees(final int itemCount) {
        // One item or none gives 0, so a single item cannot be turned away from the middle.
        return (float) Math.max(0, itemCount - 1) * mIntervalAngle;
    }

    /**
     * The angle of the item at the position, or null when it falls outside the range.
     */
    private Double getItemDegree(final int position) {
        // Half the range is shown on each side of the middle: 240 to 120 is 120 wide, so 60 either
        // side.
        final double halfRange = Math.abs(mEndDegree - mStartDegree) / 2.0;
        // Item 3 at 15 degrees with a turn of 30 lies 15 degrees past the middle.
        final double fromMiddle = (double) position * mIntervalAngle - mScrollDegrees;
        if (Math.abs(fromMiddle) > halfRange) {
            return null;
        }
        final double middle = (mStartDegree + mEndDegree) / 2.0;
        // The offset is added or subtracted by the range's direction, so item order always runs
        // from the start degree toward the end degree.
        return (mEndDegree >= mStartDegree) ? middle + fromMiddle : middle - fromMiddle;
    }

    /**
     * Recycles the children that left the range, adds the ones that entered it, and places every
     * child in the range on the arc.
     */
    private void fill(final RecyclerView.Recycler recycler, final int itemCount) {
        // Counting down keeps the child indexes valid while children are removed.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (getItemDegree(getPosition(child)) == null) {
                removeAndRecycleView(child, recycler);
            }
        }

        final float centreX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // The top point of the circle sits contentOffsetY below the top padding, so the centre is
        // one radius further down.
        final float centreY = getPaddingTop() + mContentOffsetY + mRadius;

        for (int position = 0; position < itemCount; position++) {
            final Double degree = getItemDegree(position);
            if (degree == null) {
                continue;
            }
            View child = findViewByPosition(position);
            if (child == null) {
                child = recycler.getViewForPosition(position);
                addView(child);
                // Only newly added views are measured; views still attached from an earlier pass
                // keep their measurement.
                measureChildWithMargins(child, 0, 0);
            }

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int width = getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
            final int height = getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
            final double radians = Math.toRadians(degree);
            // Angle 0 gives x at the centre and y one radius below it; angle 90 gives x one radius
            // to the right and y level with the centre.
            final int x = Math.round(centreX + (float) (mRadius * Math.sin(radians)));
            final int y = Math.round(centreY + (float) (mRadius * Math.cos(radians)));
            // Each item is centred on its arc point: a 100 by 40 item at (500, 300) spans 450 to
            // 550 across and 280 to 320 down.
            layoutDecoratedWithMargins(child, x - width / 2, y - height / 2, x - width / 2 + width, y - height / 2 + height);
        }
    }
}
