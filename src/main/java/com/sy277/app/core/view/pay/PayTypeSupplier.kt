package com.sy277.app.core.view.pay

import com.sy277.app.core.data.model.pay.PayTypeBean

/**
 * The sub-channel lists of the recharge screen's channel dialogs, by group: telecom GASH
 * (defaultPayTypes), GASH, Razer Gold / MOL and MyCard.
 */
internal object PayTypeSupplier {
    /**
     * Each read builds a new supplier and invokes it. The getter and supplier names do not pair
     * up, e.g. myCardPayTypes comes from DefaultPayTypeSupplier.
     */
    val defaultPayTypes: MutableList<PayTypeBean> get() = StorePayTypeSupplier()()
    val gashPayTypes: MutableList<PayTypeBean> get() = CardPayTypeSupplier()()
    val razerPayTypes: MutableList<PayTypeBean> get() = MolPayTypeSupplier()()
    val myCardPayTypes: MutableList<PayTypeBean> get() = DefaultPayTypeSupplier()()
}
