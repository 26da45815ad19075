package com.sy277.app.core.source.repository.user;

import com.google.gson.Gson;
import com.sy277.app.config.AppConstants;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.BindPhoneTempVo;
import com.sy277.app.core.data.model.user.VerificationCodeVo;

import java.util.TreeMap;

/**
 * Bind a mobile to the account or unbind it, each with an SMS code. The session's mobile
 * follows, and the answer is also posted under BIND_PHONE_KEY / UNBIND_PHONE_KEY.
 */
public class BindPhoneRepository extends AccountRepository {

    /** type 1: a code to bind a new mobile; type 2: a code to the bound mobile (unbind). */
    public void sendPhoneCode(String mobile, int type, DataCallback2 callback) {
        // type chooses which mobile gets the code: 1 for a new mobile to bind, 2 for the bound
        // mobile when unbinding.
        TreeMap<String, String> params = params("send_code");
        params.put("mobile", mobile);
        params.put("type", String.valueOf(type));
        send(params, VerificationCodeVo.class, callback);
    }

    /** Unbinds mobile when code is the one sent to it. */
    public void verifyPhoneCode(String mobile, String code, DataCallback2 callback) {
        TreeMap<String, String> params = params("unbind_mobile");
        params.put("mobile", mobile);
        params.put("code", code);
        this.<BaseVo>request(params, BaseVo.class, callback, vo -> {
            // An empty mobile in the session means no mobile is bound.
            updateSession("mobile", "");
            // BindPhoneFragment takes this key as a BaseResponseVo.
            Gson gson = new Gson();
            // The JSON round trip copies the reply field by field into a BaseResponseVo; fields it
            // lacks are dropped.
            postData(AppConstants.UNBIND_PHONE_KEY, gson.fromJson(gson.toJson(vo), BaseResponseVo.class));
        });
    }

    public void bindPhoneNumber(String mobile, String code, DataCallback2 callback) {
        TreeMap<String, String> params = params("bind_mobile");
        params.put("mobile", mobile);
        params.put("code", code);
        this.<BindPhoneTempVo>request(params, BindPhoneTempVo.class, callback, vo -> {
            // The mobile from the server is preferred; the one sent is the fallback when the reply
            // has no data.
            updateSession("mobile", vo.getData() != null ? vo.getData().getMobile() : mobile);
            // The post comes after the session update, so listeners already read the new mobile.
            postData(AppConstants.BIND_PHONE_KEY, vo);
        });
    }
}
