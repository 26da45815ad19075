/*
 * Runs the login screen on BaseFragment. After lazy init it hides the title bar and wires the
 * form's views, giving PasswordToggleListener and LoginClickListener the root view and this
 * fragment. LoginClickListener validates the input and calls login, which sends the credentials
 * through the view model. A DataCallback then shows loading, reports errors, or closes the screen
 * and stores the returned user. PasswordToggleListener reads and flips the shared passwordVisible
 * flag, and a dialog of saved accounts can fill the username field.
 */
package com.sy277.app.core.view.login

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.srdz.zdy8.R
import com.sy277.app.R.id
import com.sy277.app.base.BaseFragment
import com.sy277.app.config.AppConstants
import com.sy277.app.core.callback.DataCallback
import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.app.core.util.ToastUtils
import com.sy277.app.core.vm.login.LoginViewModel
import com.sy277.app.user.UserManager

class LoginFragment : BaseFragment<LoginViewModel>() {

    /**
     * Whether etPassword currently shows plain text. It starts false to match the hidden state and
     * only PasswordToggleListener flips it.
     */
    internal var passwordVisible = false

    override fun getStateEventKey(): Any {
        return AppConstants.EVENT_KEY_LOGIN_STATE
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initWindow()
        setTitleText("")
        setTitleBarVisibility(View.GONE)
        initViews()
        Log.e("CLASS", tagName)
    }

    private fun initViews() {
        // Nothing is wired while rootView is null.
        rootView?.let { root ->
            val header = root.findViewById<View>(R.id.header)
            header.findViewById<ImageButton>(R.id.iBtnBack).setOnClickListener { pop() }
            root.findViewById<TextView>(R.id.tvRegister).setOnClickListener { start(RegisterFragment()) }
            val userName = UserManager.getInstance().userName
            // Fills in the username that UserManager already holds.
            root.findViewById<EditText>(R.id.etUserName).setText(userName)

            root.findViewById<ImageButton>(R.id.iBtnShow).setOnClickListener(PasswordToggleListener(root, this))
            root.findViewById<Button>(R.id.btnLogin).setOnClickListener(LoginClickListener(root, this))
            root.findViewById<TextView>(R.id.tvForget).setOnClickListener {
                start(ResetPasswordFragment())
            }

            val list = UserManager.getInstance().accountList
            // The history-account button is shown only when saved accounts exist. Its click
            // handler is set either way, and showAccountPicker checks the list again.
            if (!list.isNullOrEmpty()) {
                root.findViewById<ImageView>(R.id.btn_history_account)?.visibility = View.VISIBLE
            } else {
                root.findViewById<ImageView>(R.id.btn_history_account)?.visibility = View.GONE
            }
            root.findViewById<ImageView>(R.id.btn_history_account)?.setOnClickListener {
                showAccountPicker()
            }
        }
    }

    internal fun login(loginAccount: String, password: String) {
        // If viewModel is null this call does nothing and no toast appears.
        viewModel?.loginWithPassword(
            loginAccount,
            password,
            object : DataCallback<UserInfoVo>() {
                override fun onResult(result: UserInfoVo?) {
                    // Success needs a non-null data block. A null result, or one with null data,
                    // goes to the error branch.
                    if (result?.data != null) {
                        ToastUtils.showSuccess(
                            getStringRes(R.string.dengluchenggong)
                        )
                        pop()
                        // Runs after pop() and hands the account and data to the view model's
                        // onLoginSuccess.
                        cacheUserInfo(result.loginAccount, result.data)
                    } else {
                        // A message containing the pingbi string is replaced by a fixed text. Any
                        // other failure shows the server message, or the generic failure text when
                        // msg is null.
                        if (result?.msg?.contains(getStringRes(R.string.pingbi)) == true) {
                            ToastUtils.showError(
                                _mActivity,
                                getStringRes(R.string.cizhuanghuyizhuciaoqinggenghuanzhanghu)
                            )
                        } else {
                            ToastUtils.showError(
                                _mActivity,
                                result?.msg
                                    ?: getStringRes(R.string.denglushibai)
                            )
                        }
                    }
                }

                override fun onStart() {
                    super.onStart()
                    showLoading(
                        getStringRes(R.string.zhengzaidengludian)
                    )
                }

                override fun onFinish() {
                    super.onFinish()
                    hideLoading()
                }
            })
    }

    private fun cacheUserInfo(loginAccount: String, userinfo: UserInfoVo.DataBean) {
        viewModel?.onLoginSuccess(loginAccount, userinfo)
    }

    private fun showAccountPicker() {
        val accounts = UserManager.getInstance().accountList
        if (accounts.isNullOrEmpty()) return
        // The same array backs the dialog items, so index i maps straight to an account.
        val array = accounts.toTypedArray<String>()
        val dialog = AlertDialog.Builder(_mActivity)
            .setTitle(getStringRes(R.string.qingxuanzezhanghao))
            .setItems(array) { _, i ->
                rootView?.let { root ->
                    root.findViewById<EditText>(R.id.etUserName)?.setText(array[i])
                    // Puts the cursor after the inserted account, or at 0 if the field is missing.
                    root.findViewById<EditText>(R.id.etUserName)
                        ?.setSelection(root.findViewById<EditText>(R.id.etUserName)?.length() ?: 0)
                }
            }.create()
        dialog.show()
    }

    override fun getContainerId(): Int {
        return R.id.ll_content_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }


    companion object {
        @JvmStatic
        fun newInstance(): LoginFragment {
            val fragment = LoginFragment()
            // Arguments are set to an empty Bundle, and no keys are read from it here.
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
