package com.sy277.app.core.source.repository.splash;

import com.sy277.app.config.AppConstants;
import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.data.model.InitDataVo;
import com.sy277.app.core.data.model.splash.SplashVo;

import java.util.TreeMap;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Fetches the splash ad (splash_ad) and the init config (app_init) together and posts one
 * SplashVo on SPLASH_DATA_KEY. A failed call gives an empty reply (not OK) in its place.
 */
public class SplashRepository extends ApiRepository {

    public void loadSplashData() {
        // A failed call becomes a blank reply, so zip still emits. Without this, one failure would
        // end both calls and nothing would be posted.
        Flowable<SplashVo.SplashBeanVo> ad = this.<SplashVo.SplashBeanVo>call(params("splash_ad"), SplashVo.SplashBeanVo.class)
                .onErrorReturnItem(new SplashVo.SplashBeanVo());
        Flowable<InitDataVo> init = this.<InitDataVo>call(params("app_init"), InitDataVo.class)
                .onErrorReturnItem(new InitDataVo());
        // zip waits for both replies and pairs them into one SplashVo.
        addDisposable(Flowable.zip(ad, init, SplashVo::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vo -> postData(AppConstants.SPLASH_DATA_KEY, vo), e -> { }));
    }
}
