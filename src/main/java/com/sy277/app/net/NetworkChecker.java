package com.sy277.app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.sy277.app.App;
import com.sy277.app.net.callback.NetworkCallback;

/**
 * Checks that the device has a connected network before the first request.
 */
public class NetworkChecker {

    public static final NetworkChecker instance = new NetworkChecker();

    /**
     * The result is always posted to the main thread, so the callback runs after check returns,
     * never inside it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** line: the API line to use; there is one line (AppConfig.apiUrl), so it is not used. */
    public void check(int line, NetworkCallback callback) {
        // Connectivity is read at call time, on the calling thread.
        boolean connected = isConnected(App.getInstance());
        mainHandler.post(() -> {
            if (connected) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        });
    }

    /** Without a context (App not created) the check is left to the requests themselves. */
    public boolean isConnected(Context context) {
        // A null context counts as connected.
        if (context == null) return true;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When there is no active network, the result is false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
