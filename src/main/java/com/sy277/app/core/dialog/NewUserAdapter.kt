/*
 * Binds new-user coupon entries into list rows, writing the amount, usage condition, name and
 * range into fixed text views.
 */
package com.sy277.app.core.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sy277.app.R
import com.sy277.app.core.data.model.user.NewUserCouponVo

/**
 * description:新手券适配
 */
class NewUserAdapter protected constructor() : BaseQuickAdapter<NewUserCouponVo.ListDataBean, BaseViewHolder>(0) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, bean: NewUserCouponVo.ListDataBean?) {
        // A null bean leaves the row untouched, so a reused view keeps the texts it last showed.
        if(bean == null) return
        val view = helper.itemView
        view.findViewById<TextView>(R.id.tvNum)?.text = "${bean.amount}"
        // Null fields become empty text, so a null use_cdt shows as "()".
        view.findViewById<TextView>(R.id.tvCouponCondition)?.text = "(${bean.use_cdt ?: ""})"
        view.findViewById<TextView>(R.id.tvGameName)?.text = bean.coupon_name ?: ""
        view.findViewById<TextView>(R.id.tvDescription)?.text = bean.range ?: ""
        // Both views are made visible on every bind, so a recycled row never stays hidden.
        view.findViewById<TextView>(R.id.tvGameName)?.visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tvDescription)?.visibility = View.VISIBLE
    }
}
