/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), not served on Maven Central. A plain
 * stand-in: WeChat is never there, so no request is sent; no network.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return req -> false;
    }
}
