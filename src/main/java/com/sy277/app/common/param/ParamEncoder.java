package com.sy277.app.common.param;

import android.content.pm.PackageInfo;

import com.sy277.app.App;

/**
 * Common request values: the distribution channel and the app's version code. HttpClient sends
 * them with every request.
 */
public final class ParamEncoder {

    /**
     * Nothing in this class changes it, so every request sends "default".
     */
    private static String channel = "default";
    private static int versionCode;

    private ParamEncoder() {
    }

    /** Reads the version code; needs App.instance, leaves 0 without it. */
    public static void init() {
        App app = App.getInstance();
        // Without the Application this returns without reading, so init must run again after App
        // exists.
        if (app == null) return;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            versionCode = 0;
        }
    }

    public static String getChannel() {
        return channel;
    }

    /** 0 when unknown. */
    public static int getVersionCode() {
        return versionCode;
    }
}
