/*
 * Extends Button so taps on a disabled button can still be reported. onTouchEvent calls the
 * registered listener on a touch-down while the button is disabled, then passes every event on to
 * normal Button handling.
 */
package com.zennovel.morpheus.utility.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class DisabledClickButton extends Button {
    private IOnClickWhenDisabledListener mListener;

    public DisabledClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickWhenDisabledListener(IOnClickWhenDisabledListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so one press gives one call.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !isEnabled()) {
            if (mListener != null) mListener.onClickWhenDisabled();
        }

        return super.onTouchEvent(event);
    }

    public interface IOnClickWhenDisabledListener {
        void onClickWhenDisabled();
    }
}
