package com.sy277.app.core.event;

import com.sy277.app.core.pay.PayCallback;

public abstract class PayResult implements PayCallback {
    private String returnCode;
    private String returnMsg;

    public PayResult(String orderNo, String returnCode, String returnMsg) {
        this.returnCode = returnCode;
        this.returnMsg = returnMsg;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

}
