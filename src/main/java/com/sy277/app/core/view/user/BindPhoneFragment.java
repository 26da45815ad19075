/*
 * Serves two modes, chosen by the isSetBindPhone argument. When it is false, the user types a
 * number, requests a code with type 1 and binds. When it is true, the stored mobile is shown
 * locked, a type-2 code goes to it, and confirming verifies the code and clears the local mobile.
 * The countdown runnable, posted after a code is sent, swaps the send link for a seconds display
 * until it runs out. Every network request shows loading in onBefore and hides it in onAfter. A
 * success sets RESULT_OK and pops the fragment.
 */
package com.sy277.app.core.view.user;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.config.AppConstants;
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.BindPhoneTempVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.data.model.user.VerificationCodeVo;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.kefu.NewKeFuCenterFragment;
import com.sy277.app.core.vm.user.BindPhoneViewModel;
import com.sy277.app.user.UserManager;
import com.sy277.app.utils.CommonUtil;

/**
 * The same layout and the same two click targets, the send link and the main button, are routed by
 * isSetBindPhone to either the bind or the unbind flow.
 */
public class BindPhoneFragment extends BaseFragment<BindPhoneViewModel> implements View.OnClickListener {

    private TextView tipsText;

    private LinearLayout bindPhoneLayout;
    private EditText phoneEdit;
    private LinearLayout codeLayout;
    private EditText codeEdit;

    private TextView sendCodeView;
    private LinearLayout resendLayout;
    private TextView secondsText;
    private Button bindButton;
    private TextView unableText;

    /**
     * Set from the code-send response in both flows.
     */
    private String sentCode;

    /**
     * False means bind mode and true means unbind mode. This flag drives the title, the button
     * text, the phone field's enabled state and every click branch.
     */
    private boolean isSetBindPhone;

