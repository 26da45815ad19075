/*
 * Runs the register screen, which has a mobile form (phone, code, password) and a username form
 * (account, password, repeated password). The listener classes in this package handle the clicks
 * and call back into this fragment's flags and methods. The fragment checks the fields and sends
 * requests through LoginViewModel, and both paths end in onRegisterResult. A Handler countdown
 * keeps the code button disabled for 60 seconds after a request and is cancelled in pop and
 * onDestroy.
 */
package com.sy277.app.core.view.login

import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.srdz.zdy8.R
import com.sy277.app.R.id
import com.sy277.app.base.BaseFragment
import com.sy277.app.config.Constants
import com.sy277.app.core.callback.DataCallback
import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.app.core.data.model.user.VerificationCodeVo
import com.sy277.app.core.util.ToastUtils
import com.sy277.app.core.util.check.RegexUtil
import com.sy277.app.core.vm.login.LoginViewModel
import com.sy277.app.utils.CommonUtil
import com.tencent.mmkv.MMKV

class RegisterFragment : BaseFragment<LoginViewModel>() {

    /**
     * Visibility flags for the three password fields. Each toggle listener passes the current
     * value to togglePasswordVisibility and then inverts it, so false means the text is masked.
     */
    var mobilePasswordVisible = false
    var passwordVisible = false
    var password1Visible = false

    /**
     * Starts in mobile mode. ActionSwitchListener inverts it on each switch, and setListeners
     * triggers one switch when the stored IP flag is not true.
     */
    internal var isMobileMode = true

    override fun getContainerId(): Int {
        return R.id.ll_content_layout
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_register
    }

    /**
     * Seconds left before another code can be requested; 0 or less means no countdown is running,
     * and startCountdown relies on that.
     */
    var countdown = 0

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment.
     */
    private val handler = Handler()
    /**
     * Each run decrements countdown and writes the remaining seconds into the button, then reposts
     * itself. When the count reaches 0 it re-enables the button and restores its label instead.
     * Starting from 60, the first run after one second shows 59, and the sixtieth run ends the
     * countdown.
     */
    private val countdownRunnable = object : Runnable {
        override fun run() {
            countdown--
            if (countdown == 0) {
                rootView?.findViewById<Button>(R.id.btnVerification)?.isEnabled = true
                rootView?.findViewById<Button>(R.id.btnVerification)?.text = getStr(R.string.huoquyanzhengma)
            } else {
                rootView?.findViewById<Button>(R.id.btnVerification)?.text = getStr(R.string.shengyu) + "(" + countdown + ")" + getStr(R.string.miao)
                postCountdown()
            }
        }
    }

    // Host activity for the protocol and privacy links
    internal val browserHost
        get() = _mActivity

    /**
     * visible is the state before the tap. False switches the field to the visible-password type
     * with the show icon; true restores the masked text type with the hide icon.
     */
    internal fun togglePasswordVisibility(et: EditText, visible: Boolean, ib: ImageButton) {
        if (!visible) {
            et.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            ib.setImageResource(R.mipmap.ic_account_show)
        } else {
            et.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            ib.setImageResource(R.mipmap.ic_account_hide)
        }
        // Puts the cursor back at the end of the text after the input type changes.
        et.setSelection(et.text.length)
    }

    /**
     * Ignored while a countdown is running, so it never restarts midway. Otherwise it disables the
     * button before the first tick is posted.
     */
    internal fun startCountdown() {
        if (countdown <= 0) {
            rootView?.findViewById<Button>(R.id.btnVerification)?.isEnabled = false
            countdown = 60
            postCountdown()
        }
    }

    /**
     * Username registration request. onBefore shows loading and onAfter hides it, and a successful
     * response goes to the shared onRegisterResult. When viewModel is null, nothing is sent.
     */
    private fun checkAccount(account: String, password: String) {
        viewModel?.verifyAccount(
            account,
            password,
            object : DataCallback<UserInfoVo>() {
                override fun onSuccess(vo: UserInfoVo?) {
                    onRegisterResult(vo)
                }

                override fun onAfter() {
                    super.onAfter()
                    hideLoading()
                }

                override fun onBefore() {
                    super.onBefore()
                    showLoading(getStr(R.string.zhengzaizhucedian))
                }
            }
        )
    }

    private fun postCountdown() {
        handler.postDelayed(countdownRunnable, 1000)
    }

