/*
 * Abstract result that carries a payment's return code and message and serves as both callback
 * types; subclasses supply onSuccess, onFailure and onCancel.
 */
package com.sy277.app.core.event;

import com.sy277.app.core.pay.PayCallback;
import com.sy277.app.core.ui.eventbus.WxPayCallBack;

public abstract class PayResult implements PayCallback, WxPayCallBack {
    private String returnCode;
    private String returnMsg;

    public PayResult(String orderNo, String returnCode, String returnMsg) {
        this.returnCode = returnCode;
        this.returnMsg = returnMsg;
    }

    /**
     * Implements getReturnCode from the WxPayCallBack side, since PayCallback declares no such
     * method.
     */
    @Override
    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

}
