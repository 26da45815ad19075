/*
 * Wraps customer-service requests as direct forwards to KefuApi: sending a message, loading the
 * service list and tips, and fetching regular and VIP contact info. Each call is dropped without
 * invoking its callback if mRepository is null.
 */
package com.sy277.app.core.vm.kefu;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.remote.repository.kefu.KefuApi;

public class KefuViewModel extends AbsViewModel<KefuApi> {

    public KefuViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * gameId and gameName tie the message to a game; both are forwarded without checks.
     */
    public void sendKefuMessage(String content,int gameId, String gameName, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.sendKefuMessage(content, gameId, gameName, dataCallback);
        }
    }

    public void loadKefuList(DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.loadKefuList(dataCallback);
        }
    }

    public void loadKefuTips(DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.loadKefuTips(dataCallback);
        }
    }

    public void getKefuInfo(DataCallback2 dataCallback){
        if (mRepository != null) mRepository.getKefuInfo(dataCallback);
    }

    /**
     * 获取VIP客服信息
     */
    public void getVipKefuInfo(DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.getVipKefuInfo(dataCallback);
        }
    }
}
