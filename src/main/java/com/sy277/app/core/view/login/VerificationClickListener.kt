/*
 * Requests a verification code. After hiding the keyboard it reads the trimmed phone number; if
 * the number is not empty, it starts the fragment's countdown and sends the request, otherwise it
 * shows a tip.
 */
package com.sy277.app.core.view.login

import android.view.View
import android.widget.EditText

import com.blankj.utilcode.util.KeyboardUtils
import com.srdz.zdy8.R
import com.sy277.app.R.id
import com.sy277.app.core.util.ToastUtils

class VerificationClickListener(private val contentView: View,
                                private val fragment: RegisterFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        KeyboardUtils.hideSoftInput(contentView)
        val phoneNum = contentView.findViewById<EditText>(id.etMobile).text.toString().trim()
        // Only emptiness is checked here, so any non-empty text is sent as the number.
        if (phoneNum.isNotEmpty()) {
            fragment.startCountdown()
            fragment.sendVerificationCode(phoneNum)
        } else {
            ToastUtils.showTip(fragment.getStr(R.string.qingshuru11weishoujihaoma))
        }
    }
}
