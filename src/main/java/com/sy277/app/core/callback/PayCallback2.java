package com.sy277.app.core.callback;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.pay.PayH5UrlVo;
import com.sy277.app.core.data.model.pay.PayUrlVo;
import com.sy277.app.core.data.model.user.PayInfoVo;

/**
 * Callback of PayApi.createPayOrder: the order's answer comes to one of onPayUrl (a pay page
 * for the in-app browser), onH5PayUrl (a page for the outside browser) or onPayInfo (data for
 * the Alipay / WeChat SDK). Errors and lifecycle hooks are those of DataCallback2.
 */
public abstract class PayCallback2 extends DataCallback2<BaseVo> {

    /**
     * Each of these does nothing by default. A subclass overrides only the pay forms it handles,
     * and any form it leaves out is ignored without notice.
     */
    public void onPayUrl(PayUrlVo vo) {
    }

    public void onH5PayUrl(PayH5UrlVo vo) {
    }

    public void onPayInfo(PayInfoVo vo) {
    }
}
