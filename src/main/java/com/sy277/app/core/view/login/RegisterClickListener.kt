/*
 * Handles the register button. It hides the keyboard and stops with a tip unless the agreement
 * checkbox is ticked, then runs the fragment's mobile or username registration according to
 * isMobileMode.
 */
package com.sy277.app.core.view.login

import android.view.View
import android.widget.CheckBox

import com.blankj.utilcode.util.KeyboardUtils
import com.srdz.zdy8.R
import com.sy277.app.R.id
import com.sy277.app.core.util.ToastUtils

class RegisterClickListener(private val contentView: View,
                            private val fragment: RegisterFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        KeyboardUtils.hideSoftInput(contentView)
        val cb = contentView.findViewById<CheckBox>(id.cbUserPrivacy)
        // The checkbox gate comes before any field check, so an unticked box is reported even when
        // the fields are empty.
        if (!cb.isChecked) {
            ToastUtils.showTip(fragment.getStr(R.string.qingyuedubingtongyiyonghuxieyiyuyinsizhengce))
            return
        }
        if (fragment.isMobileMode) {
            fragment.onMobileRegister()
        } else {
            fragment.onUsernameRegister()
        }
    }
}
