/*
 * Runs the password reset as two independent requests through LoginViewModel. sendCode asks for an
 * SMS code for the typed mobile, and submit checks the mobile, code and password locally before
 * calling resetPassword. Both wrap the request in a loading dialog via onBefore and onAfter, show
 * the server's msg when the state is not OK, and ignore a null response. Fields are read from the
 * root view at tap time, so nothing is kept between the two steps.
 */
package com.sy277.app.core.view.login

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import com.blankj.utilcode.util.KeyboardUtils
import com.srdz.zdy8.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.callback.DataCallback
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.user.VerificationCodeVo
import com.sy277.app.core.util.ToastUtils
import com.sy277.app.core.vm.login.LoginViewModel

/**
 * Forgotten password: an SMS code goes to the account's mobile, then the code and a new
 * password reset it and the screen goes back to the login.
 */
class ResetPasswordFragment : BaseFragment<LoginViewModel>() {

    override fun getContainerId(): Int {
        return R.id.ll_content_layout
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_reset_password
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        showContent()
        setTitleBarVisibility(View.GONE)
        // With no root view, none of the three buttons gets a listener.
        rootView?.let { root ->
            root.findViewById<View>(R.id.header).findViewById<ImageButton>(R.id.iBtnBack).setOnClickListener { pop() }
            root.findViewById<Button>(R.id.btnVerification).setOnClickListener { sendCode(root) }
            root.findViewById<Button>(R.id.btn_confirm).setOnClickListener { submit(root) }
        }
    }

    private fun sendCode(root: View) {
        KeyboardUtils.hideSoftInput(root)
        // Only a non-empty mobile is needed to send; its format isn't checked here.
        val mobile = root.findViewById<EditText>(R.id.etMobile).text.toString().trim()
        if (mobile.isEmpty()) {
            ToastUtils.showWarningRes(_mActivity, R.string.string_phone_number_tips)
            return
        }
        // The code is requested through loginWithCode with the fixed argument 2. If viewModel is
        // null the tap does nothing, not even a message.
        viewModel?.loginWithCode(mobile, 2, object : DataCallback<VerificationCodeVo>() {
            override fun onSuccess(vo: VerificationCodeVo?) {
                if (vo == null) return
                if (vo.isStateOK) {
                    ToastUtils.showSuccess(_mActivity, getStr(R.string.string_verification_code_sent))
                } else {
                    ToastUtils.showError(_mActivity, vo.msg)
                }
            }

            override fun onBefore() {
                super.onBefore()
                // Unlike in submit, this loading dialog gets a text.
                showLoading(getStr(R.string.huoquyanzhengmadian))
            }

            override fun onAfter() {
                super.onAfter()
                hideLoading()
            }
        })
    }

    private fun submit(root: View) {
        KeyboardUtils.hideSoftInput(root)
        // The mobile is read again here, so it may differ from the one the code was sent to.
        val mobile = root.findViewById<EditText>(R.id.etMobile).text.toString().trim()
        val code = root.findViewById<EditText>(R.id.etVerification).text.toString().trim()
        val password = root.findViewById<EditText>(R.id.etPassword).text.toString().trim()
        if (mobile.isEmpty()) {
            ToastUtils.showWarningRes(_mActivity, R.string.string_phone_number_tips)
            return
        }
        if (code.isEmpty()) {
            ToastUtils.showWarningRes(_mActivity, R.string.string_verification_code_tips)
            return
        }
        // Length is checked after trimming, 6 to 18 inclusive: 5 characters fail, 6 and 18 pass,
        // 19 fail.
        if (password.length < 6 || password.length > 18) {
            ToastUtils.showWarningRes(_mActivity, R.string.qingshuru618weidenglumima)
            return
        }
        viewModel?.resetPassword(mobile, password, code, object : DataCallback<BaseVo>() {
            override fun onSuccess(vo: BaseVo?) {
                if (vo == null) return
                if (vo.isStateOK) {
                    ToastUtils.showSuccess(_mActivity, getStr(R.string.xiugaichenggong))
                    // Only a success pops the screen; on an error the fields stay filled for
                    // another try.
                    pop()
                } else {
                    ToastUtils.showError(_mActivity, vo.msg)
                }
            }

            override fun onBefore() {
                super.onBefore()
                showLoading()
            }

            override fun onAfter() {
                super.onAfter()
                hideLoading()
            }
        })
    }
}
