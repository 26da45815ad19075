package com.sy277.app.core.source.repository.user;

import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.VerificationCodeVo;

import java.util.TreeMap;

/**
 * Change the logged-in user's password with an SMS code sent to the bound mobile.
 */
public class ModifyPasswordRepository extends AccountRepository {

    /** type 2: a code to a mobile bound to an account. */
    public void sendPhoneCode(String mobile, int type, DataCallback2 callback) {
        TreeMap<String, String> params = params("send_code");
        params.put("mobile", mobile);
        params.put("type", String.valueOf(type));
        send(params, VerificationCodeVo.class, callback);
    }

    public void resetPassword(String mobile, String password, String code, DataCallback2 callback) {
        TreeMap<String, String> params = params("modify_password");
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("code", code);
        send(params, BaseVo.class, callback);
    }
}
