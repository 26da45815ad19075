package com.sy277.app.common.crypto;

/**
 * Holds this session's random AES key (set by App.initSecretKey). A request made before that
 * gets a fresh key made here.
 */
public class KeyStore {

    private static final KeyStore INSTANCE = new KeyStore();

    private String key;

    public static KeyStore getInstance() {
        return INSTANCE;
    }

    public synchronized void setKey(String key) {
        this.key = key;
    }

    public synchronized String getKey() {
        // Made under the lock, so concurrent first calls all get the same key.
        if (key == null) {
            key = RandomKeyGenerator.generate(16);
        }
        return key;
    }
}
