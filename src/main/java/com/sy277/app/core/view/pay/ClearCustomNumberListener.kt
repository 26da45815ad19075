/*
 * Click handler that hides the soft keyboard for the dialog's custom-amount EditText and then asks
 * RechargeFragment to submit the payment for the given fragment.
 */
package com.sy277.app.core.view.pay

import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.KeyboardUtils
import com.sy277.app.R
import com.sy277.app.core.data.model.pay.PayTypeBean

internal class ClearCustomNumberListener constructor(private val dialogView: View, private val fragment: RechargeFragment, data: PayTypeBean, dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        KeyboardUtils.hideSoftInput(dialogView.findViewById<EditText>(R.id.etCustomNum))
        RechargeFragment.submitPaymentFor(fragment)
    }
}
