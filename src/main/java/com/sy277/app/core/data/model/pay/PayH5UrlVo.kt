/*
 * Gson maps the response's JSON "data" object into a nullable PayH5UrlBean carrying pay_url.
 */
package com.sy277.app.core.data.model.pay

import com.google.gson.annotations.SerializedName
import com.sy277.app.core.data.model.BaseVo

data class PayH5UrlVo(@SerializedName("data") var `data`: PayH5UrlBean? = null) : BaseVo()
