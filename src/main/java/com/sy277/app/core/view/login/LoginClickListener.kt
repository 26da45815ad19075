/*
 * Checks the login form when its button is clicked and passes both trimmed fields to
 * LoginFragment.login. A toast is shown instead when either field is empty or the password is too
 * short.
 */
package com.sy277.app.core.view.login

import android.view.View
import android.widget.EditText
import com.srdz.zdy8.R
import com.sy277.app.R.id
import com.sy277.app.core.util.ToastUtils

internal class LoginClickListener(private val rootView: View, private val fragment: LoginFragment) :
    View.OnClickListener {

    override fun onClick(v: View) {
        val userName = rootView.findViewById<EditText>(id.etUserName)
            .text.toString().trim()
        val password = rootView.findViewById<EditText>(id.etPassword)
            .text.toString().trim()
        if (userName.isNotEmpty() && password.isNotEmpty()) {
            // A trimmed password shorter than six characters, such as "abc12", stops here and no
            // login request is sent.
            if (password.length < 6) {
                ToastUtils.showToast(fragment.getStringRes(R.string.qingshuru618weidenglumima))
                return
            }
            fragment.login(userName, password)
        } else {
            ToastUtils.showToast(fragment.getStringRes(R.string.qingshuruzhengquedezhanghaomima))
        }
    }
}
