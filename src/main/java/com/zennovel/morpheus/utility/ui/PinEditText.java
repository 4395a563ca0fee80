/*
 * Draws its own text. onDraw splits the width inside the padding into equal slots separated by a
 * fixed gap, underlines each slot and centres one character per slot on the normal baseline. The
 * slot count comes from the first LengthFilter among the filters. onSelectionChanged forces the
 * caret to the end, so each new character lands in the next slot.
 */
package com.zennovel.morpheus.utility.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field drawn as a row of character slots, one underlined slot per allowed character, as for
 * a PIN. The slot count is the field's maxLength, or 8 when none is set. Typing always continues
 * at the end of the text.
 */
public class PinEditText extends AppCompatEditText {

    private static final int DEFAULT_SLOT_COUNT = 8;
    /**
     * Spacing and stroke width are given in dp and converted to pixels once, in init.
     */
    private static final float SLOT_SPACING_DP = 8f;
    private static final float LINE_WIDTH_DP = 2f;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The gap between slots, in pixels. For example, 8 dp at density 2 gives 16 px.
     */
    private float mSlotSpacing;

    public PinEditText(Context context) {
        super(context);
        init(context);
    }

    public PinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PinEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mSlotSpacing = SLOT_SPACING_DP * density;
        mLinePaint.setStrokeWidth(LINE_WIDTH_DP * density);
        // The slots replace the usual underline and cursor.
        setBackground(null);
        setCursorVisible(false);
    }

    /**
     * Returns the max of the first LengthFilter, which is how a maxLength attribute takes effect.
     * With no such filter the default of 8 is used.
     */
    private int getSlotCount() {
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return DEFAULT_SLOT_COUNT;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The cursor is not drawn, so it is kept after the last character.
        Editable text = getText();
        // Any selection that is not collapsed at the end, such as a tap in the middle or a dragged
        // range, is replaced. setSelection calls back here with the end position, and that call
        // passes through to super.
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Editable text = getText();
        int length = text != null ? text.length() : 0;
        // Text longer than the slot count (possible only without a maxLength) gets extra slots.
        int slotCount = Math.max(getSlotCount(), length);
        float left = getPaddingLeft();
        // The width left after padding and gaps is split evenly. For example, a 400 px view with
        // 20 px padding on each side, 6 slots and 16 px spacing gives (400 - 40 - 80) / 6 ≈ 46.7
        // px per slot.
        float slotWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - (mSlotSpacing * (slotCount - 1))) / slotCount;
        float baseline = getBaseline();

        TextPaint textPaint = getPaint();
        // The colour is set on every draw, so the characters follow the current text colour state.
        textPaint.setColor(getCurrentTextColor());
        // The underlines sit just below the text, kept inside the view.
        float lineY = Math.min(baseline + textPaint.descent() + mLinePaint.getStrokeWidth(),
                getHeight() - mLinePaint.getStrokeWidth() / 2);

        for (int i = 0; i < slotCount; i++) {
            // Filled slots, and the slot the next character goes into while focused, are drawn in
            // the text colour; the rest in the hint colour.
            boolean active = i < length || (i == length && isFocused());
            mLinePaint.setColor(active ? getCurrentTextColor() : getCurrentHintTextColor());
            canvas.drawLine(left, lineY, left + slotWidth, lineY, mLinePaint);

            if (i < length) {
                // Each character is centred by measuring its own width. For example, a 20 px glyph
                // in a 46.7 px slot starts about 13.3 px into the slot.
                float charWidth = textPaint.measureText(text, i, i + 1);
                canvas.drawText(text, i, i + 1, left + (slotWidth - charWidth) / 2, baseline, textPaint);
            }
            // Moves to the next slot: one slot width plus one gap.
            left += slotWidth + mSlotSpacing;
        }
    }
}
