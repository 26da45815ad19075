/*
 * Binds StoreBean entries into store rows and hides each row's tag view. The row at
 * RechargeFragment.selectedStoreIndex is styled as selected: disabled, with amount and currency
 * text in the main color and fake bold. Every other row is enabled, with a fixed parsed color and
 * normal weight. The amount label shows amountStr, read after item.transformStr() runs.
 */
package com.sy277.app.core.view.pay

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout
import com.sy277.app.R
import com.sy277.app.core.data.model.pay.StoreBean

class StoreAdapter constructor(layoutResId: Int, data: MutableList<StoreBean>, fragment: RechargeFragment?) : BaseQuickAdapter<StoreBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: StoreBean?) {
        val parent = helper.itemView ?: return
        if (item == null) return
        parent.findViewById<QMUIRoundRelativeLayout>(R.id.qmuiTag).visibility = View.GONE
        // A selectedStoreIndex of -1, set by CustomNumberTouchListener, matches no row, so all
        // rows take the unselected branch.
        if (helper.adapterPosition == RechargeFragment.selectedStoreIndex) {
            parent.findViewById<LinearLayout>(R.id.llBtnStore).isEnabled = false
            parent.isEnabled = false
            parent.findViewById<TextView>(R.id.tvAmount).setTextColor(mContext.resources.getColor(com.srdz.zdy8.R.color.color_main))
            val fakeBoldPaint = parent.findViewById<TextView>(R.id.tvAmount).paint
            fakeBoldPaint.isFakeBoldText = true
            parent.findViewById<TextView>(R.id.tvCurrency).setTextColor(mContext.resources.getColor(com.srdz.zdy8.R.color.color_main))
            val fakeBoldPaint2 = parent.findViewById<TextView>(R.id.tvCurrency).paint
            fakeBoldPaint2.isFakeBoldText = true
        } else {
            // Each property set in the selected branch is reset here because rows are recycled;
            // leaving one out would carry the selected look onto another item.
            parent.findViewById<LinearLayout>(R.id.llBtnStore).isEnabled = true
            parent.isEnabled = true
            parent.findViewById<TextView>(R.id.tvAmount).setTextColor(Color.parseColor("#8A9099"))
            val fakeBoldPaint = parent.findViewById<TextView>(R.id.tvAmount).paint
            fakeBoldPaint.isFakeBoldText = false
            parent.findViewById<TextView>(R.id.tvCurrency).setTextColor(Color.parseColor("#8A9099"))
            val fakeBoldPaint2 = parent.findViewById<TextView>(R.id.tvCurrency).paint
            fakeBoldPaint2.isFakeBoldText = false
        }
        // transformStr runs on every bind, before amountStr is shown.
        item.transformStr()
        parent.findViewById<TextView>(R.id.tvAmount).text = item.amountStr
        parent.findViewById<TextView>(R.id.tvCurrency).text = item.currency
    }
}
