/*
 * Builds a new mutable list of four PayTypeBean entries on each call, all with the same icon and
 * the shared integer 6, differing in string resource and last integer (208, 213, 212, 211).
 */
package com.sy277.app.core.view.pay

import com.srdz.zdy8.R
import com.sy277.app.core.data.model.pay.PayTypeBean

internal class StorePayTypeSupplier : () -> MutableList<PayTypeBean> {
    override fun invoke(): MutableList<PayTypeBean> {
        return mutableListOf(
                PayTypeBean(R.string.recharge_type3_61, R.mipmap.ic_store_dlg_gash, 6, 208),
                PayTypeBean(R.string.recharge_type3_65, R.mipmap.ic_store_dlg_gash, 6, 213),
                PayTypeBean(R.string.recharge_type3_66, R.mipmap.ic_store_dlg_gash, 6, 212),
                PayTypeBean(R.string.recharge_type3_64, R.mipmap.ic_store_dlg_gash, 6, 211)
        )
    }
}
