package com.sy277.app.core.util;

import android.content.Context;

/**
 * Screen metrics read from the context's display metrics.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Nothing to prepare: every getter reads the metrics of the context it is given. */
    public static void init(Context context) {
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** The dp-to-px factor, the same as {@link #getDensity(Context)}. */
    public static float getScale(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return (int) (24 * getDensity(context));
    }
}
