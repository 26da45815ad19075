package com.sy277.app.utils.pay;

import android.app.Activity;

import com.sy277.app.core.data.model.user.PayInfoVo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Hands an order to WeChat app payment; WeChat answers through the pay-result broadcast that
 * BaseWxPayReceiver turns into the result event.
 */
public class WechatPayHelper {

    private static final WechatPayHelper INSTANCE = new WechatPayHelper();

    public static WechatPayHelper getInstance() {
        return INSTANCE;
    }

    private WechatPayHelper() {
    }

    public void pay(Activity activity, PayInfoVo.DataBean data) {
        PayReq req = new PayReq();
        // WeChat returns extData with the pay response. Here it carries the order number, or null
        // when data is null.
        req.extData = data == null ? null : data.getOut_trade_no();
        // A new API object for every payment; false turns off signature checking.
        WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false).sendReq(req);
    }
}
