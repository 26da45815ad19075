package com.sy277.app.utils.pay;

import android.app.Activity;

import com.srdz.zdy8.R;
import com.sy277.app.App;
import com.sy277.app.core.data.model.user.PayInfoVo;
import com.sy277.app.core.event.PayResult;
import com.sy277.app.core.event.ResultEvent;
import com.sy277.app.core.pay.BaseWxPayReceiver;
import com.sy277.app.core.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for WeChat app payment (the WeChat SDK is not available): WeChat counts as not
 * installed, so every payment ends unpaid with a "FAIL" result event, as the real receiver
 * (BaseWxPayReceiver) would post it.
 */
public class WechatPayHelper {

    private static final WechatPayHelper INSTANCE = new WechatPayHelper();

    public static WechatPayHelper getInstance() {
        return INSTANCE;
    }

    private WechatPayHelper() {
    }

    public void pay(Activity activity, PayInfoVo.DataBean data) {
        String msg = App.getResString(R.string.toast_wechat_not_install);
        ToastUtils.showError(activity, msg);
        String orderNo = data == null ? null : data.getOut_trade_no();
        PayResult result = new PayResult(orderNo, "FAIL", msg) {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String errorMessage) {
            }

            @Override
            public void onCancel() {
            }
        };
        EventBus.getDefault().post(new ResultEvent<>(BaseWxPayReceiver.eventCode, result));
    }
}
