/*
 * Raises an image view's height to at least minHeight, read from XML with 200 pixels as the
 * default, or -1, meaning no minimum, when built without attributes. onMeasure rewrites the height
 * spec as AT_MOST of the adjusted size, sets the layout height to match, and measures through the
 * parent class in a finally block.
 */
package com.zennovel.morpheus.utility.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.zennovel.morpheus.R;

public class MinHeightImageView extends AppCompatImageView {

	private static final int DEFAULT_HEIGHT_VALUE = 200;
	private static final int WITHOUT_MIN_HEIGHT_VALUE = -1;

	private static final String LOG_TAG = "MinHeightImageView";
	private int minHeight = WITHOUT_MIN_HEIGHT_VALUE;

	public MinHeightImageView(Context context) {
		super(context);
	}

	public MinHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context, attrs);
	}

	public MinHeightImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MinHeightImageView);
			this.minHeight = a.getDimensionPixelSize(0, DEFAULT_HEIGHT_VALUE);
			a.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			int h = MeasureSpec.getSize(heightMeasureSpec);

			// For example an offered height of 120 with minHeight 200 becomes 200, while an
			// offered 300 stays 300.
			if (this.minHeight != WITHOUT_MIN_HEIGHT_VALUE && h < this.minHeight)
				h = this.minHeight;

			heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST);

			// set the height
			getLayoutParams().height = h;

		} catch(Exception e) {
			// A failure here, such as missing layout params, is only logged; super.onMeasure still
			// runs with whichever spec was last assigned.
			Log.e(LOG_TAG, "Error forcing height", e);

		} finally {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
