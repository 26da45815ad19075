/*
 * Binds the index page's entry row, whose three text buttons open screens through
 * FragmentHolderActivity. Server always opens ServerFragment. Coupon and deal first check
 * UserManager and send a logged-out user to LoginFragment instead.
 */
package com.sy277.app.core.view.main.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.srdz.zdy8.R
import com.sy277.app.R.id
import com.sy277.app.base.holder.BaseItemHolder
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.core.data.model.index.EnterVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.coupon.CouponListFragment
import com.sy277.app.core.view.login.LoginFragment
import com.sy277.app.core.view.server.ServerFragment
import com.sy277.app.core.view.transaction.NewTransactionMainFragment
import com.sy277.app.user.UserManager

class EnterItemHolder(context: Context?) :
    BaseItemHolder<EnterVo, EnterItemHolder.VHolder>(context) {

    /**
     * Keeps the row's root view so bindData can look up the three buttons.
     */
    inner class VHolder: AbsHolder {
        private val rootView: View?

        constructor(rootView: View?) : super(rootView) {
            this.rootView = rootView
        }

        fun getRootView(): View? {
            return rootView
        }
    }

    override fun createViewHolder(rootView: View?): VHolder {
        return VHolder(rootView)
    }

    override fun bindData(holder: VHolder, item: EnterVo) {
        // A holder with no root view is left unbound.
        val rootView = holder.getRootView() ?: return
        // Each lookup uses ?., so a button missing from the layout is skipped instead of failing.
        rootView.findViewById<TextView>(id.tvServer)?.setOnClickListener {
            FragmentHolderActivity.startFragmentFromContext(context, ServerFragment())
        }
        rootView.findViewById<TextView>(id.tvCoupon)?.setOnClickListener {
            // The login state is read when the button is clicked, not at bind time, so a login
            // made after binding is picked up.
            if(UserManager.getInstance().isLoggedIn){
                FragmentHolderActivity.startFragmentFromContext(context, CouponListFragment())
            }else{
                FragmentHolderActivity.startFragmentFromContext(context, LoginFragment())
            }
        }
        rootView.findViewById<TextView>(id.tvDeal)?.setOnClickListener {
            if(UserManager.getInstance().isLoggedIn){
                FragmentHolderActivity.startFragmentFromContext(context, NewTransactionMainFragment())
            }else{
                FragmentHolderActivity.startFragmentFromContext(context, LoginFragment())
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_index_enter
    }
}
