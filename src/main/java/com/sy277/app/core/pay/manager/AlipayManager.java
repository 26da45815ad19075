/*
 * Runs an Alipay payment and reports the outcome to one shared listener. pay2 or payV22 stores the
 * listener, then calls the blocking PayTask on a new thread; the result returns through handler as
 * a Message, what 1 for the string form and 2 for the map form, is wrapped in an AlipayResult, and
 * handleResult maps its status to onSuccess, onPending, onCancel or onFailure. Because the
 * listener is a single field, each result goes to whichever listener the most recent pay call set.
 */
package com.sy277.app.core.pay.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;
import java.util.TreeMap;

public class AlipayManager {
    private static volatile AlipayManager instance;

    private PayPendingCallback listener;

    private AlipayManager() {

    }

    public static AlipayManager getInstance() {
        if (instance == null) {
            synchronized (AlipayManager.class) {
                instance = new AlipayManager();
            }
        }
        return instance;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // 字符串形式的支付结果
                    String resultInfo = (String) msg.obj;
                    AlipayResult alipayResult = new AlipayResult(resultInfo);
                    handleResult(alipayResult);
                    break;
                }
                case 2: {
                    // Map 形式的支付结果
                    Map<String, String> treeMap = (Map<String, String>) msg.obj;
                    AlipayResult alipayResult = new AlipayResult(treeMap);
                    handleResult(alipayResult);
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    private void handleResult(AlipayResult result) {
        result.getResult();
        String resultInfo = result.getResultStatus();
        String resultStatus = resultInfo;
        Log.i("msp", "resultStatus =" + resultStatus);
        // Status 9000 means success, 8000 pending and 6001 cancelled; any other status, null
        // included, goes to onFailure with the status itself as the message.
        if (TextUtils.equals(resultStatus, "9000")) {
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            // "8000" 表示支付结果待确认
            if (TextUtils.equals(resultStatus, "8000")) {
                Log.i("msp", "正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");
                if (listener != null) {
                    listener.onPending();
                }
            } else if (TextUtils.equals(resultStatus, "6001")) {
                //取消
                if (listener != null) {
                    listener.onCancel();
                }
            } else {
                //支付失败
                if (listener != null) {
                    listener.onFailure(resultStatus);
                }
            }
        }

    }

    /**
     * Creates a PayTask only to read the SDK version string.
     */
    public String getSdkVersion(Activity activity) {
        PayTask payTask = new PayTask(activity);
        return payTask.getVersion();
    }

    /**
     * 通过 PayTask.pay 发起支付
     */
    public void pay2(final Activity activity, final String payInfo, PayPendingCallback listener) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // Set before the thread starts, so the listener is in place before any result Message can
        // arrive.
        this.listener = listener;
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 通过 PayTask.payV2 发起支付
     */
    public void payV22(final Activity activity, final String payInfo, PayPendingCallback listener) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用payV2接口，并返回支付结果
                Map<String, String> result = alipay.payV2(payInfo, true);
                // Logs the raw result map before it is wrapped.
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        this.listener = listener;
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
