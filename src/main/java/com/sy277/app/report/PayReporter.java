package com.sy277.app.report;

import android.util.Log;

/**
 * Records the pay orders the app starts (order number, amount, channel) in the log.
 */
public final class PayReporter {

    private static final String TAG = "PayReporter";

    private PayReporter() {
    }

    /**
     * The amount is logged exactly as given, in whatever unit the caller uses.
     */
    public static void reportOrder(String outTradeNo, int amount, String payType) {
        Log.i(TAG, "order " + outTradeNo + " amount=" + amount + " via " + payType);
    }
}
