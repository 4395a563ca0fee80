/*
 * Reports money typed into an EditText as a Double through Callback. On each change it reads the
 * field through a weak reference and reports 0.0 when the field is gone or empty. Otherwise
 * StringUtility.conditionCurrencyInput reworks the text and gives the value, and a null value is
 * not reported.
 */
package com.zennovel.morpheus.utility

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.lang.ref.WeakReference

class MoneyTextWatcher(editText: EditText?, private val mCallback: Callback) : TextWatcher {
    private val editTextWeakReference: WeakReference<EditText> = WeakReference(editText)

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence , start: Int, before: Int , count: Int) {

        val editText = editTextWeakReference.get()
        val editTextString = editText?.text?.toString()
        // A missing or empty field counts as zero
        if (editText == null || editTextString == "") {
            mCallback.onNewValue(0.0)
            return
        }

        // Detached while the text is reworked, so that its own edits do not call back into this
        // watcher.
        editText.removeTextChangedListener(this)
        val doValue = StringUtility.conditionCurrencyInput(s.toString(),start, before, count, editText)
        if (doValue != null)
            mCallback.onNewValue(doValue)
        editText.addTextChangedListener(this)
    }

    override fun afterTextChanged(s: Editable) {
    }

    interface Callback {
        fun onNewValue(newValue: Double)
    }
}
