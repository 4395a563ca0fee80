package com.zennovel.morpheus.utility;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtility {
    /**
     * Set the margins of a view
     *
     * @param v The view to set the margins for
     * @param l The left margin in pixels (nullable)
     * @param t The top margin in pixels (nullable)
     * @param r The right margin in pixels (nullable)
     * @param b The bottom margin in pixels (nullable)
     */
    public static void setMargins (View v, Integer l, Integer t, Integer r, Integer b) {
        // Views whose layout params do not support margins are silently left unchanged.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

            // A null argument keeps the current margin, so callers can change one side only.
            Integer newLeft = p.leftMargin;
            if(l != null){
                newLeft = l;
            }

            Integer newTop = p.topMargin;
            if(t != null){
                newTop = t;
            }

            Integer newRight = p.rightMargin;
            if(r != null){
                newRight = r;
            }

            Integer newBottom = p.bottomMargin;
            if(b != null){
                newBottom = b;
            }

            p.setMargins(newLeft, newTop, newRight, newBottom);
            // Changing the params object in place does not trigger layout by itself, so a new
            // layout pass is requested.
            v.requestLayout();
        }
    }
}
