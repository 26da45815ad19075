/*
 * Builds the form in execute, sends it synchronously with one shared OkHttp client and parses the
 * body into a BaseResponseVo. request and post wrap that call in a Flowable, so it runs only when
 * subscribed. HTTP errors, empty bodies and IO failures reach the subscriber as onError.
 */
package com.sy277.app.net;

import com.google.gson.Gson;
import com.sy277.app.common.param.ParamEncoder;
import com.sy277.app.config.AppConfig;
import com.sy277.app.core.data.model.BaseResponseVo;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts one API request to AppConfig.apiUrl as form fields: data (encrypted params), sign, key
 * (encrypted session key), channel, version_code, token and any extra fields. Runs on io().
 */
public final class HttpClient {

    private static final Gson GSON = new Gson();
    /**
     * Shared by every request: connecting may take up to 15 seconds and each read up to 20.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    private HttpClient() {
    }

    public static Flowable<BaseResponseVo> request(String data, String sign, String token) {
        // A null token sends no token field at all.
        return post(data, sign, token == null ? Collections.emptyMap() : Collections.singletonMap("token", token));
    }

    public static Flowable<BaseResponseVo> post(String data, String sign, Map<String, String> fields) {
        // fromCallable defers the call, so each subscription sends its own request.
        return Flowable.fromCallable(() -> execute(data, sign, fields)).subscribeOn(Schedulers.io());
    }

    private static BaseResponseVo execute(String data, String sign, Map<String, String> fields) throws IOException {
        // The key field is computed per request from KeyStore's current session key.
        FormBody.Builder form = new FormBody.Builder()
                .add("data", data)
                .add("sign", sign)
                .add("key", ApiUtils.encodeKey())
                .add("channel", ParamEncoder.getChannel());
        if (ParamEncoder.getVersionCode() > 0) {
            form.add("version_code", String.valueOf(ParamEncoder.getVersionCode()));
        }
        if (fields != null) {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                // Fields with null values are left out rather than sent empty.
                if (e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
        }
        Request request = new Request.Builder().url(AppConfig.apiUrl).post(form.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx status becomes an IOException, which Flowable delivers to the
                // subscriber's onError.
                throw new IOException("HTTP " + response.code());
            }
            BaseResponseVo vo = GSON.fromJson(response.body().string(), BaseResponseVo.class);
            // Gson gives null for an empty body; that becomes an error instead of an emitted null.
            if (vo == null) throw new IOException("empty response");
            return vo;
        }
    }
}
