package com.sy277.app.core.data.model;

/**
 * The response as it comes over the wire; data is the AES text of the payload (see Decryptor).
 */
public class BaseResponseVo {

    private String state;
    private String msg;
    /**
     * Null, or the encrypted payload as text; it must be decrypted before it can be parsed.
     */
    private String data;

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
