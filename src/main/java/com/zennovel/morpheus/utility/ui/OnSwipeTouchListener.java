/*
 * Turns touches on a view into left and right swipe callbacks. onTouch feeds each event to a
 * GestureDetector, whose onDown accepts a gesture only when the callback's swipeStartValid
 * approves it. Its onFling classifies the motion by dominant axis and forwards horizontal swipes
 * to SwipeCallbacks, while vertical swipes go to onSwipeTop and onSwipeBottom, which only return
 * false.
 */
package com.zennovel.morpheus.utility.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zennovel.morpheus.utility.LogUtility;

public class OnSwipeTouchListener implements View.OnTouchListener {

	private static final String LOG_TAG = OnSwipeTouchListener.class.getSimpleName();

	private final GestureDetector gestureDetector;

	private final SwipeCallbacks mCallback;

	public interface SwipeCallbacks {

		void onSwipeLeft();
		void onSwipeRight();

		Boolean swipeStartValid(MotionEvent e);

	}

	public OnSwipeTouchListener(Context ctx, SwipeCallbacks callbacks){

		gestureDetector = new GestureDetector(ctx, new GestureDetector.OnGestureListener() {

			private static final int SWIPE_THRESHOLD = 100;
			private static final int SWIPE_VELOCITY_THRESHOLD = 100;

			@Override
			public boolean onDown(MotionEvent e) {
				// Returning false here makes the detector ignore the rest of the gesture, so a
				// null callback or a rejected start means no fling is reported.
				return mCallback != null && mCallback.swipeStartValid(e);
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				boolean result = false;
				try {
					float diffY = e2.getY() - e1.getY();
					float diffX = e2.getX() - e1.getX();
					LogUtility.dev(LOG_TAG, "Got " + diffX + ", " + diffY);
					// A fling counts only if its larger axis moved over 100 pixels with velocity
					// over 100; for example dx = -150, dy = 40 at velocityX -500 is a left swipe.
					if (Math.abs(diffX) > Math.abs(diffY)) {
						if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
							if (diffX > 0) {
								result = onSwipeRight();
							} else {
								result = onSwipeLeft();
							}
						}
					} else {
						if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
							if (diffY > 0) {
								result = onSwipeBottom();
							} else {
								result = onSwipeTop();
							}
						}
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				return result;
			}

		});

		// mCallback is read only when events arrive, after this constructor returns, so assigning
		// it last does not affect the listener.
		mCallback = callbacks;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	public boolean onSwipeRight() {
		if (mCallback != null)
			mCallback.onSwipeRight();

		return false;
	}

	public boolean onSwipeLeft() {
		if (mCallback != null)
			mCallback.onSwipeLeft();

		return false;
	}

	public boolean onSwipeBottom() {
		return false;
	}

	public boolean onSwipeTop() {
		return false;
	}

}
