/*
 * Claims a coupon and fetches a page of coupons from the server, both built the same way: a sorted
 * parameter map naming the api is signed, encoded and posted, and the reply is handled on the
 * Android main thread. On success the response object is turned back into JSON, passed through
 * Decryptor, and parsed into BaseVo or CouponListVo before it reaches the caller's DataCallback2.
 * Each observer is also given the callback through setCallback and handed to the inherited
 * addDisposable after subscribing.
 */
package com.sy277.app.core.coupon;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.net.ApiUtils;
import com.sy277.app.net.HttpClient;
import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.coupon.CouponListVo;
import com.sy277.app.net.Decryptor;
import com.sy277.app.net.observer.ApiObserver;

import java.lang.reflect.Type;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

public class CouponApi extends ApiRepository {
    public void receiveCoupon(String couponId, @NotNull DataCallback2<BaseVo> dataCallback) {
        // A TreeMap iterates its keys in sorted order, so sign and ApiUtils.encode both see api
        // before coupon_id whatever order the puts happen in.
        TreeMap<String, String> postMap = new TreeMap<>();
        postMap.put("api", "get_coupon");
        postMap.put("coupon_id", couponId);
        String sign = sign(postMap);
        // observeOn moves the subscriber's callbacks to the Android main thread, so onSuccess and
        // the caller's onResult run there.
        Flowable<BaseResponseVo> observable = HttpClient.post(ApiUtils.encode(postMap), sign, getHeaders())
                .observeOn(AndroidSchedulers.mainThread());
        ApiObserver<BaseResponseVo> apiObserver = new ApiObserver<BaseResponseVo>(postMap) {

            @Override
            public void onSuccess(BaseResponseVo data) {
                Gson gson = new Gson();
                // Decryptor.decrypt takes a String, so the already-parsed response is serialised
                // back to JSON first and the decrypted text is parsed a second time.
                String json = gson.toJson(data);
                // the response payload is decoded before it is parsed
                String decode = Decryptor.decrypt(json);
                // The anonymous TypeToken subclass captures BaseVo as a reflective Type for Gson.
                Type type = new TypeToken<BaseVo>() {
                }.getType();
                BaseVo couponVo = gson.fromJson(decode, type);
                if (dataCallback != null) {
                    dataCallback.onResult( couponVo);
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        };
        apiObserver.setCallback(dataCallback);
        // Subscribing starts the request; only then is the observer registered with addDisposable.
        observable.subscribe(apiObserver);
        addDisposable(apiObserver);
    }

    public void getCouponList(int page, DataCallback2 dataCallback) {
        TreeMap<String, String> postMap = new TreeMap<>();
        postMap.put("api", "couponlist");
        // The page number goes out as a decimal string, for example page 3 becomes "3", while
        // pagecount is fixed at "12" for every call.
        postMap.put("page", page + "");
        postMap.put("pagecount", 12+"");
        String sign = sign(postMap);
        Flowable<BaseResponseVo> observable = HttpClient.post(ApiUtils.encode(postMap), sign, getHeaders())
                .observeOn(AndroidSchedulers.mainThread());
        ApiObserver<BaseResponseVo> apiObserver = new ApiObserver<BaseResponseVo>(postMap) {

            @Override
            public void onSuccess(BaseResponseVo data) {
                Gson gson = new Gson();
                String json = gson.toJson(data);
                // the response payload is decoded before it is parsed
                String decode = Decryptor.decrypt(json);
                Type type = new TypeToken<CouponListVo>() {
                }.getType();
                CouponListVo couponVo = gson.fromJson(decode, type);
                if (dataCallback != null) {
                    dataCallback.onResult(couponVo);
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        };
        apiObserver.setCallback(dataCallback);
        observable.subscribe(apiObserver);
        addDisposable(apiObserver);
    }
}
