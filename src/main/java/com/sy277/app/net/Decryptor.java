package com.sy277.app.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sy277.app.common.crypto.AesCipher;
import com.sy277.app.common.crypto.KeyStore;

/**
 * Opens a response: the envelope's "data" is AES text (session key) of the JSON payload.
 */
public final class Decryptor {

    private Decryptor() {
    }

    /** Takes the JSON of a BaseResponseVo, returns {state, msg, data} with data as plain JSON. */
    public static String decrypt(String responseJson) {
        JsonObject o = JsonParser.parseString(responseJson).getAsJsonObject();
        // Only a string "data" is decrypted. Absent, null or object data is passed through as it
        // is.
        if (o.has("data") && o.get("data").isJsonPrimitive()) {
            String plain = AesCipher.decrypt(o.get("data").getAsString(), KeyStore.getInstance().getKey());
            // The encrypted string is replaced by the parsed tree, so callers see objects rather
            // than a JSON string.
            o.add("data", JsonParser.parseString(plain));
        }
        return o.toString();
    }
}
