/*
 * Hands a real-name check (real_name and idcard) to the inherited repository with the caller's
 * callback. When no repository is set, the request is dropped and the callback never runs.
 */
package com.sy277.app.core.vm.user;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.sy277.app.core.source.repository.user.CertificationRepository;
import com.sy277.app.core.callback.DataCallback2;

/**
 * 实名认证功能模块 - ViewModel
 */
public class CertificationViewModel extends AbsViewModel<CertificationRepository> {

    public CertificationViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 提交实名认证
     * @param real_name 真实姓名
     * @param idcard 身份证号码
     * @param callback 回调
     */
    public void submitCertification(String real_name, String idcard, DataCallback2 callback) {
        if (mRepository != null) {
            mRepository.submitCertification(real_name, idcard, callback);
        }
    }
}
