package com.sy277.app.core.vm.user;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.sy277.app.core.source.repository.user.ModifyPasswordRepository;
import com.sy277.app.core.callback.DataCallback2;

/**
 * 修改密码功能模块 - ViewModel
 */
public class ModifyPasswordViewModel extends AbsViewModel<ModifyPasswordRepository> {

    /**
     * Both methods below are no-ops without a repository, and their callbacks are then never
     * invoked.
     */
    public ModifyPasswordViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 通过验证码修改密码
     * @param tel 手机号
     * @param type 验证码类型
     * @param callback 回调
     */
    public void modifyPasswordByCode(String tel, int type, DataCallback2 callback) {
        // The body calls the repository's sendPhoneCode with the phone number and type, so this
        // step requests a code and does not set a password.
        if (mRepository != null) {
            mRepository.sendPhoneCode(tel, type, callback);
        }
    }

    /**
     * 重置密码
     * @param tel 手机号
     * @param pwd 新密码
     * @param code 验证码
     * @param callback 回调
     */
    public void resetPassword(String tel, String pwd, String code, DataCallback2 callback) {
        // The phone number, new password and code are forwarded unchanged, in that order.
        if (mRepository != null) {
            mRepository.resetPassword(tel, pwd, code, callback);
        }
    }
}