    /**
     * The caller has already started the countdown, so it keeps running even when this response
     * reports a failure. A null response shows no toast.
     */
    internal fun sendVerificationCode(phoneNum: String) {
        viewModel?.loginWithCode(
            phoneNum,
            1,
            object : DataCallback<VerificationCodeVo>() {
                override fun onSuccess(vo: VerificationCodeVo?) {
                    if (null != vo) {
                        if (vo.isStateOK) {
                            ToastUtils.showSuccess(
                                _mActivity,
                                _mActivity.resources.getString(R.string.string_verification_code_sent)
                            )
                        } else {
                            ToastUtils.showError(_mActivity, vo.msg)
                        }
                    }
                }

                override fun onAfter() {
                    super.onAfter()
                    hideLoading()
                }

                override fun onBefore() {
                    super.onBefore()
                    showLoading(getStr(R.string.huoquyanzhengmadian))
                }
            }
        )
    }

    /**
     * Mobile registration request with phone, code and password, wired the same way as
     * checkAccount.
     */
    private fun registerMobile(phoneNum: String, verificationCode: String, password: String) {
        viewModel?.registerAccount(
            phoneNum,
            verificationCode,
            password,
            object : DataCallback<UserInfoVo>() {
                override fun onSuccess(vo: UserInfoVo?) {
                    onRegisterResult(vo)
                }

                override fun onAfter() {
                    super.onAfter()
                    hideLoading()
                }

                override fun onBefore() {
                    super.onBefore()
                    showLoading(getStr(R.string.zhengzaizhucedian))
                }
            }
        )
    }

