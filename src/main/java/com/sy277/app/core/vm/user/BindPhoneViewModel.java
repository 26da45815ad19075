package com.sy277.app.core.vm.user;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.sy277.app.core.source.repository.user.BindPhoneRepository;
import com.sy277.app.core.callback.DataCallback2;

/**
 * 绑定手机号功能模块 - ViewModel
 */
public class BindPhoneViewModel extends AbsViewModel<BindPhoneRepository> {

    /**
     * Every method below does nothing when the repository is null, so the callback may never be
     * called.
     */
    public BindPhoneViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 绑定手机号
     * @param mobile 手机号
     * @param code 验证码
     * @param callback 回调
     */
    public void bindPhoneNumber(String mobile, String code, DataCallback2 callback) {
        // The mobile number and code go to the repository unchecked. Format validation, if any,
        // must happen before this call.
        if (mRepository != null) {
            mRepository.bindPhoneNumber(mobile, code, callback);
        }
    }

    /**
     * 发送手机验证码
     * @param mobile 手机号
     * @param type 验证码类型
     * @param callback 回调
     */
    public void sendPhoneCode(String mobile, int type, DataCallback2 callback) {
        // The type selects the kind of code requested. It is passed through without checks.
        if (mRepository != null) {
            mRepository.sendPhoneCode(mobile, type, callback);
        }
    }

    /**
     * 验证手机验证码
     * @param mobile 手机号
     * @param code 验证码
     * @param callback 回调
     */
    public void verifyPhoneCode(String mobile, String code, DataCallback2 callback) {
        // This uses the same mobile and code pair as bindPhoneNumber, but only asks the repository
        // to verify it.
        if (mRepository != null) {
            mRepository.verifyPhoneCode(mobile, code, callback);
        }
    }
}
