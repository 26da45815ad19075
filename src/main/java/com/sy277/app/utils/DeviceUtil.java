package com.sy277.app.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device identity.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /** IMEI of the first SIM slot, or "" when it cannot be read (no permission, no slot). */
    public static String getImei1(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Slot 0 is the first SIM. Without phone permission this throws a SecurityException,
            // which the catch turns into "".
            String imei = tm == null ? null : tm.getImei(0);
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
