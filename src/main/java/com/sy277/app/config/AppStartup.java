package com.sy277.app.config;

/**
 * When the app's deferred start-up finished, read by the splash screen's timing log.
 */
public class AppStartup {
    /**
     * Zero until start-up sets it; a reader should treat 0 as "not finished yet".
     */
    public static long startTime;
}
