/*
 * Item click handler for the store list. It records the clicked position as the selected store,
 * redraws the list, clears the custom-amount field and sets its background to gray, hides the
 * keyboard and turns off custom-amount mode. It then sets the clicked StoreBean's amount as the
 * selected amount.
 */
package com.sy277.app.core.view.pay

import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sy277.app.R
import com.sy277.app.core.data.model.pay.PayTypeBean
import com.sy277.app.core.data.model.pay.StoreBean

internal class StoreItemClickListener constructor(private val dialogView: View, private val fragment: RechargeFragment, data: PayTypeBean, dialog: Dialog) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val item = adapter.data.get(position)
        RechargeFragment.selectedStoreIndex = position
        RechargeFragment.getStoreAdapter(fragment).notifyDataSetChanged()
        // If the store flag is still set, clearing the field runs CustomNumberTextWatcher's empty
        // branch, which sets the amount to 0 before the store amount below replaces it.
        dialogView.findViewById<EditText>(R.id.etCustomNum).setText("")
        dialogView.findViewById<EditText>(R.id.etCustomNum).isCursorVisible = false
        KeyboardUtils.hideSoftInput(dialogView.findViewById<EditText>(R.id.etCustomNum))
        dialogView.findViewById<EditText>(R.id.etCustomNum).setBackgroundResource(com.srdz.zdy8.R.drawable.bg_custom_number_gray)
        RechargeFragment.setStoreRequested(fragment, false)
        if (item is StoreBean) {
            RechargeFragment.setSelectedAmountFor(fragment, item.amount)
        }
    }
}
