/*
 * Checks a runtime permission; below API 23 every permission counts as granted, since runtime
 * grants begin there.
 */
package com.sy277.app.core.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

}
