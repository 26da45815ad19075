/*
 * Gives a WebView owned directly by an Activity the same JavaScript bridge: h5Goback finishes the
 * activity, JumpAppAction routes a URL on the UI thread, and aliPay and wxPay parse a PayInfoVo
 * and start the payment. Payment results reach the page only through onH5PayBack calling its
 * backtogame function; nothing is posted on EventBus. onWechatPayBack and onShareResultToJs are
 * not exposed to JavaScript: native code calls them to turn a WeChat PayResult or a share type
 * into a call on the page.
 */
package com.sy277.app.core.view.browser;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.srdz.zdy8.R;
import com.sy277.app.App;
import com.sy277.app.report.PayReporter;
import com.sy277.app.core.AppRouter;
import com.sy277.app.core.callback.PayCallback;
import com.sy277.app.core.data.model.h5pay.PayResultInfo;
import com.sy277.app.core.data.model.user.PayInfoVo;
import com.sy277.app.core.event.PayResult;
import com.sy277.app.core.pay.manager.AlipayManager;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.utils.pay.WechatPayHelper;

import java.lang.reflect.Type;

public class JavaScriptInterface {

    /**
     * Used only to run result scripts; each call that loads a script checks it for null first.
     */
    private WebView webView;
    private Activity activity;
    public JavaScriptInterface(Activity mActivity, WebView mWebView) {
        activity = mActivity;
        webView = mWebView;
    }

    public void setGameid(String gameid) {

    }

    @JavascriptInterface
    public String getInterface() {
        return "sdkcall";
    }

    /**
     * Finishes the whole host activity rather than popping a fragment.
     */
    @JavascriptInterface
    public void h5Goback() {
        activity.finish();
    }

    /**
     * Posting to the UI thread moves routing off the WebView's bridge thread; jumpToApp then goes
     * through AppJumpAction, which builds a new AppRouter.
     */
    @JavascriptInterface
    public void JumpAppAction(String s) {
        // 在 UI 线程进行路由跳转
        activity.runOnUiThread(() -> jumpToApp(s));
    }

    private void AppJumpAction(String url) {
        AppRouter appRouter = new AppRouter(activity);
        appRouter.route(url);
    }

    private void jumpToApp(String url) {
        AppJumpAction(url);
    }

    /**
     * 唤起支付宝支付
     */
    @JavascriptInterface
    public void aliPay(final String json) {
        // Posted to the UI thread. A false isStateOK skips the payment, and any exception is
        // printed and swallowed, so the page is not told.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<PayInfoVo>() {
                    }.getType();
                    PayInfoVo payInfoVo = gson.fromJson(json, type);
                    if (payInfoVo.isStateOK()) {
                        // Reported before the payment starts, so the order is logged whatever the
                        // outcome.
                        PayReporter.reportOrder(payInfoVo.getData().getOut_trade_no(), 0, "alipay");
                        doAliPay(payInfoVo.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps Alipay outcomes to codes 1, 2 and 3 with type 1. Only versions "v1" and "v2", ignoring
     * case, start a payment; any other version leaves the callback unused.
     */
    private void doAliPay(PayInfoVo.DataBean payInfoData) {
        PayCallback callback = new PayCallback() {
            @Override
            public void onFailure(String msg) {
                ToastUtils.showError(activity, App.getResString(R.string.zhifushibai));
                onH5PayBack(2, "\u652f\u4ed8\u5b9d\u652f\u4ed8\u5931\u8d25---" + msg, 1);
            }

            @Override
            public void onSuccess() {
                ToastUtils.showSuccess(activity, App.getResString(R.string.zhifuchenggong));
                onH5PayBack(1, App.getResString(R.string.zhifubaochongzhichenggong), 1);
            }

            @Override
            public void onCancel() {
                ToastUtils.showError(activity, App.getResString(R.string.zhifuquxiao));
                onH5PayBack(3, App.getResString(R.string.zhifubaozhifuquxiao), 1);
            }
        };

        if ("v1".equalsIgnoreCase(payInfoData.getVersion())) {
            AlipayManager.getInstance().pay2(activity, payInfoData.getPay_str(), callback);
        } else if ("v2".equalsIgnoreCase(payInfoData.getVersion())) {
            AlipayManager.getInstance().payV22(activity, payInfoData.getPay_str(), callback);
        }
    }

    /**
     * 唤起微信支付
     */
    @JavascriptInterface
    public void wxPay(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<PayInfoVo>() {
                    }.getType();
                    PayInfoVo payInfoVo = gson.fromJson(json, type);
                    if (payInfoVo.isStateOK()) {
                        PayReporter.reportOrder(payInfoVo.getData().getOut_trade_no(), 0, "wechat");
                        doWechatPay(payInfoVo.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void doWechatPay(PayInfoVo.DataBean payInfoData) {
        WechatPayHelper.getInstance().pay(activity, payInfoData);
    }

    /**
     * Matches the return code ignoring case. SUCCESS and CANCEL send the code itself as the
     * message, while FAIL sends getReturnMsg, all with type 3. For example "cancel" becomes code
     * 3, message "cancel", type 3. Any other code shows nothing and sends nothing.
     */
    public void onWechatPayBack(PayResult event) {
        if ("SUCCESS".equalsIgnoreCase(event.getReturnCode())) {
            ToastUtils.showSuccess(activity, App.getResString(R.string.zhifuchenggong));
            onH5PayBack(1, event.getReturnCode(), 3);
        } else if ("FAIL".equalsIgnoreCase(event.getReturnCode())) {
            ToastUtils.showError(activity, App.getResString(R.string.zhifushibai));
            onH5PayBack(2, event.getReturnMsg(), 3);
        } else if ("CANCEL".equalsIgnoreCase(event.getReturnCode())) {
            ToastUtils.showError(activity, App.getResString(R.string.zhifuquxiao));
            onH5PayBack(3, event.getReturnCode(), 3);
        }
    }

    /**
     * 给h5 返回支付结果
     *
     * @param returnCode 1：成功 2：失败 3：取消
     * @param msg        返回的信息
     * @param type       1：支付宝 3：微信
     */
    private void onH5PayBack(int returnCode, String msg, int type) {
        // Serializes the result with Gson and passes it in single quotes to the page's backtogame
        // function.
        PayResultInfo resultInfo = new PayResultInfo(returnCode, msg, type);
        Gson gson = new Gson();
        String backToGame = gson.toJson(resultInfo);

        if (webView != null) {
            webView.loadUrl("javascript:backtogame('" + backToGame + "')");
        }
    }

    /**
     * 给h5 返回分享结果
     */
    public void onShareResultToJs(String shareType) {
        // Passes shareType in single quotes to the page's onShareResult; does nothing when webView
        // is null.
        if (webView != null) {
            webView.loadUrl("javascript:onShareResult('" + shareType + "')");
        }
    }
}
