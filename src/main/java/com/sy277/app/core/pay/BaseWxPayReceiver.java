/*
 * Turns a payment result broadcast into an EventBus event: it reads the order number, return code
 * and message extras, wraps them in an anonymous PayResult with empty callbacks, and posts it as a
 * ResultEvent under eventCode.
 */
package com.sy277.app.core.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sy277.app.core.event.PayResult;
import com.sy277.app.core.event.ResultEvent;

import org.greenrobot.eventbus.EventBus;

public class BaseWxPayReceiver extends BroadcastReceiver {
    /**
     * Public and non-final, so subscribers match on 10003 unless other code reassigns it.
     */
    public static int eventCode = 10003;

    protected String returnCode;

    @Override
    public void onReceive(Context context, Intent intent) {
        String orderNo = intent.getStringExtra("out_trade_no");
        String returnCode = intent.getStringExtra("return_code");
        String returnMsg = intent.getStringExtra("return_msg");
        // Also kept in the protected field so subclasses can read the last code received.
        this.returnCode = returnCode;
        PayResult payResult = new PayResult(orderNo, returnCode, returnMsg) {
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

        EventBus.getDefault().post(new ResultEvent<>(eventCode, payResult));
    }
}
