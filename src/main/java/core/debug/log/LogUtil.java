/*
 * Writes messages under one fixed tag at DEBUG through log, or under a given tag through logTag,
 * or at INFO through print. Every call goes through lib.log.core.LogUtil, so nothing prints until
 * an adapter has been added there.
 */
package core.debug.log;

import android.util.Log;

/** Debug log of the start-up screens; goes through lib.log.core.LogUtil. */
public final class LogUtil {

    private static final String TAG = "277sy";

    private LogUtil() {
    }

    public static void log(String message) {
        logTag(TAG, message);
    }

    public static void logTag(String tag, String message) {
        lib.log.core.LogUtil.log(Log.DEBUG, tag, message);
    }

    public static void print(String message) {
        lib.log.core.LogUtil.log(Log.INFO, TAG, message);
    }
}
