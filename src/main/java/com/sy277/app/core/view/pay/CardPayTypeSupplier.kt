/*
 * Builds a new mutable list of four PayTypeBean entries on each call, each with a string resource,
 * an icon resource, the shared integer 6 and a per-entry integer (206, 201, 202, then 0 for the
 * last entry).
 */
package com.sy277.app.core.view.pay

import com.srdz.zdy8.R
import com.sy277.app.core.data.model.pay.PayTypeBean

internal class CardPayTypeSupplier : () -> MutableList<PayTypeBean> {
    override fun invoke(): MutableList<PayTypeBean> {
        return mutableListOf(
                PayTypeBean(R.string.recharge_type3_44, R.mipmap.ic_visa, 6, 206),
                PayTypeBean(R.string.recharge_type3_42, R.mipmap.ic_point_card_gash, 6, 201),
                PayTypeBean(R.string.recharge_type3_43, R.mipmap.ic_e_cash_bag_gash, 6, 202),
                PayTypeBean(R.string.recharge_type3E, R.mipmap.ic_store_dlg_gash, 6, 0)
        )
    }
}
