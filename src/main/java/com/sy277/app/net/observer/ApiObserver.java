/*
 * Turns RxJava subscriber events into the subclass's onSuccess, onError and onFailure hooks and
 * into the DataCallback2's lifecycle calls. A stream error and a RuntimeException thrown from
 * onSuccess both go through fail. Failure and completion both end in finish, and the finished flag
 * lets finish run its hooks once.
 */
package com.sy277.app.net.observer;

import com.sy277.app.core.callback.DataCallback2;

import java.util.TreeMap;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Subscriber of one API call. Subclasses handle the reply in onSuccess and may override
 * onError(String) or onFailure(String). The callback set with setCallback gets onStart/onBefore
 * at subscription, onFailure on an error, then onAfter/onFinish/onComplete/onFinally.
 */
public abstract class ApiObserver<T> extends DisposableSubscriber<T> {

    private TreeMap<String, String> params;
    private String tag;
    private String api;
    private DataCallback2 callback;
    /**
     * Set by the first finish, so the callback's end hooks run at most once per observer.
     */
    private boolean finished;

    public ApiObserver(TreeMap<String, String> params) {
        this.params = params;
        // api is read from the "api" entry, and null params leave it null.
        this.api = params == null ? null : params.get("api");
    }

    public ApiObserver(String tag, String api) {
        this.tag = tag;
        this.api = api;
    }

    public void setCallback(DataCallback2 callback) {
        this.callback = callback;
    }

    public String getApi() {
        return api;
    }

    public String getTag() {
        return tag;
    }

    public TreeMap<String, String> getParams() {
        return params;
    }

    public abstract void onSuccess(T t);

    public void onError(String msg) {
    }

    public void onFailure(String msg) {
    }

    @Override
    protected void onStart() {
        if (callback != null) {
            callback.onStart();
            callback.onBefore();
        }
        // Called after the callback, so onStart and onBefore run before DisposableSubscriber's
        // default onStart requests items.
        super.onStart();
    }

    @Override
    public void onNext(T t) {
        try {
            onSuccess(t);
        } catch (RuntimeException e) {
            fail(e);
            // Disposing stops further items and the completion signal once onSuccess has failed.
            dispose();
        }
    }

    @Override
    public void onError(Throwable e) {
        fail(e);
    }

    @Override
    public void onComplete() {
        finish();
    }

    private void fail(Throwable e) {
        // An exception with no message is reported by its simple class name, such as
        // "IllegalStateException".
        String msg = e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
        onError(msg);
        onFailure(msg);
        if (callback != null) callback.onFailure(msg);
        finish();
    }

    private void finish() {
        if (finished) return;
        finished = true;
        if (callback != null) {
            callback.onAfter();
            callback.onFinish();
            callback.onComplete();
            callback.onFinally();
        }
    }
}
