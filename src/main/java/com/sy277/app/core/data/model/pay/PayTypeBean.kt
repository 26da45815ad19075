/*
 * Describes one payment option; name and icon are stored as Int values, and only isNormal defaults
 * to true.
 */
package com.sy277.app.core.data.model.pay

data class PayTypeBean(
    var name: Int = 0,//支付名称
    var icon: Int = 0,//支付图标
    var payType: Int = 0,//支付类型
    var payTypeCodeId: Int = 0,
    var isNextPage: Boolean = false,
    var isSuccessPay: Boolean = false,
    var isNormal: Boolean = true
)
