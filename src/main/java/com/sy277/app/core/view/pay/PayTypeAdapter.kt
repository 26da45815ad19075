/*
 * Binds each PayTypeBean into a list row, setting the ImageView to its icon resource and the
 * TextView to its name string resource. Rows without an itemView or with a null item are left
 * unbound.
 */
package com.sy277.app.core.view.pay

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sy277.app.R
import com.sy277.app.core.data.model.pay.PayTypeBean

class PayTypeAdapter constructor(layoutResId: Int, data: List<PayTypeBean>, fragment: RechargeFragment?) : BaseQuickAdapter<PayTypeBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: PayTypeBean?) {
        val parent = helper.itemView ?: return
        if (item == null) return
        // The null-safe lookups mean a layout lacking iv or tv skips that part instead of failing.
        parent.findViewById<ImageView>(R.id.iv)?.setImageResource(item.icon)
        parent.findViewById<TextView>(R.id.tv)?.setText(item.name)
    }
}
