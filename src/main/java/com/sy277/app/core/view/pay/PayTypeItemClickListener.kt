/*
 * Item click handler for the currency list. It stores the clicked position as the selected
 * currency, refreshes that list, clears the custom-amount field and sets its background to gray,
 * hides the keyboard and turns off custom-amount mode. When the clicked item is a String, it
 * becomes the fragment's currency code, is shown in both currency labels and is applied through
 * applyCurrencyFor.
 */
package com.sy277.app.core.view.pay

import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sy277.app.R
import com.sy277.app.core.data.model.pay.PayTypeBean

internal class PayTypeItemClickListener constructor(private val dialogView: View, private val fragment: RechargeFragment, data: PayTypeBean, dialog: Dialog) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val item = adapter.data.get(position)
        // The index is stored before the refresh so that CurrencyTypeAdapter disables the newly
        // selected row.
        RechargeFragment.selectedCurrencyIndex = position
        RechargeFragment.getCurrencyAdapter(fragment).notifyDataSetChanged()
        dialogView.findViewById<EditText>(R.id.etCustomNum).setText("")
        dialogView.findViewById<EditText>(R.id.etCustomNum).isCursorVisible = false
        KeyboardUtils.hideSoftInput(dialogView.findViewById<EditText>(R.id.etCustomNum))
        dialogView.findViewById<EditText>(R.id.etCustomNum).setBackgroundResource(com.srdz.zdy8.R.drawable.bg_custom_number_gray)
        RechargeFragment.setStoreRequested(fragment, false)
        // Non-String items still change the selection but leave the currency code unchanged.
        if (item is String) {
            RechargeFragment.setCurrencyCode(fragment, item)
            RechargeFragment.getCurrencyText(fragment)?.text = RechargeFragment.getCurrencyCode(fragment)
            RechargeFragment.getRightText2(fragment)?.text = RechargeFragment.getCurrencyCode(fragment)
            RechargeFragment.applyCurrencyFor(fragment)
        }
    }
}
