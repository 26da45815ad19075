package com.sy277.app.net;

import com.google.gson.Gson;
import com.sy277.app.common.crypto.AesCipher;
import com.sy277.app.common.crypto.CipherConstants;
import com.sy277.app.common.crypto.KeyStore;
import com.sy277.app.config.AppConfig;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request encoding: the parameters travel as JSON encrypted with the session key, next to a sign
 * over their plain values.
 */
public final class ApiUtils {

    private static final Gson GSON = new Gson();

    private ApiUtils() {
    }

    /** The parameter map as JSON, AES-encrypted with KeyStore's session key. */
    public static String encodeParams(TreeMap<String, String> params) {
        // Gson writes a TreeMap in key order, so the JSON lists the keys sorted.
        return AesCipher.encrypt(GSON.toJson(params), KeyStore.getInstance().getKey());
    }

    public static String encode(TreeMap<String, String> params) {
        return encodeParams(params);
    }

    /** The session key encrypted with the app's fixed key, so the server can recover it. */
    public static String encodeKey() {
        // The server needs this to recover the session key; it must be sent with every encrypted
        // request.
        return AesCipher.encrypt(KeyStore.getInstance().getKey(), CipherConstants.KEY);
    }

    /** MD5 hex of "k1=v1&k2=v2...&key=SIGN_SALT" over the sorted keys (null values as ""). */
    public static String sign(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
        }
        sb.append("key=").append(CipherConstants.SIGN_SALT);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            // %032x keeps leading zeros, so the sign is always 32 hex characters. Signum 1 reads
            // the digest as positive.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static boolean isTestMode() {
        return AppConfig.testMode;
    }
}
