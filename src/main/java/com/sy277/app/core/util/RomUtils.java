package com.sy277.app.core.util;

import android.os.Build;

/**
 * Which vendor ROM the device runs, for status-bar text colour handling.
 */
public final class RomUtils {

    private RomUtils() {
    }

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /** Dark status-bar text: MIUI and Flyme have their own flags, stock Android from 6.0. */
    public static boolean isLightStatusBarSupported() {
        return isMiui() || isFlyme() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
