/*
 * Handles a tap on the item's get button with the same rules as the body listener. It acts only
 * when the checked map marks the current layout position as true. Status 1 then calls
 * receiveCoupon with the coupon id, and status 10 opens the my-coupons list.
 */
package com.sy277.app.core.view.coupon

import android.view.View

import com.sy277.app.core.data.model.coupon.CouponListVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.user.welfare.MyCouponsListFragment

internal class GetCouponClickListener(private val rootView: View, private val holder: NewCouponItemHolder, private val viewHolder: NewCouponItemHolder.ViewHolder, private val bean: CouponListVo.DataBean) : View.OnClickListener {
    override fun onClick(v: View) {
        if (NewCouponItemHolder.getCheckedMap(holder)[viewHolder.layoutPosition] == true) {
            when (bean.status) {
                // A null fragment silently skips the call, so the tap does nothing until initView
                // has found a fragment tag.
                1 -> {
                    NewCouponItemHolder.getFragment(holder)?.receiveCoupon(bean.coupon_id)
                }
                10 -> FragmentHolderActivity.startFragmentFromContext(rootView.context,MyCouponsListFragment())
            }
        }
    }

}
