/*
 * Bridges JavaScript in a WebView shown by a BrowserFragment to native actions: closing the
 * fragment, routing to app pages by URL, returning the user token, and starting Alipay or WeChat
 * payments from JSON the page passes in. aliPay and wxPay parse that JSON with Gson into a
 * PayInfoVo on the UI thread, report the order, then hand the data to AlipayManager or
 * WechatPayHelper. Alipay outcomes come back through a PayCallback to onH5PayBack, which posts an
 * H5PayMessage on the default EventBus and calls the page's backtogame function with the result as
 * JSON. payCallBack instead handles a result the page reports itself, logging an analytics event,
 * showing a toast and popping the fragment.
 */
package com.sy277.app.core.view.browser;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.srdz.zdy8.R;
import com.sy277.app.App;
import com.sy277.app.report.PayReporter;
import com.sy277.app.core.AppRouter;
import com.sy277.app.core.callback.PayCallback;
import com.sy277.app.core.data.model.h5pay.H5PayMessage;
import com.sy277.app.core.data.model.h5pay.PayResultInfo;
import com.sy277.app.core.data.model.user.PayInfoVo;
import com.sy277.app.core.pay.manager.AlipayManager;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.user.UserManager;
import com.sy277.app.utils.pay.WechatPayHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentJsInterface {
    /**
     * Tag used by the Log.e calls in payCallBack.
     */
    private String logTag = "JS_INTERFACE";
    /**
     * May be null; every pop goes through a null check, so with no fragment the page's close
     * requests do nothing.
     */
    private BrowserFragment fragment;
    private Activity activity;
    /**
     * Target for results sent back to the page; onH5PayBack skips the script call when this is
     * null.
     */
    private WebView webView;

    public FragmentJsInterface(BrowserFragment mFragment, Activity context, WebView mWebView) {
        this.fragment = mFragment;
        this.activity = context;
        this.webView = mWebView;

    }

    public void onJsEvent(String eventName){

    }

    /**
     * Returns the fixed name "sdkcall" to the page on each call.
     */
    @JavascriptInterface
    public String getInterface() {
        return "sdkcall";
    }

    @JavascriptInterface
    public void h5Goback() {
        if (fragment != null) {
            fragment.pop();
        }
    }
	
	@JavascriptInterface
    public void getClientType() {
    }
	
	@JavascriptInterface
    public void goToAppKefuCenterPage() {
    }

    /**
     * Only "gameinfo" acts, passing gameId and hdId on to openGameInfo; every other listed value
     * and any unlisted one ends with no action.
     */
    @JavascriptInterface
    public void jump(String ele, String gameId, String hdId) {
        switch (ele) {
            case "gonglv":
                break;
            case "gameinfo":
                openGameInfo(gameId,hdId);
                break;
            case "page":
                break;
            case "heji":
                break;
            case "inivite":
                break;
            case "payorder":
                break;
            case "couponlist":
                break;
            case "no_jump":
                break;
            default:
                break;
        }
    }

    public void openGameInfo(String gameId,String hdId){

    }

    /**
     * The page reports a payment result itself, as JSON with a "state" field. "1" takes the
     * success path; "2" and any other value take the failure path, including a missing state,
     * since optString then yields an empty string. For example {"state":"2"} logs
     * pay_in_app_failure and shows the failure toast. Each of the three paths pops the fragment,
     * but malformed JSON is only printed, with no toast and no pop.
     */
    @JavascriptInterface
    public void payCallBack(String json) {
        Log.e(logTag, "payCallback");
        Log.e(logTag, "json：" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String state = jsonObject.optString("state");
            jsonObject.optString("msg");
            if ("1".equals(state)) {
                MobclickAgent.onEvent(activity, "pay_in_app_success", "App 內充值代幣成功！");
                ToastUtils.toastSuccess(App.getResString(R.string.chuzhichenggong));
                if(fragment!=null){
                    fragment.pop();
                }
            } else if ("2".equals(state)) {
                MobclickAgent.onEvent(activity, "pay_in_app_failure","App 內充值代幣失敗！");
                ToastUtils.toastError(App.getResString(R.string.chuzhishibai));
                if(fragment!=null){
                    fragment.pop();
                }
            } else {
                MobclickAgent.onEvent(activity, "pay_in_app_failure","App 內充值代幣失敗！");
                ToastUtils.toastError(App.getResString(R.string.chuzhishibai));
                if(fragment!=null){
                    fragment.pop();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void goToGiftPage(String gid) {

    }

    /**
     * Hands the current user's token from UserManager straight to the page.
     */
    @JavascriptInterface
    public String getUserToken() {
        return UserManager.getInstance().getUserInfo().getToken();
    }

    /**
     * Calls jumpToApp directly on the thread the WebView uses for bridge calls.
     */
    @JavascriptInterface
    public void JumpAppAction(String s) {
        // 路由跳转
        jumpToApp(s);
    }

    /**
     * Builds a new AppRouter on the activity for each request and lets it route the URL.
     */
    private void jumpToApp(String url) {
        AppRouter appRouter = new AppRouter(activity);
        appRouter.route(url);
    }

    @JavascriptInterface
    public void goToH5Reward() {

    }
    /**
     * 唤起支付宝支付
     */
    @JavascriptInterface
    public void aliPay(String json) {
        // Parsing and the payment start are posted to the UI thread. If isStateOK is false nothing
        // happens. Any exception, such as malformed JSON or missing data, is printed and
        // swallowed, so the page gets no result for it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<PayInfoVo>() {
                    }.getType();
                    PayInfoVo payInfoVo = gson.fromJson(json, type);
                    if (payInfoVo.isStateOK()) {
                        // The order is reported with its out_trade_no before payment starts, so it
                        // is reported even if the payment later fails or is cancelled.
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
     * The callback maps Alipay outcomes to the page codes 1 success, 2 failure and 3 cancel, all
     * with type 1. The version field, compared case-insensitively, selects pay2 for "v1" and
     * payV22 for "v2". Any other value starts no payment, so the callback never fires.
     */
    private void doAliPay(PayInfoVo.DataBean payInfoData) {
        PayCallback callback = new PayCallback() {
            @Override
            public void onFailure(String msg) {
                ToastUtils.showError(activity, App.getResString(R.string.zhifushibai));
                // The message sent to the page is a fixed prefix, then "---", then the msg from
                // the payment callback.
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
    public void wxPay(String json) {
        // Same flow as aliPay, but reported as "wechat" and started through WechatPayHelper. No
        // callback is passed, so this class sends no WeChat result back through onH5PayBack.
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
     * 给h5 返回支付结果
     *
     * @param returnCode 1：成功 2：失败 3：取消
     * @param msg        返回的信息
     * @param type       1：支付宝 3：微信
     */
    private void onH5PayBack(int returnCode, String msg, int type) {
        // The result travels two ways. The EventBus message carries success only for code 1, so a
        // cancel (code 3) posts false. The page gets the Gson JSON wrapped in single quotes as the
        // argument of backtogame. The EventBus post happens even when webView is null.
        PayResultInfo resultInfo = new PayResultInfo(returnCode, msg, type);
        Gson gson = new Gson();
        String backToGame = gson.toJson(resultInfo);
        EventBus.getDefault().post(new H5PayMessage(returnCode == 1, msg, type));
        if (webView != null) {
            webView.loadUrl("javascript:backtogame('" + backToGame + "')");
        }
    }
}
