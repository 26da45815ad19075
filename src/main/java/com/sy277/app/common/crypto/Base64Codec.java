/*
 * Thin wrappers over java.util.Base64's basic encoder and decoder; decode rejects characters
 * outside the alphabet.
 */
package com.sy277.app.common.crypto;

import java.util.Base64;

/**
 * Standard Base64 (with padding, no line breaks).
 */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static byte[] encode(byte[] bytes) {
        return Base64.getEncoder().encode(bytes);
    }

    public static byte[] decode(byte[] bytes) {
        return Base64.getDecoder().decode(bytes);
    }
}
