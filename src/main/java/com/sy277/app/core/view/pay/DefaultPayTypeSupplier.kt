/*
 * Builds a new mutable list of five PayTypeBean entries on each call, each with a string resource,
 * an icon resource, the shared integer 4 and a per-entry integer, which is 0 for the last entry.
 */
package com.sy277.app.core.view.pay

import com.srdz.zdy8.R
import com.sy277.app.core.data.model.pay.PayTypeBean

internal class DefaultPayTypeSupplier : () -> MutableList<PayTypeBean> {
    override fun invoke(): MutableList<PayTypeBean> {
        return mutableListOf(
                PayTypeBean(R.string.recharge_type1_28, R.mipmap.ic_visa, 4, 28),
                PayTypeBean(R.string.recharge_type1_1, R.mipmap.ic_point_card, 4, 1),
                PayTypeBean(R.string.recharge_type1_2, R.mipmap.ic_vip, 4, 2),
                PayTypeBean(R.string.recharge_type1_6, R.mipmap.ic_e_cash_bag, 4, 6),
                PayTypeBean(R.string.recharge_type1E, R.mipmap.ic_store_dlg_mycard, 4, 0)
        )
    }
}
