/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), not served on Maven Central. A plain
 * stand-in with no network: share requests are not sent (WeChat is not there); a PayReq is
 * answered "not paid" (return_code FAIL) through the app's pay-result broadcast
 * (ACTION_PAY_RESULT, extras out_trade_no, return_code, return_msg), or paid (SUCCESS) once a
 * test's own call has set paid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public final class WXAPIFactory {

    public static final String ACTION_PAY_RESULT = "com.tencent.mm.sdk.PAY_RESULT";

    /** Set only by a test: WeChat then answers payments as paid. */
    public static boolean paid;

    private WXAPIFactory() {
    }

    /**
     * appId and checkSignature are ignored here, while the real SDK ties the handle to appId.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return req -> {
            if (!(req instanceof PayReq)) return false;
            context.sendBroadcast(new Intent(ACTION_PAY_RESULT).setPackage(context.getPackageName())
                    .putExtra("out_trade_no", ((PayReq) req).extData)
                    .putExtra("return_code", paid ? "SUCCESS" : "FAIL")
                    .putExtra("return_msg", paid ? "支付成功" : "未支付"));
            return true;
        };
    }
}
