/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), not served on Maven Central: WeChat's
 * answer to a request.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
    }
}
