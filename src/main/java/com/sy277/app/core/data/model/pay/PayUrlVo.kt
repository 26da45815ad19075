/*
 * Gson maps the response's JSON "data" object into a nullable PayUrlBean.
 */
package com.sy277.app.core.data.model.pay

import com.google.gson.annotations.SerializedName
import com.sy277.app.core.data.model.BaseVo

data class PayUrlVo(@SerializedName("data") var `data`: PayUrlBean? = null) : BaseVo()
