// Stand-in for OkGo's callback base (com.lzy.net:okgo): converts the okhttp response off the main
// thread; the on* methods run on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    /** Called on the okhttp thread with a successful response. */
    public abstract T convertResponse(String url, okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }

    public void downloadProgress(Progress progress) {
    }
}
