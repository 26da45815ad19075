/*
 * Makes miscellaneous server calls: a version check, a customer-service message list, an ad-config
 * load and an account switch. checkVersion and loadKefuMessage build their requests by hand. A
 * TreeMap of parameters is signed with buildSign, encoded with ApiUtils.encodeParams and sent with
 * the session token through HttpClient.request, and the reply is observed on the Android main
 * thread. The reply is turned back into JSON with Gson, passed through Decryptor.decrypt and
 * parsed into the target type. loadAdConfig and loadSwitchUser hand a similar parameter map to the
 * inherited send helper instead.
 */
package com.sy277.app.core.api.misc;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.net.ApiUtils;
import com.sy277.app.net.HttpClient;
import com.sy277.app.core.api.module.base.BaseRequest;
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.data.model.message.MessageListVo;
import com.sy277.app.core.data.model.version.VersionVo;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.net.Decryptor;
import com.sy277.app.net.observer.ApiObserver;
import com.sy277.app.user.UserManager;

import java.lang.reflect.Type;
import java.util.TreeMap;

public class MiscApi extends BaseRequest {

    public void checkVersion(DataCallback2<VersionVo> callback) {
        // A TreeMap keeps its keys sorted, so buildSign and encodeParams see the same key order no
        // matter what order the puts run in.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "get_version");
        params.put("appid", "4");
        String sign = buildSign(params);
        String header = ApiUtils.encodeParams(params);
        String token = getToken();
        Flowable flowable = HttpClient.request(header, sign, token).observeOn(AndroidSchedulers.mainThread());
        ApiObserver<BaseResponseVo> listener = new ApiObserver<BaseResponseVo>(params) {
            @Override
            public void onSuccess(BaseResponseVo baseResponseVo) {
                Gson gson = new Gson();
                // The reply object is serialized again and decrypted before parsing, so the value
                // handed on is a VersionVo built from the decrypted text, not the BaseResponseVo
                // itself.
                String dataJson = Decryptor.decrypt(gson.toJson(baseResponseVo));
                Type type = new TypeToken<VersionVo>() {
                }.getType();
                VersionVo vo = gson.fromJson(dataJson, type);
                if (callback != null) {
                    callback.onSuccess(vo);
                }
            }

            @Override
            public void onError(String msg) {

            }
        };
        listener.setCallback(callback);
        flowable.subscribe(listener);
        // The observer is tracked with the inherited addDisposable only after subscribe, so the
        // request is already under way by then.
        addDisposable(listener);
    }

    public void loadKefuMessage(String type, int id, final DataCallback2<MessageListVo> callback) {
        final TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "msg_kefumsg");
        params.put("id", String.valueOf(id));
        final String sign = buildSign(params);
        final String header = ApiUtils.encodeParams(params);
        final String token = getToken();
        final Flowable flowable = HttpClient.request(header, sign, token).observeOn(AndroidSchedulers.mainThread());
        // This observer gets the caller's type string and the api name instead of the parameter
        // map, and inside onSuccess the local Type variable hides that type parameter.
        final ApiObserver<BaseResponseVo> listener = new ApiObserver<BaseResponseVo>(type, "msg_kefumsg") {
            @Override
            public void onSuccess(BaseResponseVo baseResponseVo) {
                Gson gson = new Gson();
                String json = Decryptor.decrypt(gson.toJson(baseResponseVo));
                Type type = new TypeToken<MessageListVo>() {
                }.getType();
                MessageListVo vo2 = gson.fromJson(json, type);
                if (callback != null) {
                    callback.onSuccess(vo2);
                }
            }

            @Override
            public void onError(String msg) {

            }
        };
        listener.setCallback(callback);
        flowable.subscribe(listener);
        addDisposable(listener);
    }

    public void loadAdConfig(int placementId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "ad_config");
        params.put("placement_id", String.valueOf(placementId));
        // No callback is passed, so the caller gets no result back from this call.
        send(params, BaseVo.class, null);
    }

    public void loadSwitchUser(int uid, String token, String username, DataCallback2 callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "switch_user");
        params.put("uid", String.valueOf(uid));
        params.put("token", token);
        params.put("username", username);
        // The SDK's account becomes the session before the caller hears of it.
        send(params, UserInfoVo.class, new DataCallback2<UserInfoVo>() {
            @Override
            public void onSuccess(UserInfoVo vo) {
                // The session is written only when the reply exists, reports an OK state and
                // carries data, but the caller's callback below runs in every case and can receive
                // a null or failed vo.
                if (vo != null && vo.isStateOK() && vo.getData() != null) {
                    UserManager.getInstance().saveUserInfo(vo.getData());
                }
                if (callback != null) callback.onSuccess(vo);
            }
        });
    }
}
