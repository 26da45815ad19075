/*
 * Holds the store payment configuration that Gson reads from JSON, mapping each snake_case key to
 * a property through @SerializedName. Every property has a default, so Kotlin also generates a
 * no-argument constructor that Gson can use: a key missing from the JSON keeps its default, while
 * an explicit JSON null sets the property to null.
 */
package com.sy277.app.core.data.model.pay

import com.google.gson.annotations.SerializedName

/**
 * Each currency code (cny, hkd, usd and the others) gets its own Int list. The
 * default_amount_index property starts at 1 rather than 0, and rateArr starts as a new RateBean.
 */
data class StoreDataBean(
    @SerializedName("pay_recommend_arr")
    var payRecommendArr: List<PayRecommendArr>? = arrayListOf(),

    @SerializedName("cny")
    var cny: List<Int>? = arrayListOf(),

    @SerializedName("default_amount_index")
    var default_amount_index: Int? = 1,
    @SerializedName("coupon_intro")
    var couponIntro: String? = "",
    @SerializedName("credit")
    var credit: List<Int>? = arrayListOf(),
    @SerializedName("hkd")
    var hkd: List<Int>? = arrayListOf(),
    @SerializedName("idr")
    var idr: List<Int>? = arrayListOf(),
    @SerializedName("mol_show")
    var molShow: Int? = 0,
    @SerializedName("myr")
    var myr: List<Int>? = arrayListOf(),
    @SerializedName("p99pay_show")
    var p99payShow: Int? = 0,
    @SerializedName("pay_sort")
    var paySort: List<Int>? = arrayListOf(),
    @SerializedName("paypal_show")
    var paypalShow: Int? = 0,
    @SerializedName("wx_pay_type")
    var wx_pay_type:String?="",
    @SerializedName("ali_pay_type")
    var ali_pay_type:String?="",
    @SerializedName("rate_arr")
    var rateArr: RateBean? = RateBean(),
    @SerializedName("sgd")
    var sgd: List<Int>? = arrayListOf(),
    @SerializedName("thb")
    var thb: List<Int>? = arrayListOf(),
    @SerializedName("twd")
    var twd: List<Int>? = arrayListOf(),
    @SerializedName("usd")
    var usd: List<Int>? = arrayListOf(),
    @SerializedName("vnd")
    var vnd: List<Int>? = arrayListOf(),

    )
