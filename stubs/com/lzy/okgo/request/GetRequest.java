// Stand-in for OkGo's GetRequest (com.lzy.net:okgo): one GET call through okhttp.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

/** T only names the expected body; the callback decides the real type. */
public class GetRequest<T> {
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    /**
     * This stub never calls callback.onStart, unlike OkGo, which calls it before the request goes
     * out.
     */
    public <R> void execute(AbsCallback<R> callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (RuntimeException e) {
            // Null or malformed url.
            deliverError(callback, e);
            return;
        }
        OkGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code() + " for " + url);
                    }
                    R body = callback.convertResponse(url, r);
                    OkGo.runOnMain(() -> {
                        callback.onSuccess(Response.success(body));
                        callback.onFinish();
                    });
                } catch (Throwable t) {
                    deliverError(callback, t);
                }
            }
        });
    }

    private static <R> void deliverError(AbsCallback<R> callback, Throwable t) {
        OkGo.runOnMain(() -> {
            callback.onError(Response.<R>error(t));
            callback.onFinish();
        });
    }
}
