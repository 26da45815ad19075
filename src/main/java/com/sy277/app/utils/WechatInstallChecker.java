package com.sy277.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Installed-app checks: WeChat present (Kotlin: WechatInstallChecker.isWechatInstalled) and the
 * package a game download installs (Java: WechatInstallChecker.Companion.resolvePackageName).
 */
public final class WechatInstallChecker {

    /**
     * One shared instance, so Java callers reach the Kotlin-style API through
     * WechatInstallChecker.Companion.
     */
    public static final Companion Companion = new Companion();

    private WechatInstallChecker() {
    }

    public static boolean isWechatInstalled(Context context) {
        return Companion.isWechatInstalled(context);
    }

    public static final class Companion {

        private Companion() {
        }

        public boolean isWechatInstalled(Context context) {
            try {
                // Flag 0 because only presence matters; NameNotFoundException means the WeChat
                // package is absent.
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * The package name the game's APK installs under: the client package name, trimmed
         * ("" when unknown). The version name is not part of it.
         */
        public String resolvePackageName(String packageName, String versionName) {
            // Null or empty gives ""; versionName is ignored, so every version gives the same
            // name, e.g. " com.a.b " gives "com.a.b".
            return TextUtils.isEmpty(packageName) ? "" : packageName.trim();
        }
    }
}
