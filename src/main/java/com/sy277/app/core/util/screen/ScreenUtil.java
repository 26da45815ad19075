package com.sy277.app.core.util.screen;

import android.content.Context;

/**
 * Screen width in pixels.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