    /**
     * Checks the mobile form in order and stops at the first failure with a warning; nothing
     * happens when rootView is null.
     */
    internal fun onMobileRegister() {
        val contentView = rootView
        contentView?.let {
            //--验证手机
            val etPhoneNum = contentView.findViewById<EditText>(R.id.etMobile)
            val mobile = etPhoneNum.text.toString().trim()
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showWarningRes(_mActivity, R.string.string_phone_number_tips)
                return
            }

            //--验证验证码
            val etVerification = contentView.findViewById<EditText>(R.id.etVerification)
            val verificationStr = etVerification.text.toString().trim()
            if (TextUtils.isEmpty(verificationStr)) {
                ToastUtils.showWarning(_mActivity, contentView.findViewById<EditText>(R.id.etVerification).hint)
                return
            }

            //--验证密码
            val etMobilePassword = contentView.findViewById<EditText>(R.id.etMobilePassword)
            val pwdStr = etMobilePassword.text.toString().trim()
            // The Chinese-character check runs before the empty check, and all password checks use
            // the trimmed text.
            if (CommonUtil.containsChinese(pwdStr)) {
                ToastUtils.showWarning(_mActivity, getStr(R.string.mimabuzhichizhongwen))
                return
            }
            if (TextUtils.isEmpty(pwdStr)) {
                ToastUtils.showWarning(_mActivity, contentView.findViewById<EditText>(R.id.etMobilePassword).hint)
                return
            }
            // Length must be 6 to 18 inclusive after trimming: " abc12 " trims to 5 characters and
            // is rejected, while "abc123" passes. The field hint serves as the warning text.
            if (pwdStr.length < 6 || pwdStr.length > 18) {
                ToastUtils.showWarning(_mActivity, contentView.findViewById<EditText>(R.id.etMobilePassword).hint)
                return
            }

            registerMobile(mobile, verificationStr, pwdStr)
        }
    }

    /**
     * Checks the username form with the same stop-at-first-failure pattern before checkAccount.
     */
    internal fun onUsernameRegister() {
        val contentView = rootView
        contentView?.let {
            //验证账号
            val etUserName = contentView.findViewById<EditText>(R.id.etUserName)
            val username = etUserName.text.toString().trim()
            // An account containing "@" skips the RegexUtil check, so "a@b" passes here, while
            // every other name must satisfy isValidAccount.
            if (!username.contains("@") && !RegexUtil.isValidAccount(username)) {
                //账号格式不正确
                ToastUtils.showWarning(_mActivity, etUserName.hint)
                return
            }

            //验证密码
            val etPassword = contentView.findViewById<EditText>(R.id.etPassword)
            val password = etPassword.text.toString().trim()
            //--验证密码
            if (CommonUtil.containsChinese(password)) {
                ToastUtils.showWarning(_mActivity, getStr(R.string.mimabuzhichizhongwen))
                return
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showWarning(_mActivity, contentView.findViewById<EditText>(R.id.etPassword).hint)
                return
            }
            if (password.length < 6 || password.length > 18) {
                ToastUtils.showWarning(_mActivity, contentView.findViewById<EditText>(R.id.etPassword).hint)
                return
            }

            //--验证重复密码
            val etPassword1 = contentView.findViewById<EditText>(R.id.etPassword1)
            // The repeated password is trimmed too and needs no length or Chinese check of its
            // own, because it must equal the already checked password.
            val password1 = contentView.findViewById<EditText>(R.id.etPassword1).text.toString().trim()
            if (TextUtils.isEmpty(password1)) {
                ToastUtils.showWarning(_mActivity, etPassword1.hint)
                return
            }
            if (!TextUtils.equals(password, password1)) {
                ToastUtils.showWarning(_mActivity, getStr(R.string.liangcimimabuyizhi))
                return
            }
            checkAccount(username, password)
        }
    }

    /**
     * Shared by both register paths. Success needs an OK state and non-null data; a null vo only
     * hides the loading and shows nothing.
     */
    private fun onRegisterResult(vo: UserInfoVo?) {
        hideLoading()
        vo?.let { d ->
            if (d.isStateOK && d.data != null) {
                ToastUtils.showSuccessTip(getStr(R.string.zhucechenggong))
                // The account passed on is loginAccount from the response, not the text typed into
                // the form; the host activity is then finished.
                handleLoginSuccess(d.loginAccount, d.data!!)
                _mActivity.finish()
            } else {
                ToastUtils.showError(_mActivity, d.msg)
            }
        }
    }

    private fun handleLoginSuccess(username: String, bean: UserInfoVo.DataBean) {
        viewModel?.onLoginSuccess(username, bean)
    }

    //--------------------------------------------------------------------------------------
    private fun setListeners() {
        // Every listener gets the same root view and this fragment, and looks up its widgets from
        // that view on each click.
        val contentView = rootView
        contentView?.let {
            contentView.findViewById<ImageButton>(R.id.iBtnMobileShow)?.setOnClickListener(
                MobilePasswordToggleListener(contentView,this)
            )

            contentView.findViewById<ImageButton>(R.id.iBtnShow)?.setOnClickListener(
                PasswordToggleListener(contentView,this)
            )

            contentView.findViewById<ImageButton>(R.id.iBtnShow1)?.setOnClickListener (
                Password1ToggleListener(contentView,this)
            )

            contentView.findViewById<Button>(R.id.btnVerification).setOnClickListener(
                VerificationClickListener(contentView,this)
            )

            contentView.findViewById<RelativeLayout>(R.id.rlAction)?.setOnClickListener(
                ActionSwitchListener(contentView,this)
            )

            contentView.findViewById<Button>(R.id.btnRegister)?.setOnClickListener(
                RegisterClickListener(contentView,this)
            )

            contentView.findViewById<TextView>(R.id.tvLogin)?.setOnClickListener { pop() }

            contentView.findViewById<View>(R.id.header)?.findViewById<ImageButton>(R.id.iBtnBack)?.setOnClickListener {
                pop()
            }

            contentView.findViewById<TextView>(R.id.tvPrivacy)?.setOnClickListener(
                PrivacyClickListener(contentView,this)
            )

            contentView.findViewById<TextView>(R.id.tvUserProtocol)?.setOnClickListener(
                UserProtocolClickListener(contentView,this)
            )
        }

        //--非国内IP默认切换为用户名注册
        if (!MMKV.defaultMMKV().decodeBool("IS_CHINA_IP", false)) {
            // performClick goes through ActionSwitchListener, so it must run after that listener
            // is attached. A missing IS_CHINA_IP key reads as false and also switches the screen.
            rootView?.findViewById<RelativeLayout>(R.id.rlAction)?.performClick()
        }
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        showContent()
        setTitleBarVisibility(View.GONE)
        // setListeners reads rootView; if rootView is null at this point, no listener is attached.
        setListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending countdown tick so it does not run after the fragment is destroyed.
        handler.removeCallbacks(countdownRunnable)
    }

    override fun pop() {
        super.pop()
        // The back button and the login link both leave through pop, so the ticks stop there too.
        handler.removeCallbacks(countdownRunnable)
    }

    override fun getStateEventKey(): Any {
        return Constants.EVENT_KEY_REGISTER_STATE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
