/*
 * Wraps a StoreFailedBean under the JSON key "data"; the data stays null until it is parsed.
 */
package com.sy277.app.core.data.model.pay

import com.google.gson.annotations.SerializedName
import com.sy277.app.core.data.model.BaseVo

data class StoreFailedVo(
        @SerializedName("data")
        var `data`: StoreFailedBean? = null
) : BaseVo(){

}
