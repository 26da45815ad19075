package com.sy277.app.config;

/**
 * Run-time settings. apiUrl is the API server's base URL (ends with "/"); tests and the launcher
 * set it, or the system property "api.url".
 */
public class AppConfig {

    /**
     * Read once at class load; setting the property later has no effect, so assign apiUrl
     * directly.
     */
    public static String apiUrl = System.getProperty("api.url", "http://127.0.0.1:8080/");

    /** Shows the Settings test page; the system property "test.mode", off by default. */
    public static boolean testMode = Boolean.getBoolean("test.mode");

    /** From the init config (wx_control). */
    public static int wxControl;
}
