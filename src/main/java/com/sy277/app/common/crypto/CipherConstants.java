package com.sy277.app.common.crypto;

/**
 * Fixed secrets of the API protocol: KEY wraps the per-session random key, SIGN_SALT ends the
 * string that the request sign is computed over.
 */
public final class CipherConstants {
    /**
     * AesCipher uses these bytes directly as an AES-128 key, so the value must stay 16 ASCII
     * characters.
     */
    public static final String KEY = "Sy277xK9mQ2pL7vR";
    public static final String SIGN_SALT = "sy277-sign-5f3a9c";

    private CipherConstants() {
    }
}
