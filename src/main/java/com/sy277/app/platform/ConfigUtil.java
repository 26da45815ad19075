package com.sy277.app.platform;

import android.content.pm.PackageManager;

import com.sy277.app.App;

/**
 * Which payment ways this device offers.
 */
public final class ConfigUtil {

    private ConfigUtil() {
    }

    /** WeChat pay needs the WeChat app on the device. */
    public static boolean isWechatPayEnabled() {
        App app = App.getInstance();
        // Before the App exists, WeChat pay is reported as off.
        if (app == null) {
            return false;
        }
        try {
            // NameNotFoundException means the package is not installed.
            app.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
