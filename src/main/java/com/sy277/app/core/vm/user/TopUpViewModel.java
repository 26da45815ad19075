/*
 * Creates top-up orders and refreshes the logged-in user's data through the inherited repository.
 * For the refresh, identity comes from UserManager rather than from the caller.
 */
package com.sy277.app.core.vm.user;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.sy277.app.core.source.repository.user.TopUpRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.user.UserManager;

/**
 * 充值功能模块 - ViewModel
 */
public class TopUpViewModel extends AbsViewModel<TopUpRepository> {

    public TopUpViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 请求充值订单
     * @param money 充值金额
     * @param payType 支付类型
     * @param callback 回调
     */
    public void requestTopUpOrder(String money, String payType, DataCallback2 callback) {
        if (mRepository != null) {
            mRepository.requestTopUpOrder(money, payType, callback);
        }
    }

    /**
     * 加载充值页面用户信息
     */
    public void loadTopUpUserInfo() {
        // Skips both cases where the refresh cannot be sent: no repository, or no logged-in user
        // in UserManager.
        if (mRepository != null && UserManager.getInstance().isLoggedIn()) {
            UserInfoVo.DataBean userInfo = UserManager.getInstance().getUserInfo();
            int userid = userInfo.getUid();
            String sUsername = userInfo.getUsername();
            String mAuthToken = userInfo.getToken();

            // The argument order is uid, token, username, which is not the order they were read
            // in.
            mRepository.refreshUserInfo(userid, mAuthToken, sUsername);
        }
    }
}
