package com.sy277.app.core.ui.eventbus;

/**
 * Data of the WeChat pay result event (ResultEvent code BaseWxPayReceiver.eventCode):
 * "SUCCESS", "FAIL" or "CANCEL".
 */
public interface WxPayCallBack {

    String getReturnCode();
}
