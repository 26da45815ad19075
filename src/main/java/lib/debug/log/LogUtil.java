package lib.debug.log;

import android.util.Log;

/** Error log of the app's screens; goes through lib.log.core.LogUtil. */
public final class LogUtil {

    private static final String TAG = "277sy";

    private LogUtil() {
    }

    /**
     * Same tag as core.debug.log.LogUtil, at ERROR level.
     */
    public static void error(String message) {
        lib.log.core.LogUtil.log(Log.ERROR, TAG, message);
    }
}
