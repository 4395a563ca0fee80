/*
 * Wraps an EditText and a clear button, inflated from one layout, inside a RelativeLayout.
 * initViews reads the hint and IME action from XML attributes. It then wires the button to empty
 * the field and notify an optional listener, and adds a text watcher that shows the button only
 * while the field holds text. The public methods forward text, focus and editor actions to the
 * inner EditText.
 */
package com.zennovel.morpheus.utility.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennovel.morpheus.R;

public class ClearableEditText extends RelativeLayout {

    EditText edit_text;
    Button btn_clear;
    OnClearButtonListener onClearButtonListener;
    LayoutInflater inflater = null;

    /**
     * This constructor does not call initViews, so the child views are built only when the view is
     * created with attributes, as from XML.
     */
    public ClearableEditText(Context context) {
        super(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    void initViews(Context context, AttributeSet attrs) {

        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view as root places the layout's children inside this RelativeLayout,
        // which is why findViewById below can find them.
        inflater.inflate(R.layout.clearable_edit_text, this, true);

        edit_text = (EditText) findViewById(R.id.clearable_edit);
        btn_clear = (Button) findViewById(R.id.clearable_button_clear);

        btn_clear.setVisibility(View.INVISIBLE); //hide on launch

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearableEditText);

        // Attributes are read by index: index 1 is the IME action, defaulting to IME_NULL, and
        // index 0 is the hint, which is null when not set.
        int imeAction = typedArray.getInt(1, EditorInfo.IME_NULL);
        edit_text.setImeOptions(imeAction);

        String hintTxt = typedArray.getString(0);
        edit_text.setHint(hintTxt);

        // Despite its name, clearText only installs the click listener; the field is emptied
        // later, when the button is tapped.
        clearText();
        showHideClearButton();

        typedArray.recycle();
    }

    void clearText() {
        btn_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Setting empty text also fires the text watcher, which hides the button again.
                edit_text.setText("");
                if (onClearButtonListener != null)
                    onClearButtonListener.onClearButton();
            }
        });
    }

    // If the user has any text, clear button will show and vice versa
    void showHideClearButton() {
        edit_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {
                    btn_clear.setVisibility(VISIBLE);
                } else {
                    btn_clear.setVisibility(INVISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        edit_text.setOnEditorActionListener(onEditorActionListener);
    }

    public void setOnClearButtonListener(OnClearButtonListener onClearButtonListener) {
        this.onClearButtonListener = onClearButtonListener;
    }

    public void setText(String text) {
        edit_text.setText(text);
    }

    public Editable getText() {
        return edit_text.getText();
    }

    public void requestTextFocus() {
        edit_text.requestFocus();
    }

    /**
     * Overrides the layout's clearFocus so that only the inner field's focus is cleared.
     */
    @Override
    public void clearFocus() {
        edit_text.clearFocus();
    }

    public interface OnClearButtonListener {
        void onClearButton();
    }

}
