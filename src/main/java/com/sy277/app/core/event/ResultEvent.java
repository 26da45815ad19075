/*
 * Generic event posted on the EventBus; the integer code tells subscribers what happened, with
 * optional data and message.
 */
package com.sy277.app.core.event;

public class ResultEvent<T> {
    /**
     * The -1 is only a field default; every constructor overwrites it.
     */
    private int code = -1;
    private T data;
    private String message;

    public ResultEvent(int code) {
        // The (T) cast selects the (int, T) constructor, so data and message both stay null.
        this(code, (T) null);
    }

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public ResultEvent(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
