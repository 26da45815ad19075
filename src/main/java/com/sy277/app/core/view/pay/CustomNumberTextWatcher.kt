/*
 * Reacts to edits of the custom-amount EditText, but only while the fragment's store flag is set.
 * It trims the text, clears a lone "0", and passes the parsed value to the fragment as the
 * selected amount, using 0 for empty or non-numeric input. CustomNumberTouchListener sets the
 * flag, and the two item click listeners clear it.
 */
package com.sy277.app.core.view.pay

import android.app.Dialog
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.sy277.app.R
import com.sy277.app.core.data.model.pay.PayTypeBean

class CustomNumberTextWatcher constructor(private val dialogView: View, private val fragment: RechargeFragment, data: PayTypeBean, dialog: Dialog) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        // Without the flag set, the text is left alone and the selected amount is not touched.
        if (!RechargeFragment.isStoreRequested(fragment)) {
            return
        }
        // Moves the cursor to the end of the field's text on every handled edit.
        dialogView.findViewById<EditText>(R.id.etCustomNum).text?.let {
            Selection.setSelection(it, it.length)
        }
        val text = editable.toString()
        val length = text.length
        var matched = false
        var start = 0
        // For empty text, end is -1, so the loop is skipped and subSequence(0, 0) gives an empty
        // string.
        var end = length - 1
        // strip leading and trailing whitespace
        while (start <= end) {
            // The loop advances start past characters at or below ' ' and, once it finds a
            // non-blank one, walks end backward; for example "  12 " gives start 2, end 3 and
            // trimmed "12".
            val char = if (matched) end else start
            val beWhiteSpace = text[char] <= ' '
            if (matched) {
                if (!beWhiteSpace) break
                end--
            } else {
                if (!beWhiteSpace) {
                    matched = true
                } else {
                    start++
                }
            }
        }
        // Clearing a lone "0" re-enters this watcher with empty text, which takes the empty branch
        // below and sets the amount to 0.
        if ("0" == text.subSequence(start, end + 1).toString()) {
            dialogView.findViewById<EditText>(R.id.etCustomNum).setText("")
            return
        }
        val text2 = text.subSequence(start, end + 1).toString()
        if (text2.isNotEmpty()) {
            if (!RechargeFragment.isStoreRequested(fragment)) {
                RechargeFragment.setStoreRequested(fragment, true)
            }
            // toIntOrNull returns null for text that is not an integer or overflows Int, such as
            // "abc" or "99999999999", and that becomes amount 0.
            var amount = text2.toIntOrNull()
            var int = amount ?: 0
            RechargeFragment.setSelectedAmountFor(fragment, int)
        } else {
            // An empty or all-blank field hides the cursor and resets the selected amount to 0.
            dialogView.findViewById<EditText>(R.id.etCustomNum).apply {
                isCursorVisible = false
            }
            if (RechargeFragment.isStoreRequested(fragment)) {
                RechargeFragment.setSelectedAmountFor(fragment, 0)
            }
        }
    }
}