    /**
     * Counts down from 60 and goes back to 60 once the countdown ends, so a later send starts
     * fresh.
     */
    private int countdown = 60;
    Handler handler = new Handler();
    /**
     * The first run, posted at once, drops the count to 59 and shows the resend layout. Each later
     * run reposts itself one second later, so the display goes 59 down to 0. The run after 0 takes
     * the count to -1, restores the send link, resets to 60 and stops. The send link stays hidden
     * the whole time, which keeps a second countdown from being started on top of it.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown < 0) {
                sendCodeView.setVisibility(View.VISIBLE);
                resendLayout.setVisibility(View.GONE);
                countdown = 60;
                handler.removeCallbacks(this);
            } else {
                sendCodeView.setVisibility(View.GONE);
                resendLayout.setVisibility(View.VISIBLE);
                secondsText.setText(String.valueOf(countdown));
                handler.postDelayed(this, 1000);
            }

        }
    };

    /**
     * The mobile is stored under "mob", while isSetBindPhone picks the mode described on the flag.
     */
    public static BindPhoneFragment newInstance(boolean isSetBindPhone, String mobile) {
        BindPhoneFragment fragment = new BindPhoneFragment();
        Bundle args = new Bundle();
        args.putBoolean("isSetBindPhone", isSetBindPhone);
        args.putString("mob", mobile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_bind_phone;
    }

    /**
     * One background instance is set on both the phone row and the code row, so they share its
     * appearance. The stroke width is 1 × density truncated to int, so a density of 1.5 gives a
     * 1-pixel stroke.
     */
    private void applyDrawables() {
        GradientDrawable bkg = new GradientDrawable();
        bkg.setCornerRadius(3 * density);
        bkg.setColor(ContextCompat.getColor(_mActivity, R.color.color_f5f5f5));
        bkg.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_e2e2e2));
        bindPhoneLayout.setBackground(bkg);
        codeLayout.setBackground(bkg);

        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setCornerRadius(5 * density);
        buttonBackground.setColor(ContextCompat.getColor(_mActivity, R.color.color_main));
        bindButton.setBackground(buttonBackground);
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The arguments are read before the title is set, because the title resource depends on
        // isSetBindPhone.
        if (null != getArguments()) {
            isSetBindPhone = getArguments().getBoolean("isSetBindPhone");
            getArguments().getString("mob");
        }
        super.initView(savedInstanceState);
        initToolbar();
        setTitle(getResString(!isSetBindPhone ? R.string.bangdingshouji : R.string.jiebangshouji));
        initViews();

    }

    private void initViews() {
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.ll_content_layout);
        LinearLayout unbindLayout = (LinearLayout) findViewById(R.id.fl_unbind);

        tipsText = (TextView) findViewById(R.id.tv_unbind_tips);
        bindPhoneLayout = (LinearLayout) findViewById(R.id.ll_bind_phone);
        phoneEdit = (EditText) findViewById(R.id.et_bind_phone_unbind);
        codeLayout = (LinearLayout) findViewById(R.id.ll_bind_code);
        codeEdit = (EditText) findViewById(R.id.et_verification_code_unbind);
        sendCodeView = (TextView) findViewById(R.id.tv_send_code_unbind);
        resendLayout = (LinearLayout) findViewById(R.id.ll_re_send_unbind);
        secondsText = (TextView) findViewById(R.id.tv_second_unbind);
        bindButton = (Button) findViewById(R.id.btn_bind_phone);
        unableText = (TextView) findViewById(R.id.tv_unable_phone);

        applyDrawables();

        sendCodeView.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        unableText.setOnClickListener(this);

        // Bind mode leaves the phone field editable and hides the tips and the link to support.
        // Unbind mode shows those two and locks the field on the formatted stored mobile. If no
        // user info is loaded, the field is left editable and empty.
        if (!isSetBindPhone) {
            phoneEdit.setEnabled(true);
            bindButton.setText(getResString(R.string.bangdingshouji));
            unableText.setVisibility(View.GONE);
            tipsText.setVisibility(View.GONE);

        } else {
            UserInfoVo.DataBean info = UserManager.getInstance().getUserInfo();
            if (null != info) {
                phoneEdit.setEnabled(false);
                phoneEdit.setText(CommonUtil.formatPhone(info.getMobile()));
            }
            unableText.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.VISIBLE);
            bindButton.setText(getResString(R.string.querenjiebang));

        }
    }

    @Override
    protected void observeData() {
        super.observeData();
        // Both subscriptions only hide the loading indicator. The outcome itself is handled in the
        // DataCallback of each request.
        registerSubscriber(AppConstants.BIND_PHONE_KEY, BindPhoneTempVo.class).observe(this, this::onBindResult);
        registerSubscriber(AppConstants.UNBIND_PHONE_KEY, BaseResponseVo.class).observe(this, this::onUnbindResult);
    }

    /**
     * An empty or whitespace-only number stops with an error toast before any request is sent.
     */
    private void onSendBindCode() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.error(_mActivity, _mActivity.getResources().getString(R.string.string_phone_number_tips));
            return;
        }
        requestBindCode(phone);
    }

    /**
     * Both the number and the code must be non-empty after trimming. The first one missing ends
     * the method with a warning toast.
     */
    private void onBindClick() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.warning(_mActivity, _mActivity.getResources().getString(R.string.string_phone_number_tips));
            return;
        }

        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.warning(_mActivity, _mActivity.getResources().getString(R.string.string_verification_code_tips));
            return;
        }

        bindPhone(phone, code);

    }

    /**
     * Unbinding reads no number from the field. It uses the stored mobile, or an empty string when
     * there is no user info.
     */
    private void onUnbindClick() {
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.warning(_mActivity, _mActivity.getResources().getString(R.string.string_verification_code_tips));
            return;
        }

        UserInfoVo.DataBean userInfo = UserManager.getInstance().getUserInfo();
        unbindPhone(null == userInfo ? "" : userInfo.getMobile(), code);
    }

    /**
     * Code type 2 is used for the unbind flow, and type 1 in requestBindCode for the bind flow.
     * The countdown starts only when the response state is OK. A failed state shows the server
     * message, and a null response shows nothing.
     */
    private void requestUnbindCode(String phone) {
        if (null != viewModel) {
            showLoading("");
            viewModel.sendPhoneCode(phone, 2, new DataCallback<VerificationCodeVo>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                }

                @Override
                public void onBefore() {
                    super.onBefore();
                    showLoading("");
                }

                @Override
                public void onSuccess(VerificationCodeVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            ToastUtils.success(_mActivity,
                                    _mActivity.getResources().getString(R.string.string_verification_code_sent));
                            handler.post(countdownRunnable);
                            sentCode = data.getData();

                        } else {
                            ToastUtils.error(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Same handling as requestUnbindCode, but with type 1 for the number the user typed.
     */
    private void requestBindCode(String number) {
        if (null != viewModel) {
            viewModel.sendPhoneCode(number, 1, new DataCallback<VerificationCodeVo>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                }

                @Override
                public void onBefore() {
                    super.onBefore();
                    showLoading("");
                }

                @Override
                public void onSuccess(VerificationCodeVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            ToastUtils.success(_mActivity,
                                    _mActivity.getResources().getString(R.string.string_verification_code_sent));
                            handler.post(countdownRunnable);
                            sentCode = data.getData();

                        } else {
                            ToastUtils.error(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * On an OK state the fragment sets RESULT_OK and pops itself. On a failed state it stays open
     * with the server message shown.
     */
    private void bindPhone(String phone, String code) {
        if (null != viewModel) {
            viewModel.bindPhoneNumber(phone, code, new DataCallback<BindPhoneTempVo>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                }

                @Override
                public void onBefore() {
                    super.onBefore();
                    showLoading("");
                }

                @Override
                public void onSuccess(BindPhoneTempVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            ToastUtils.success(_mActivity,
                                    getResString(R.string.bangdingchenggong));
                            setFragmentResult(RESULT_OK, null);
                            pop();
                        } else {
                            ToastUtils.error(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * The unbind confirmation calls verifyPhoneCode. On an OK state the cached user's mobile
     * becomes an empty string, so later reads of the user info no longer show a bound phone, and
     * the fragment then returns RESULT_OK and pops.
     */
    private void unbindPhone(String phone, String code) {
        if (null != viewModel) {
            viewModel.verifyPhoneCode(phone, code, new DataCallback() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                }

                @Override
                public void onBefore() {
                    super.onBefore();
                    showLoading("");
                }

                @Override
                public void onSuccess(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            ToastUtils.success(_mActivity,
                                    getResString(R.string.jiebangchenggong));
                            UserInfoVo.DataBean userInfo = UserManager.getInstance().getUserInfo();
                            userInfo.setMobile("");
                            setFragmentResult(RESULT_OK, null);
                            pop();
                        } else {
                            ToastUtils.error(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code_unbind:
                if (!isSetBindPhone) {
                    onSendBindCode();
                } else {
                    sendCodeToCurrentMobile();
                }
                break;
            case R.id.btn_bind_phone:
                if (!isSetBindPhone) {
                    onBindClick();
                } else {
                    onUnbindClick();
                }
                break;

            case R.id.tv_unable_phone:
                // The link to support is only visible in unbind mode, because initViews hides it
                // in bind mode.
                start(new NewKeFuCenterFragment());
                break;
        }
    }

    /**
     * With no user info loaded, the tap does nothing and no code is requested.
     */
    private void sendCodeToCurrentMobile() {
        UserInfoVo.DataBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        requestUnbindCode(userInfo.getMobile());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable stops the countdown from touching views after the fragment
        // is destroyed.
        handler.removeCallbacks(countdownRunnable);
    }


    private void onBindResult(BindPhoneTempVo vo) {
        hideLoading();
    }

    private void onUnbindResult(BaseResponseVo vo) {
        hideLoading();
    }

}
