package com.sy277.app.core.remote.repository.login;

import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.data.model.user.VerificationCodeVo;
import com.sy277.app.net.observer.ApiObserver;
import com.sy277.app.user.UserManager;

import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Log in, register, SMS codes and password reset. A login or register answer carries the
 * account the user typed as loginAccount; saveUser then makes its user the session.
 */
public class LoginApi extends ApiRepository {

    /** The user of the last login or register answer. */
    private UserInfoVo.DataBean answered;

    /** Sends an SMS code to mobile; type 1 = register, 2 = reset password. */
    public void loginWithCode(String mobile, int type, DataCallback2 callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "send_code");
        params.put("mobile", mobile);
        params.put("type", String.valueOf(type));
        // type 1 and 2 ask for different code uses, and the same mobile must later go with that
        // code.
        send(params, VerificationCodeVo.class, callback);
    }

    public void loginWithPassword(String username, String password, DataCallback2 callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "login");
        params.put("username", username);
        params.put("password", password);
        sendUser(params, username, callback);
    }

    /** Registers by mobile with the SMS code sent to it. */
    public void registerAccount(String mobile, String code, String password, DataCallback2 callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "register");
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        // For a mobile registration the mobile number is what becomes loginAccount.
        sendUser(params, mobile, callback);
    }

    /** Registers by user name. */
    public void verifyAccount(String username, String password, DataCallback2 callback) {
        TreeMap<String, String> params = new TreeMap<>();
        // This uses the same api as registerAccount, and the server tells the two apart by
        // username versus mobile.
        params.put("api", "register");
        params.put("username", username);
        params.put("password", password);
        sendUser(params, username, callback);
    }

    /** Sets a new password for the account bound to mobile, with the SMS code sent to it. */
    public void resetPassword(String mobile, String password, String code, DataCallback2 callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "reset_password");
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("code", code);
        send(params, BaseVo.class, callback);
    }

    /** Makes uid the logged-in user, with the user info of its login or register answer. */
    public void saveUser(int uid, String token, String username) {
        // This saves only if the last successful login or register answer was for this uid. With
        // no such answer, or an answer for another uid since, nothing is stored.
        if (answered != null && answered.getUid() == uid) {
            UserManager.getInstance().saveUserInfo(answered);
        }
    }

    /** Like send, with account set as the answer's loginAccount. */
    @SuppressWarnings("unchecked")
    private void sendUser(TreeMap<String, String> params, String account, DataCallback2 callback) {
        ApiObserver<UserInfoVo> observer = new ApiObserver<UserInfoVo>(params) {
            @Override
            public void onSuccess(UserInfoVo vo) {
                // loginAccount is set before the callback runs, even when the state is not OK, so
                // the caller always sees the typed account.
                vo.setLoginAccount(account);
                // Only an OK answer replaces answered, so a failed attempt keeps the user of the
                // last good one.
                if (vo.isStateOK()) answered = vo.getData();
                // The callback gets every parsed answer, whatever its state, and checking
                // isStateOK is the caller's job.
                if (callback != null) callback.onSuccess(vo);
            }
        };
        observer.setCallback(callback);
        // Observing on the main thread means answered and the callback are both touched on the
        // main thread.
        this.<UserInfoVo>call(params, UserInfoVo.class).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }
}
