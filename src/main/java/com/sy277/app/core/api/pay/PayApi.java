/*
 * Handles the payment endpoints: loading the gold store page, creating a pay order and reloading
 * the logged-in user's data. loadStoreData and createPayOrder build a sorted parameter map, sign
 * and encode it, send it with the session token through HttpClient.request and observe it on the
 * main thread, then decrypt the re-serialized reply and parse it with Gson. createPayOrder picks
 * request fields from the pay type and child id. On the reply it chooses one PayCallback2 method
 * from the state field and the pay type. refreshUserData goes through the inherited send helper
 * and saves the result into UserManager.
 */
package com.sy277.app.core.api.pay;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.srdz.zdy8.R;
import com.sy277.app.App;
import com.sy277.app.net.ApiUtils;
import com.sy277.app.net.HttpClient;
import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.pay.PayH5UrlVo;
import com.sy277.app.core.data.model.pay.PayUrlVo;
import com.sy277.app.core.data.model.pay.StoreDataVo;
import com.sy277.app.core.data.model.user.PayInfoVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.user.UserManager;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.callback.PayCallback2;
import com.sy277.app.net.Decryptor;
import com.sy277.app.net.observer.ApiObserver;

import java.lang.reflect.Type;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class PayApi extends ApiRepository {
    /**
     * 获取商店数据
     */
    public void loadStoreData(final DataCallback2<StoreDataVo> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "pay_gold_page");
        String sign = buildSign(params);
        String header = ApiUtils.encodeParams(params);
        String token = getToken();
        Flowable flowable = HttpClient.request(header, sign, token)
                .observeOn(AndroidSchedulers.mainThread());
        ApiObserver<BaseResponseVo> listener = new ApiObserver<BaseResponseVo>(params) {
            @Override
            public void onSuccess(BaseResponseVo baseResponseVo) {
                Gson gson = new Gson();
                String dataJson = Decryptor.decrypt(gson.toJson(baseResponseVo));
                Type type = new TypeToken<StoreDataVo>() {
                }.getType();
                StoreDataVo vo = gson.fromJson(dataJson, type);
                if (callback != null)
                    callback.onSuccess(vo);
            }

            @Override
            public void onError(String msg) {

            }
        };
        listener.setCallback(callback);
        flowable.subscribe(listener);
        addDisposable(listener);
    }

    /**
     * 创建订单
     *
     * @param paytype     支付方式
     * @param paytype_child_id   子支付方式
     * @param amount      金额
     * @param currencyCode 货币类型
     */
    public void createPayOrder(final String wx_pay_type, final String ali_pay_type,
                               final int paytype, final int paytype_child_id, @NotNull String amount, @NotNull String currencyCode, final PayCallback2 callback) {

        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "pay_gold");
        // A positive child id is sent twice, under paytype_code_id and paytype_child_id with the
        // same value, while zero or a negative id sends neither key.
        if (paytype_child_id > 0) {
            params.put("paytype_code_id", String.valueOf(paytype_child_id));

            //不同支付方式对应
            params.put("paytype_child_id", String.valueOf(paytype_child_id));
        }
        // The caller's currency code is sent only when it is non-empty and the child id is not
        // 301. The empty branch does nothing.
        if(paytype_child_id == 301 || currencyCode == null || currencyCode.isEmpty()){
        } else {
            params.put("currency_code", currencyCode);
        }
        params.put("paytype", String.valueOf(paytype));
        // Child id 301 sends "0" for both amount and total and ignores the amount argument.
        if(paytype_child_id != 301){
            params.put("amount", amount);
            params.put("total", amount);
        }else{
            params.put("amount", "0");
            params.put("total", "0");
        }

        // This block runs after the currency step above, so for pay type 7 it overrides it. For
        // example, child 12 with "USD" ends up as "MYR", child 301 sends an empty code, and child
        // -1 keeps the caller's "USD".
        if (paytype == 7) {
            if (paytype_child_id != -1) {
                if (paytype_child_id == 301) {
                    params.put("currency_code", "");
                } else {
                    params.put("currency_code", "MYR");
                }
            }
        }
        params.put("wx_pay_type", wx_pay_type);
        params.put("ali_pay_type", ali_pay_type);

        String sign = buildSign(params);
        String token = getToken();
        String header = ApiUtils.encodeParams(params);
        Flowable flowable = HttpClient.request(header, sign, token).observeOn(AndroidSchedulers.mainThread());
        ApiObserver<BaseResponseVo> listener = new ApiObserver<BaseResponseVo>(params) {
            @Override
            public void onSuccess(BaseResponseVo baseResponseVo) {
                Gson gson = new Gson();
                String dataJson = Decryptor.decrypt(gson.toJson(baseResponseVo));
                try {
                    JSONObject jsonObject = new JSONObject(dataJson);
                    // A missing state defaults to "err", so a reply without a state counts as a
                    // failure. It is reported with the server's msg, or the localized fallback
                    // text when there is none.
                    String state = jsonObject.optString("state", "err");
                    if (state.toLowerCase().equals("err")) {
                        if (callback != null) {
                            String msg = jsonObject.optString("msg", App.getResString(R.string.zhifushujuyichang));
                            callback.onFailure(msg);
                        }
                        return;
                    }

                    // empty_idcard goes to onFailure as that literal string, so callers can tell
                    // it from other failures only by comparing the message text.
                    if(state.toLowerCase().equals("empty_idcard")){
                        if (callback != null) {
                            callback.onFailure("empty_idcard");
                        }
                        return;
                    }

                    // Type 2 with ali_pay_type "app", or type 3 with wx_pay_type "app", is parsed
                    // as PayInfoVo for onPayInfo. Any other flag value falls through to the H5 URL
                    // branch below.
                    if(paytype == 2 && ali_pay_type.equals("app")){
                        Type type = new TypeToken<PayInfoVo>() {
                        }.getType();
                        PayInfoVo vo = gson.fromJson(dataJson, type);
                        if(callback != null) callback.onPayInfo(vo);
                        return;
                    }

                    if(paytype == 3 && wx_pay_type.equals("app")){
                        Type type = new TypeToken<PayInfoVo>() {
                        }.getType();
                        PayInfoVo vo = gson.fromJson(dataJson, type);
                        if(callback != null) callback.onPayInfo(vo);
                        return;
                    }

                    // Types 2 and 3 without the app flag produce a PayH5UrlVo and types 4 to 8
                    // produce a PayUrlVo. Any other paytype reaches no callback at all.
                    if (paytype == 2 || paytype == 3) {
                        Type type = new TypeToken<PayH5UrlVo>() {
                        }.getType();
                        PayH5UrlVo vo = gson.fromJson(dataJson, type);
                        if (callback != null) callback.onH5PayUrl(vo);
                    } else if (paytype == 4 || paytype == 5 || paytype == 6 || paytype == 7 || paytype == 8) {
                        Type type = new TypeToken<PayUrlVo>() {
                        }.getType();
                        PayUrlVo vo = gson.fromJson(dataJson, type);
                        if (callback != null) callback.onPayUrl(vo);
                    }
                } catch (Exception e) {
                    // Any exception in the block, such as malformed JSON or a Gson parse failure,
                    // is reported with the generic localized message instead of the exception
                    // text.
                    if (callback != null) {
                        callback.onFailure(App.getResString(R.string.zhifushujuyichang));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Errors that the observer reports go to onError. onFailure is kept for the
                // reply's own error states and for parse failures.
                if (callback != null) callback.onError(msg);
            }
        };
        listener.setCallback(callback);
        flowable.subscribe(listener);
        addDisposable(listener);
    }

    /** Reloads the logged-in user's info (balance) into the session. */
    public void refreshUserData() {
        // Nothing is requested when the session holds no user info.
        if (UserManager.getInstance().getUserInfo() == null) return;
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "user_info");
        send(params, UserInfoVo.class, new DataCallback2<UserInfoVo>() {
            @Override
            public void onSuccess(UserInfoVo vo) {
                // The data is saved only if the reply is OK, has data and its uid passes
                // isCurrentUser. A reply for any other uid is dropped, and a failed reply is lost
                // because there is no caller callback.
                if (vo != null && vo.isStateOK() && vo.getData() != null
                        && UserManager.getInstance().isCurrentUser(vo.getData().getUid())) {
                    UserManager.getInstance().saveUserInfo(vo.getData());
                }
            }
        });
    }
}
