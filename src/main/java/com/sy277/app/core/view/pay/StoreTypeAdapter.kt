/*
 * Binds each PayTypeBean into a row by showing its icon resource and name. A tap on the row is
 * passed to the owning RechargeFragment's onPayTypeClicked.
 */
package com.sy277.app.core.view.pay

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sy277.app.R
import com.sy277.app.core.data.model.pay.PayTypeBean

class StoreTypeAdapter(
    layoutResId: Int,
    data: List<PayTypeBean>,
    val fragment: RechargeFragment?
) :
    BaseQuickAdapter<PayTypeBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PayTypeBean?) {
        // A null item returns early without rebinding, so the recycled row keeps the icon, name
        // and click listener it last had.
        if (item == null) {
            return
        }
        helper.itemView?.apply {
            findViewById<ImageView>(R.id.ivIcon)?.apply {
                setImageResource(item.icon)
            }
            findViewById<TextView>(R.id.tvName)?.apply {
                setText(item.name)
            }
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // If no fragment was given, a tap does nothing.
                    fragment?.onPayTypeClicked(item)
                }
            })
        }
    }

}
