/*
 * Lets the logged-in user change their login password with an SMS verification code. A send-code
 * tap reads the current user's mobile and calls the view model's modifyPasswordByCode. On an OK
 * reply it stores the returned data in verifyToken and starts a 60-second countdown, driven by a
 * Handler that reposts countdownRunnable each second. A confirm tap checks the new password and
 * the typed code, then calls resetPassword; on success it logs out, opens LoginActivity and
 * finishes the host activity. initViews binds the views before attaching listeners and calling
 * initPasswordField, which all use them.
 */
package com.sy277.app.core.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.srdz.zdy8.R;
import com.sy277.app.user.UserManager;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.data.model.user.VerificationCodeVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.vm.user.ModifyPasswordViewModel;
import com.sy277.app.utils.CommonUtil;

public class ModifyPasswordFragment extends BaseFragment<ModifyPasswordViewModel> {
    private String verifyToken;
    private EditText newPasswordEdit;
    private Button confirmButton;
    private ImageButton passwordVisibleButton;
    private EditText verificationEdit;
    private TextView sendCodeView;
    private TextView phoneText;
    /**
     * Seconds left before a new code may be requested; startCountdown resets it to 60 and each
     * runnable tick lowers it by one.
     */
    private int countdown = 60;
    /**
     * The only handler countdownRunnable is posted to, through scheduleCountdown.
     */
    Handler handler =new Handler();
    // Ticks once per second until the send-code button can be used again
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // After startCountdown sets 60, the first tick shows 59; on the 60th tick the value
            // reaches 0, the button is re-enabled and no further post is made, which ends the
            // loop.
            countdown--;
            if (countdown == 0) {
                sendCodeView.setEnabled(true);
                sendCodeView.setText(getStr(R.string.huoquyanzhengma));
            } else {
                // For countdown 59 the label reads the shengyu text, then "(59)", then the miao
                // text.
                sendCodeView.setText(getStr(R.string.shengyu) + "(" + countdown + ")" + getStr(R.string.miao));
                scheduleCountdown();
            }
        }
    };

    public static ModifyPasswordFragment newInstance() {

        Bundle args = new Bundle();
        ModifyPasswordFragment fragment = new ModifyPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_modify_password;
    }
    @Override
    public Object getStateEventKey() {
        return null;
    }
    @Override
    public int getContentLayoutId() {
        return R.id.ll_content_layout;
    }
    private boolean passwordVisible = false;
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
        initViews();
    }

    private void initViews() {
        phoneText = findViewById(R.id.tv_old_bind_phone);
        verificationEdit = findViewById(R.id.etVerification);
        sendCodeView = findViewById(R.id.tv_send_code);
        newPasswordEdit = findViewById(R.id.et_new_pay_password);
        confirmButton = findViewById(R.id.btn_confirm);
        passwordVisibleButton = findViewById(R.id.cb_password_visible);
        findViewById(R.id.iBtnBack).setOnClickListener(this::onBackClick);
        passwordVisibleButton.setOnClickListener(this::togglePasswordVisible);
        initPasswordField();
        confirmButton.setOnClickListener(this::onConfirmClick);
        sendCodeView.setOnClickListener(this::onSendCodeClick);
    }

    private void startCountdown() {
        // A disabled view takes no clicks, so a second tap cannot post the same runnable again and
        // make the count drop twice per second.
        sendCodeView.setEnabled(false);
        countdown = 60;
        scheduleCountdown();
    }
    private void scheduleCountdown() {
        handler.postDelayed(countdownRunnable, 1000);
    }

    private void requestVerificationCode(String mobile) {
        if (mViewModel != null) {
            mViewModel.modifyPasswordByCode(mobile, 2, new DataCallback<VerificationCodeVo>() {
                @Override
                public void onSuccess(VerificationCodeVo data) {
                    loadingComplete();
                    // A null reply shows nothing and starts no countdown, so the button stays
                    // usable.
                    if (data != null) {
                        if (data.isStateOK()) {
                            ToastUtils.success(_mActivity, _mActivity.getResources().getString(R.string.string_verification_code_sent));
                            // The countdown starts only after the server reports the code as sent.
                            startCountdown();
                            verifyToken = data.getData();
                        } else {
                            ToastUtils.normal(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    loadingComplete();
                }

                @Override
                public void onBefore() {
                    super.onBefore();
                    loading();
                }
            });
        }
    }

    private void onBackClick(View v) {
        pop();
    }

    private void togglePasswordVisible(View v) {
        KeyboardUtils.hideSoftInput(_mActivity);
        if (!passwordVisible) {
            newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordVisibleButton.setImageResource(R.mipmap.ic_account_show);
        } else {
            newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            passwordVisibleButton.setImageResource(R.mipmap.ic_account_hide);
        }
        // Keeps the caret at the end of the text after the input type changes.
        newPasswordEdit.setSelection(newPasswordEdit.getText().length());
        // The flag flips after the UI update, so the branch above reads the state from before the
        // tap.
        passwordVisible = !passwordVisible;
    }

    private void onConfirmClick(View v) {
        // Checks run in order: Chinese characters, then empty password, then empty code; the first
        // failure shows a warning and stops. For an empty field, the field's hint is the warning
        // text.
        String password = newPasswordEdit.getText().toString().trim();
        if (CommonUtil.containsChinese(password)) {
            ToastUtils.warning(_mActivity, getStr(R.string.mimabuzhichizhongwen));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.warning(_mActivity, newPasswordEdit.getHint());
            return;
        }
        String token = verificationEdit.getText().toString().trim();
        if (TextUtils.isEmpty(token)) {
            ToastUtils.warning(_mActivity, verificationEdit.getHint());
            return;
        }
        UserInfoVo.DataBean user = UserManager.getInstance().getUserInfo();
        // With no user info an empty mobile is sent.
        submitModifyPassword(user!=null?user.getMobile():"", token, password);
    }

    private void onSendCodeClick(View v) {
        UserInfoVo.DataBean user = UserManager.getInstance().getUserInfo();
            // With no user info the tap does nothing.
            if (user!=null){
                requestVerificationCode(user.getMobile());
            }
    }

    private void submitModifyPassword(String mobile, String token, String password) {
        if (mViewModel != null) {
            // Arguments go as mobile, password, code, an order different from this method's
            // parameters.
            mViewModel.resetPassword(mobile, password, token, new DataCallback() {
                @Override
                public void onSuccess(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            ToastUtils.success(_mActivity, getStr(R.string.xiugaimimachenggongqingchongxindenglu));
                            // Logs out before LoginActivity opens; finishing the host activity
                            // keeps back from returning to this screen.
                            UserManager.getInstance().logout();
                            startActivity(new Intent(_mActivity, LoginActivity.class));
                            _mActivity.finish();
                        } else {
                            ToastUtils.normal(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    loadingComplete();
                }

                @Override
                public void onBefore() {
                    super.onBefore();
                    loading();
                }
            });
        }
    }
    /**
     * Called from initViews once phoneText and newPasswordEdit are bound. The length filter caps
     * typed input at 20 characters, while onConfirmClick only rejects empty input and sets no
     * minimum.
     */
    public void initPasswordField() {
        initTitle(getStr(R.string.xiugaidenglumima));
        newPasswordEdit.setHint(getStr(R.string.qingtianxie620weixinmima));
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(20);
        newPasswordEdit.setFilters(filters);
        newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        UserInfoVo.DataBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            // Shows the mobile in the masked form produced by CommonUtil.maskMobile.
            phoneText.setText(CommonUtil.maskMobile(userInfo.getMobile()));
        }
    }
}
