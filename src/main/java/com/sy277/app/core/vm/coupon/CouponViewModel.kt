package com.sy277.app.core.vm.coupon

import android.app.Application
import com.sy277.app.core.callback.DataCallback2
import com.sy277.app.core.coupon.CouponApi
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.coupon.CouponListVo
import com.sy277.app.core.vm.BaseViewModel

/**
 * 兑换券 ViewModel
 */
class CouponViewModel(application: Application) : BaseViewModel<CouponApi>(application) {

    /**
     * 兑换券领取接口
     *
     * @param couponId 兑换券ID
     * @param cb 返回 BaseVo 的回调
     */
    fun redeemCoupon(couponId: String, cb: DataCallback2<BaseVo?>) {
        // When mRepository is null nothing is sent and cb is never called.
        mRepository?.receiveCoupon(couponId, cb)
    }

    /**
     * 加载优惠券列表
     *
     * @param status 优惠券状态
     * @param cb 返回 CouponListVo 的回调
     */
    fun loadCoupons(status: Int, cb: DataCallback2<CouponListVo?>) {
        // When mRepository is null the request is dropped and cb never fires.
        mRepository?.getCouponList(status, cb)
    }
}
