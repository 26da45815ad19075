/*
 * Buys the platform currency shown in ptbCountText. The user picks a preset amount from a grid or
 * types one, chooses Alipay or WeChat Pay, and taps recharge. onClick checks that the amount
 * parses, is positive and is at least 10; requestPayInfo then asks the view model for an order,
 * and launchPay hands the result to AlipayManager or WechatPayHelper and reports the order. Alipay
 * results come back through a PayCallback and WeChat results through an EventBus ResultEvent in
 * onEvent; a success from either clears the input and reloads account info. coinAmount and payType
 * are written by the selection listeners and read on recharge.
 */
package com.sy277.app.core.view.user;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.user.UserManager;
import com.sy277.app.adapter.CoinChooseAdapter;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.callback.PayCallback;
import com.sy277.app.core.data.model.user.PayInfoVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.event.PayResult;
import com.sy277.app.core.event.ResultEvent;
import com.sy277.app.core.pay.BaseWxPayReceiver;
import com.sy277.app.core.pay.manager.AlipayManager;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.vm.user.TopUpViewModel;
import com.sy277.app.platform.ConfigUtil;
import com.sy277.app.report.PayReporter;
import com.sy277.app.utils.pay.WechatPayHelper;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopUpFragment extends BaseFragment<TopUpViewModel> implements View.OnClickListener {
    private TextView accountText;
    private TextView ptbCountText;
    private EditText amountEdit;
    private RecyclerView coinRecyclerView;
    private RadioGroup rechargeTabGroup;
    private RadioButton wechatTab;
    private Button rechargeButton;
    private View spaceView;
    private CoinChooseAdapter coinAdapter;
    // 3: Alipay, 5: WeChat Pay
    private int payType;
    /**
     * Amount of the selected preset as text, or "" when none is selected; on recharge a typed
     * amount replaces it.
     */
    private String coinAmount;
    private LinearLayout amountLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_top_up;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getContentLayoutId() {
        return R.id.ll_content_layout;
    }

    /**
     * Repaints the name and balance labels whenever the base class reports changed user info.
     */
    @Override
    protected void onUserInfoChanged() {
        super.onUserInfoChanged();
        refreshAccountInfo();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
        initTitle(getStr(R.string.daibichongzhi));
        setupViews();
        loadAccountInfo();
    }

    private void setupViews() {
        bindViews();
        initCoinList();
        rechargeTabGroup.setOnCheckedChangeListener(this::onPayTypeChanged);
        // The WeChat tab and its spacer appear only when ConfigUtil enables WeChat Pay.
        if (ConfigUtil.isWechatPayEnabled()) {
            wechatTab.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
        } else {
            wechatTab.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);
        }
        // The check comes after the listener is attached, so onPayTypeChanged sets payType to 3;
        // in the reverse order payType would stay 0.
        rechargeTabGroup.check(R.id.tab_alipay_recharge);
    }

    private void bindViews() {
        accountText = findViewById(R.id.tv_account);
        ptbCountText = findViewById(R.id.tv_ptb_count);
        coinRecyclerView = findViewById(R.id.recyclerView_coin);
        amountLayout = findViewById(R.id.ll_et_amount);
        amountEdit = findViewById(R.id.et_ptb_count);
        rechargeTabGroup = findViewById(R.id.rg_recharge);
        wechatTab = findViewById(R.id.tab_wechat_recharge);
        RadioButton alipayTab = findViewById(R.id.tab_alipay_recharge);
        rechargeButton = findViewById(R.id.btn_recharge);
        spaceView = findViewById(R.id.view_space);
        // Runs here because it writes accountText and ptbCountText, which are bound just above.
        refreshAccountInfo();
        amountEdit.setOnFocusChangeListener(this::onAmountFocusChanged);
        updateAmountBorder(false);
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field also empties coinAmount, so with no preset selected a
                // recharge tap shows the amount warning.
                String amount = amountEdit.getText().toString().trim();
                if (TextUtils.isEmpty(amount)) {
                    coinAmount = "";
                }
            }
        });
        rechargeButton.setOnClickListener(this);
    }

    private void onPayTypeChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.tab_alipay_recharge) {
            payType = 3;
        } else if (checkedId == R.id.tab_wechat_recharge) {
            payType = 5;
        }
    }

    private void initCoinList() {
        // Lays the preset amounts out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 3);
        coinRecyclerView.setLayoutManager(layoutManager);
        String[] coinArray = getActivity().getResources().getStringArray(R.array.coin_list);
        List<String> coinList = Arrays.asList(coinArray);
        coinAdapter = new CoinChooseAdapter(getActivity(), coinList);
        coinRecyclerView.setAdapter(coinAdapter);
        coinAdapter.setListener((v, position, item) -> onCoinSelected(coinArray, v, position, item));
        // Position 3 is preselected and coinAmount is set to "100" directly rather than read from
        // coinArray, so both must change together if coin_list changes.
        coinAdapter.setSelectedPosition(3);
        coinAmount = "100";
    }

    // Each entry of coin_list starts with the amount, followed by "@"
    private void onCoinSelected(String[] coinArray, View v, int position, Object item) {
        // Clearing must come first: the text watcher sets coinAmount to "" as the field empties,
        // so the preset value has to be assigned afterwards. clearFocus also resets the border
        // through the focus listener.
        amountEdit.getText().clear();
        amountEdit.clearFocus();
        // An entry such as "50@x" yields "50"; an entry without "@" is used whole.
        coinAmount = coinArray[position].split("@")[0];
    }

    private void onAmountFocusChanged(View v, boolean hasFocus) {
        // Focusing the field drops any preset selection, so only the typed value can be charged.
        if (hasFocus && coinAdapter != null) {
            coinAmount = "";
            coinAdapter.clearSelection();
        }
        updateAmountBorder(hasFocus);
    }

    /**
     * Runs after a payment success or cancel, not after a failure.
     */
    private void resetAfterPay() {
        if (amountEdit != null) {
            amountEdit.getText().clear();
            amountEdit.clearFocus();
        }
        loadAccountInfo();
    }

    private void loadAccountInfo() {
        if (mViewModel != null) {
            mViewModel.loadTopUpUserInfo();
        }
    }

    private void updateAmountBorder(boolean isFocus) {
        if (amountLayout != null) {
            GradientDrawable drawable = new GradientDrawable();
            // 5dp corners and a 1dp stroke, scaled by the density value.
            drawable.setCornerRadius(5 * density);
            drawable.setColor(ContextCompat.getColor(_mActivity, R.color.white));
            if (isFocus) {
                drawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_main));
            } else {
                drawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_eeeeee));
            }
            amountLayout.setBackground(drawable);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_recharge) {
            String customAmount = amountEdit.getText().toString().trim();
            // Both empty means no amount at all; a typed amount otherwise wins over the preset.
            if (TextUtils.isEmpty(coinAmount) && TextUtils.isEmpty(customAmount)) {
                ToastUtils.warning(_mActivity, getStr(R.string.qingshuruchongzhidaibishuliang));
                return;
            }
            if (!TextUtils.isEmpty(customAmount)) {
                coinAmount = customAmount;
            }
            try {
                // "9.5" is rejected by the minimum of 10 and "0" by the positive check; unparsable
                // text such as "abc" throws, the exception is printed and the user sees no
                // message.
                float amount = Float.parseFloat(coinAmount);
                if (amount <= 0) {
                    ToastUtils.warning(_mActivity, getStr(R.string.qingshuruzhengquededaibishuliang));
                    return;
                }
                if (amount < 10) {
                    ToastUtils.warning(_mActivity, getStr(R.string.daibishuliang10geqichong));
                    return;
                }
                if (checkLogin()) {
                    // payType goes as its decimal text, "3" or "5".
                    requestPayInfo(String.valueOf(payType), amount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void requestPayInfo(String cur, float amount) {
        if (mViewModel != null) {
            // The amount is sent as float text, so 100 becomes "100.0".
            mViewModel.requestTopUpOrder(String.valueOf(amount), cur, new DataCallback<PayInfoVo>() {
                @Override
                public void onSuccess(PayInfoVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            // An OK reply without a payload starts no payment and shows nothing.
                            if (data.getData() != null) {
                                launchPay(data.getData(), amount);
                            }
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

    private void launchPay(PayInfoVo.DataBean vo, float amount) {
        // Stays null when payType is neither 3 nor 5, and is reported that way.
        String payTypeStr = null;
        if (payType == 3) {
            payTypeStr = "alipay";
            PayCallback callback = new PayCallback() {
                @Override
                public void onCancel() {
                    ToastUtils.error(_mActivity, getStr(R.string.zhifuquxiao));
                    resetAfterPay();
                }

                @Override
                public void onSuccess() {
                    ToastUtils.success(_mActivity, getStr(R.string.zhifuchenggong));
                    resetAfterPay();
                }

                @Override
                public void onFailure(String errorMsg) {
                    // A failure leaves the amount in place and does not reload account info.
                    ToastUtils.error(_mActivity, getStr(R.string.zhifushibai));
                }
            };
            // "v1" goes to pay2 and "v2" to payV22, compared without case; any other version
            // starts no Alipay payment, but the order is still reported below.
            if ("v1".equalsIgnoreCase(vo.getVersion())) {
                AlipayManager.getInstance().pay2(_mActivity, vo.getPay_str(), callback);
            } else if ("v2".equalsIgnoreCase(vo.getVersion())) {
                AlipayManager.getInstance().payV22(_mActivity, vo.getPay_str(), callback);
            }
        } else if (payType == 5) {
            payTypeStr = "wechat";
            // The WeChat outcome arrives later as a ResultEvent handled in onEvent.
            WechatPayHelper.getInstance().pay(_mActivity, vo);
        }
        try {
            // Reported right after launch, before the payment result, for both methods; the int
            // cast truncates, so 10.9 is reported as 10. Exceptions are caught so a reporting
            // error does not affect the payment.
            PayReporter.reportOrder(vo.getOut_trade_no(), (int) amount, payTypeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no user info the labels keep their current text.
     */
    public void refreshAccountInfo() {
        UserInfoVo.DataBean user = UserManager.getInstance().getUserInfo();
        if (user == null) {
            return;
        }
        accountText.setText(user.getUsername());
        ptbCountText.setText(String.valueOf(user.getPingtaibi()));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResultEvent event) {
        super.onEvent(event);
        // Only events carrying BaseWxPayReceiver.eventCode are handled here; return codes are
        // compared without case, and any code other than SUCCESS, FAIL or CANCEL is ignored.
        if (event.getCode() == BaseWxPayReceiver.eventCode) {
            PayResult data = (PayResult) event.getData();
            if ("SUCCESS".equalsIgnoreCase(data.getReturnCode())) {
                ToastUtils.success(_mActivity, getStr(R.string.zhifuchenggong));
                resetAfterPay();
            } else if ("FAIL".equalsIgnoreCase(data.getReturnCode())) {
                ToastUtils.error(_mActivity, getStr(R.string.zhifushibai));
            } else if ("CANCEL".equalsIgnoreCase(data.getReturnCode())) {
                ToastUtils.error(_mActivity, getStr(R.string.zhifuquxiao));
            }
        }
    }
}
