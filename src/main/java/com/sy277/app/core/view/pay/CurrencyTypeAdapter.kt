/*
 * Binds currency code strings into list rows and disables the row whose position equals
 * RechargeFragment.selectedCurrencyIndex, so the selected entry is drawn disabled while every
 * other row stays enabled.
 */
package com.sy277.app.core.view.pay

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sy277.app.R

class CurrencyTypeAdapter constructor(layoutResId: Int, data: MutableList<String>, fragment: RechargeFragment?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        val parent = helper.itemView ?: return
        if (item == null) return
        parent.findViewById<TextView>(R.id.tv)?.text = item
        // The label and the row follow the same rule; rows only update after selectedCurrencyIndex
        // changes if the adapter is refreshed, as PayTypeItemClickListener does with
        // notifyDataSetChanged.
        parent.findViewById<TextView>(R.id.tv)?.isEnabled = RechargeFragment.selectedCurrencyIndex != helper.adapterPosition
        parent.isEnabled = RechargeFragment.selectedCurrencyIndex != helper.adapterPosition
    }
}
