package com.sy277.app.net.callback;

/**
 * Result of NetworkChecker.check, delivered on the main thread.
 */
public interface NetworkCallback {
    /**
     * A network was connected when the check ran.
     */
    void onSuccess();

    /**
     * No connected network was found.
     */
    void onFailure();
}
