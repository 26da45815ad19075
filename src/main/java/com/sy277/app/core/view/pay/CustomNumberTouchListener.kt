/*
 * Touch handler that puts the recharge dialog into custom-amount mode. It shows the cursor and
 * keyboard on the custom field, gives the field the orange background, sets the fragment's store
 * flag, and clears and redraws the store list selection. If the field is empty or only whitespace,
 * the selected amount is reset to 0; otherwise the current amount is kept.
 */
package com.sy277.app.core.view.pay

import android.app.Dialog
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.sy277.app.R
import com.sy277.app.core.data.model.pay.PayTypeBean

internal class CustomNumberTouchListener constructor(private val dialogView: View, private val fragment: RechargeFragment, data: PayTypeBean, dialog: Dialog) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        dialogView.findViewById<EditText>(R.id.etCustomNum).apply {
            this.isCursorVisible = true
            RechargeFragment.showSoftInputFor(fragment, this)
            this.setBackgroundResource(com.srdz.zdy8.R.drawable.bg_custom_number_orange)
        }
        // Setting the flag lets CustomNumberTextWatcher act on later edits of the field.
        RechargeFragment.setStoreRequested(fragment, true)
        // -1 matches no adapter position, so after the refresh StoreAdapter draws every row as
        // unselected.
        RechargeFragment.selectedStoreIndex = -1
        RechargeFragment.getStoreAdapter(fragment).notifyDataSetChanged()
        val s = dialogView.findViewById<EditText>(R.id.etCustomNum).text.toString()
        val length = s.length
        var matched = false
        var start = 0
        var end = length - 1
        // strip leading and trailing whitespace
        while (start <= end) {
            val char = if (matched) end else start
            val beWhiteSpace = s[char] <= ' '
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
        val subString = s.subSequence(start, end + 1).toString()
        if (subString.isEmpty()) {
            RechargeFragment.setSelectedAmountFor(fragment, 0)
        }
        // Returning true consumes the touch event.
        return true
    }
}
