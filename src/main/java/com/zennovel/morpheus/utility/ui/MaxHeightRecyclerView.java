/*
 * Caps a RecyclerView's measured height at maxHeight, read from XML with 200 pixels as the
 * default, or -1, meaning no cap, when built without attributes. onMeasure turns the parent's
 * height spec into an AT_MOST spec of the capped size and writes that size into the layout params.
 * Its finally block then hands the spec to RecyclerView's own measuring.
 */
package com.zennovel.morpheus.utility.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.zennovel.morpheus.R;

public class MaxHeightRecyclerView extends RecyclerView {

	private static final int DEFAULT_HEIGHT_VALUE = 200;
	private static final int WITHOUT_MAX_HEIGHT_VALUE = -1;

	private static final String LOG_TAG = "MaxHeightRecyclerView";
	private int maxHeight = WITHOUT_MAX_HEIGHT_VALUE;

	public MaxHeightRecyclerView(Context context) {
		super(context);
	}

	public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context, attrs);
	}

	public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
			this.maxHeight = a.getDimensionPixelSize(0, DEFAULT_HEIGHT_VALUE);
			a.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			int h = MeasureSpec.getSize(heightMeasureSpec);

			// An UNSPECIFIED spec carries no usable size: measure freely unless a maximum is set.
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
				// Returning here still runs the finally block, so the view is measured with the
				// original unspecified spec.
				if (this.maxHeight == WITHOUT_MAX_HEIGHT_VALUE)
					return;
				h = this.maxHeight;
			}

			// For example a parent offering 600 pixels with maxHeight 300 yields an AT_MOST 300
			// spec and a layout height of 300.
			if (this.maxHeight != WITHOUT_MAX_HEIGHT_VALUE && h > this.maxHeight)
				h = this.maxHeight;

			heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST);

			// set the max height
			getLayoutParams().height = h;

		} catch(Exception e) {
			Log.e(LOG_TAG, "Error forcing height", e);

		} finally {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
