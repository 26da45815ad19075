package com.sy277.app.core.util.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device identity shown on the test page.
 */
public final class DeviceInfoUtil {

    private DeviceInfoUtil() {
    }

    /** IMEI of the second SIM slot, or "" when it cannot be read (no permission, no slot). */
    public static String getImei2(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei(1);
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** One line per fact: maker, model, Android version, API level. */
    public static String getDeviceSummary(Context context) {
        return "Brand: " + Build.BRAND
                + "\nModel: " + Build.MODEL
                + "\nManufacturer: " + Build.MANUFACTURER
                + "\nAndroid: " + Build.VERSION.RELEASE
                + "\nSDK: " + Build.VERSION.SDK_INT
                + "\nPackage: " + context.getPackageName();
    }
}
