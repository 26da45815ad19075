/*
 * Wraps a WeChat BaseResp for ShareDialog.onWxResponse, which reads it through getResp.
 */
package com.sy277.app.share;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WxResultHolder {
    private BaseResp resp;

    public WxResultHolder(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp getResp() {
        return resp;
    }

}
