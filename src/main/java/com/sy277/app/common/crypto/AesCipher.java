/*
 * Encrypts and decrypts text with AES in CBC mode and carries the result as Base64. encrypt
 * prepends a fresh random 16-byte IV to the cipher text, and decrypt splits that same layout
 * apart, so the two must be used as a pair with the same key.
 */
package com.sy277.app.common.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS5 with a random IV: the Base64 text is IV (16 bytes) followed by the cipher
 * text. The key is a 16-character string.
 */
public final class AesCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final SecureRandom RANDOM = new SecureRandom();

    private AesCipher() {
    }

    public static String encrypt(String plain, String key) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secret(key), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // Layout is IV then body; e.g. 5 bytes of plain text pad to one 16-byte block, so out
            // is 32 bytes and its Base64 is 44 characters.
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return new String(Base64Codec.encode(out), StandardCharsets.US_ASCII);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Throws IllegalArgumentException when the text was not made by encrypt with this key. */
    public static String decrypt(String base64, String key) {
        try {
            // java.util.Base64 throws IllegalArgumentException on text outside its alphabet,
            // matching the failure type of a wrong key.
            byte[] in = Base64Codec.decode(base64.getBytes(StandardCharsets.US_ASCII));
            // 16 bytes of IV plus at least one padded block means anything under 32 bytes cannot
            // be valid.
            if (in.length < 32) throw new IllegalArgumentException("cipher text too short");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secret(key), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("cannot decrypt", e);
        }
    }

    private static SecretKeySpec secret(String key) {
        // The key's UTF-8 bytes are used as they are; AES accepts only 16, 24 or 32 bytes, so
        // other lengths fail in init.
        return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }
}
