package com.sy277.app.core.callback;

import com.sy277.app.core.data.model.BaseVo;

/**
 * Callback of a repository call. The result hook has four names (onSuccess, onResult, onData,
 * onDataLoaded): whichever one the repository calls reaches the one the subclass overrides.
 * Lifecycle hooks are driven by ApiObserver; onFailure goes on to onError unless overridden.
 */
public abstract class DataCallback2<T extends BaseVo> {

    private boolean delivering;

    public void onSuccess(T data) {
        deliver(data);
    }

    public void onResult(T data) {
        deliver(data);
    }

    public void onData(T data) {
        deliver(data);
    }

    public void onDataLoaded(T data) {
        deliver(data);
    }

    private void deliver(T data) {
        // The flag breaks the recursion: inside deliver every hook left as is returns at once, so
        // each overridden hook runs once per result. With none overridden, the result is dropped.
        if (delivering) return;
        delivering = true;
        try {
            onSuccess(data);
            onResult(data);
            onData(data);
            onDataLoaded(data);
        } finally {
            delivering = false;
        }
    }

    public void onStart() {
    }

    public void onBefore() {
    }

    public void onAfter() {
    }

    public void onFinish() {
    }

    public void onComplete() {
    }

    public void onFinally() {
    }

    /**
     * Overriding onFailure without calling super means onError is never called.
     */
    public void onFailure(String msg) {
        onError(msg);
    }

    public void onError(String msg) {
    }
}
