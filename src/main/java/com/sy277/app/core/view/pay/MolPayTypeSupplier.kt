/*
 * Builds a new mutable list of three PayTypeBean entries on each call, sharing the integer 7 and
 * using -1, 301 and 302 as the last argument.
 */
package com.sy277.app.core.view.pay

import com.srdz.zdy8.R
import com.sy277.app.core.data.model.pay.PayTypeBean

internal class MolPayTypeSupplier : () -> MutableList<PayTypeBean> {
    override fun invoke(): MutableList<PayTypeBean> {
        return mutableListOf(
                PayTypeBean(R.string.recharge_type8_1, R.mipmap.ic_store_dlg_mol, 7, -1),
                PayTypeBean(R.string.recharge_type8_2, R.mipmap.ic_store_dlg_mol_direct_top_up, 7, 301),
                PayTypeBean(R.string.recharge_type8_60, R.mipmap.ic_store_dlg_mol_credit_card, 7, 302)
        )
    }
}
