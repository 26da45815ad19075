/*
 * Holds fail_pay_max as a string, which defaults to empty, not a number.
 */
package com.sy277.app.core.data.model.pay

import com.google.gson.annotations.SerializedName

data class StoreFailedBean(
        //最大失败次数
        @SerializedName("fail_pay_max")
        var failPayMax: String? = ""
)
