/*
 * Handles account flows by forwarding to LoginApi: code and password login, registration,
 * verification and password reset. It also records a successful login. The caller invokes
 * onLoginSuccess after a login succeeds; that method stores the username in UserManager, writes a
 * timestamped local row, then hands uid, token and username to the repository.
 */
package com.sy277.app.core.vm.login;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.sy277.app.user.UserManager;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.remote.repository.login.LoginApi;
import com.sy277.sdk.db.UserBean;
import com.sy277.sdk.db.UserDatabase;

public class LoginViewModel extends AbsViewModel<LoginApi> {

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * captcha is an int here, while registerAccount, verifyAccount and resetPassword take it as a
     * String.
     */
    public void loginWithCode(String mobile, int captcha, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.loginWithCode(mobile, captcha, dataCallback);
        }
    }

    public void loginWithPassword(String username, String password, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.loginWithPassword(username, password, dataCallback);
        }
    }

    public void registerAccount(String username, String password, String captcha, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.registerAccount(username, password, captcha, dataCallback);
        }
    }

    public void verifyAccount(String mobile, String captcha, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.verifyAccount(mobile, captcha, dataCallback);
        }
    }

    public void resetPassword(String username, String password, String captcha, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.resetPassword(username, password, captcha, dataCallback);
        }
    }

    public void onLoginSuccess(String username, UserInfoVo.DataBean dataBean) {
        // A null dataBean skips all saving. The local save runs even when mRepository is null;
        // only saveUser depends on it. The stored password comes from the response bean.
        if (dataBean != null) {
            UserManager.getInstance().saveUsername(username);
            saveLoginUser(username, dataBean.getPassword());
            if (mRepository != null)
                mRepository.saveUser(dataBean.getUid(), dataBean.getToken(), dataBean.getUsername());
        }
    }

    /**
     * The first parameter receives the login username. The row is stamped with the current time in
     * milliseconds and inserted with a fixed second argument.
     */
    private void saveLoginUser(String mobile, String pwd) {
        final UserDatabase userDatabase = UserDatabase.getInstance();
        final long time = System.currentTimeMillis();
        UserBean userBean = new UserBean(mobile, pwd, time);
        userDatabase.insert(userBean, "quanquan");
    }
}
