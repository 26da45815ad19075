package com.sy277.app.core.data.model.h5pay;

/**
 * Pay result handed to an H5 page through javascript:backtogame(json).
 */
public class PayResultInfo {

    /** 1 success, 2 failure, 3 cancel. */
    private int code;
    private String msg;
    /** 1 Alipay, 3 WeChat. */
    private int type;

    /**
     * All fields are final in practice: there are no setters, so the result is fixed when built.
     */
    public PayResultInfo(int code, String msg, int type) {
        this.code = code;
        this.msg = msg;
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }
}
