/*
 * Switches the register screen between the mobile form and the username form. Each tap flips the
 * fragment's isMobileMode flag, sets the row's label and icon for the new mode, and advances the
 * view animator to the next form.
 */
package com.sy277.app.core.view.login

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewAnimator

import com.srdz.zdy8.R
import com.sy277.app.R.id

class ActionSwitchListener(private val contentView: View,
                           private val fragment: RegisterFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The flag is flipped first, so the branches below test the new mode, and
        // RegisterClickListener later reads this same flag to pick the register path.
        fragment.isMobileMode = !fragment.isMobileMode
        if (fragment.isMobileMode) {    //切换为手机注册
            contentView.findViewById<TextView>(id.tvAction)?.text =
                fragment.getStr(R.string.yonghumingzhuce)
            contentView.findViewById<ImageView>(id.ivAction)?.setImageResource(
                R.mipmap.ic_account_custom
            )
        } else {    //切换为用户名注册
            contentView.findViewById<TextView>(id.tvAction)?.text =
                fragment.getStr(R.string.shoujihaozhuce)
            contentView.findViewById<ImageView>(id.ivAction)?.setImageResource(
                R.mipmap.ic_account_mobile
            )
        }
        // showNext moves one child forward and wraps at the end, so the shown form follows the
        // flag only while every switch goes through this listener.
        contentView.findViewById<ViewAnimator>(id.mViewAnimator)?.showNext()
    }
}
