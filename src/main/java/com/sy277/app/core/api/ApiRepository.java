package com.sy277.app.core.api;

import com.google.gson.Gson;
import com.mvvm.base.AbsRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.net.ApiUtils;
import com.sy277.app.net.Decryptor;
import com.sy277.app.net.HttpClient;
import com.sy277.app.net.observer.ApiObserver;
import com.sy277.app.user.UserManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Base of the API repositories: sign, user token, and call()/send() for one request whose
 * decrypted reply is parsed into a Vo.
 */
public class ApiRepository extends AbsRepository {

    private static final Gson GSON = new Gson();

    /** The parameters of a call to api, before its own ones are added. */
    protected static TreeMap<String, String> params(String api) {
        // A TreeMap iterates in key order, so the sign sees the same order whatever order the
        // params were put in.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", api);
        return params;
    }

    protected String buildSign(TreeMap<String, String> params) {
        return ApiUtils.sign(params);
    }

    protected String sign(TreeMap<String, String> params) {
        return buildSign(params);
    }

    /** The logged-in user's token, or null. */
    protected String getToken() {
        UserInfoVo.DataBean user = UserManager.getInstance().getUserInfo();
        return user == null ? null : user.getToken();
    }

    /** Extra form fields of a request: the token when logged in. */
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        String token = getToken();
        // Without a token the field is left out rather than sent empty.
        if (token != null) headers.put("token", token);
        return headers;
    }

    /** Sends params and parses the decrypted reply as type (on the io thread). */
    protected <V> Flowable<V> call(TreeMap<String, String> params, Type type) {
        // The sign and the encoded body come from the same map, so params must be complete before
        // call().
        String sign = buildSign(params);
        // The reply is turned back into JSON, decrypted and parsed as type. An exception in any of
        // these steps reaches the subscriber as an error.
        return HttpClient.post(ApiUtils.encodeParams(params), sign, getHeaders())
                .map(r -> GSON.<V>fromJson(Decryptor.decrypt(GSON.toJson(r)), type));
    }

    /** Sends params; the parsed reply goes to callback.onSuccess on the main thread. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void send(TreeMap<String, String> params, Type type, DataCallback2 callback) {
        // A null callback is allowed; the parsed result is then dropped.
        ApiObserver<BaseVo> observer = new ApiObserver<BaseVo>(params) {
            @Override
            public void onSuccess(BaseVo vo) {
                if (callback != null) callback.onSuccess(vo);
            }
        };
        observer.setCallback(callback);
        // Parsing happens before observeOn, so only the observer runs on the main thread.
        this.<BaseVo>call(params, type).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }
}
