/*
 * Stand-in for Umeng's common SDK (com.umeng.umsdk:common): its classes fail bytecode
 * verification under Robolectric, so analytics set-up is a plain stand-in that sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.provider.Settings;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    /** The device id and MAC address that Umeng's test mode asks for; the MAC is not readable. */
    public static String[] getTestDeviceInfo(Context context) {
        return new String[]{Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), ""};
    }
}
