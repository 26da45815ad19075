/*
 * Mutable holder for one nullable pay_url string, used as PayH5UrlVo's payload.
 */
package com.sy277.app.core.data.model.pay

class PayH5UrlBean {
    var pay_url: String? = ""
}
