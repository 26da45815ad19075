package com.sy277.app.core.data.model.pay

/**
 * Exchange rates to CNY of the store's currencies (rate_arr), as the server sends them.
 */
data class RateBean(
    var TWDCNY: String? = null,
    var USDCNY: String? = null,
    var MYRCNY: String? = null,
    var SGDCNY: String? = null,
    var VNDCNY: String? = null,
    var THBCNY: String? = null,
    var IDRCNY: String? = null,
    var HKDCNY: String? = null
)
