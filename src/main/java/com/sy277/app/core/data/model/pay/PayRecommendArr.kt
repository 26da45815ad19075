package com.sy277.app.core.data.model.pay

import com.google.gson.annotations.SerializedName

//支付推荐bean
data class PayRecommendArr(
    @SerializedName("currency_code")
    var currencyCode: String? = "0", //币种代码

    @SerializedName("paytype")
    var paytype: Int? = 0, //支付类型

    @SerializedName("is_success_pay")
    var isSuccessPay: Int? = 0,

    @SerializedName("paytype_child_id")
    var paytypeCodeId: Int? = 0
)
