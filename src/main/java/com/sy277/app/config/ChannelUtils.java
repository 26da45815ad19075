package com.sy277.app.config;

/**
 * Distribution-channel switches.
 */
public final class ChannelUtils {

    private ChannelUtils() {
    }

    /**
     * Special channels share the invite link directly instead of showing the invite page.
     * This build is the normal channel.
     */
    public static boolean isSpecialChannel() {
        // Fixed false, so special-channel branches never run in this build.
        return false;
    }
}
