/*
 * Builds random strings from the 62 letters and digits using SecureRandom; KeyStore takes a
 * 16-character one.
 */
package com.sy277.app.common.crypto;

import java.security.SecureRandom;

/**
 * Random letters and digits, used as AES keys.
 */
public final class RandomKeyGenerator {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomKeyGenerator() {
    }

    public static String generate(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn independently and uniformly, so 16 characters give 62^16
            // possibilities.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
