/*
 * Stand-in for Umeng's game analytics SDK (com.umeng.analytics.game), which is not part of the
 * served Umeng common AAR. A plain stand-in: nothing is reported.
 */
package com.umeng.analytics.game;

import android.content.Context;

public class UMGameAgent {

    private UMGameAgent() {
    }

    public static void init(Context context) {
    }
}
