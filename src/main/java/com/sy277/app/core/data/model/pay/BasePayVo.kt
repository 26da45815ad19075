package com.sy277.app.core.data.model.pay

import com.google.gson.annotations.SerializedName
import com.sy277.app.core.data.model.BaseVo

/**
 * 支付返回的基础类
 */
data class BasePayVo(@SerializedName("data") var `data`: String? = null) : BaseVo()
