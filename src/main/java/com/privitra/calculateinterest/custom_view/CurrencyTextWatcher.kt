/*
 * Reformats a TextInputLayout's input as currency after each edit, clearing its error on every
 * change. Fields not marked as amounts only get the error cleared.
 */
package com.privitra.calculateinterest.custom_view

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout
import com.privitra.calculateinterest.util.ConstantUtil

class CurrencyTextWatcher(
    private val editText: TextInputLayout,
    private val isAmountField: Boolean
) : TextWatcher {

    /**
     * Holds the last text this watcher wrote, so the change caused by its own setText is
     * recognised and not reformatted again.
     */
    private var current = ""

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // No operation needed before text changes
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // No operation needed during text changes
    }

    override fun afterTextChanged(s: Editable?) {
        val text = editText.editText?.text
        editText.error = null
        if (!isAmountField){
            return
        }
        if (text.toString() != current) {
            // Detached while rewriting so setText does not re-enter afterTextChanged; it is
            // reattached below.
            editText.editText?.removeTextChangedListener(this)

            val amount = ConstantUtil.extractAmountFromControlledCurrency(text.toString())

            val formatted = ConstantUtil.formatToCurrency(amount, ConstantUtil.DECIMAL_LENGTH)

            current = formatted
            editText.editText?.setText(formatted)
            // Puts the cursor after the formatted text.
            editText.editText?.setSelection(formatted.length)

            editText.editText?.addTextChangedListener(this)
        }
    }
}
