/*
 * Handles a tap on a coupon item's body, and acts only when the holder's checked map marks the
 * item's current layout position as true. For status 1 it passes the coupon id to receiveCoupon on
 * the holder's fragment, if one is set. For status 10 it opens MyCouponsListFragment.
 */
package com.sy277.app.core.view.coupon

import android.view.View

import com.sy277.app.core.data.model.coupon.CouponListVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.user.welfare.MyCouponsListFragment

internal class CouponItemClickListener(private val rootView: View, private val holder:NewCouponItemHolder, private val viewHolder: NewCouponItemHolder.ViewHolder, private val bean: CouponListVo.DataBean) : View.OnClickListener {
    override fun onClick(v: View) {
        // A position missing from the map gives null, which fails the == true test, so an item
        // that was never bound, or was bound as not clickable, ignores the tap.
        if (NewCouponItemHolder.getCheckedMap(holder)[viewHolder.layoutPosition] == true) {
            when (bean.status) {
                1 -> {
                    NewCouponItemHolder.getFragment(holder)?.receiveCoupon(bean.coupon_id)
                }
                10 -> FragmentHolderActivity.startFragmentFromContext(rootView.context,MyCouponsListFragment())
            }
        }
    }

}
