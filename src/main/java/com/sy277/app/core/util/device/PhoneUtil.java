package com.sy277.app.core.util.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Telephone checks and the dialer.
 */
public final class PhoneUtil {

    private PhoneUtil() {
    }

    /** Whether the device has telephony. */
    public static boolean isPhoneSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** Whether some app can open the dialer. */
    public static boolean isCallSupported(Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** Opens the dialer with the number filled in. */
    public static void dialPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
