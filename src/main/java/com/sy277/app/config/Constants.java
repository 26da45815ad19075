package com.sy277.app.config;

/**
 * LiveBus event keys of the register page.
 */
public class Constants {
    /**
     * The value equals its name; posting and observing sides must use the same string.
     */
    public static final String EVENT_KEY_REGISTER_STATE = "EVENT_KEY_REGISTER_STATE";
}
