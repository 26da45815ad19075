package com.sy277.app.core.vm.community;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.integral.ActValueListVo;
import com.sy277.app.core.data.model.community.integral.IntegralDetailListVo;
import com.sy277.app.core.data.model.community.integral.IntegralMallListVo;
import android.app.Application;

import androidx.annotation.NonNull;

import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.community.CommunityUserVo;
import com.sy277.app.core.data.model.game.GameListVo;
import com.sy277.app.core.source.repository.community.CommunityRepository;
import com.sy277.app.core.vm.BaseViewModel;

/**
 * Community screens: a user's profile and game footprint, the games a user played; the points
 * mall, points and vitality records.
 */
public class CommunityViewModel extends BaseViewModel<CommunityRepository> {

    public CommunityViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Every call below does nothing while mRepository is null. The callback is then never called,
     * so a loading state must not wait on it alone.
     */
    public void getCommunityUserInfo(int uid, DataCallback2<CommunityUserVo> callback) {
        if (mRepository != null) mRepository.getCommunityUserInfo(uid, callback);
    }

    public void getUserGameFootprint(int uid, int page, int pagecount, DataCallback2<GameListVo> callback) {
        if (mRepository != null) mRepository.getUserGameFootprint(uid, page, pagecount, callback);
    }

    /**
     * Takes the same arguments and result type as getUserGameFootprint but makes a different
     * repository request.
     */
    public void getUserPlayGameList(int uid, int page, int pagecount, DataCallback2<GameListVo> callback) {
        if (mRepository != null) mRepository.getUserPlayGameList(uid, page, pagecount, callback);
    }

    /** The points mall: the user's points and the goods. */
    public void getIntegralMallList(DataCallback2<IntegralMallListVo> callback) {
        if (mRepository != null) mRepository.getIntegralMallList(callback);
    }

    /** Spends points on the mall's coupon couponId. */
    public void exchangeCoupon(int couponId, DataCallback2<BaseVo> callback) {
        // Takes the mall's numeric coupon id. MyCouponsListViewModel.exchangeCoupon is a different
        // request and takes a code string.
        if (mRepository != null) mRepository.exchangeCoupon(couponId, callback);
    }

    /** Points records: type 1 income, 2 expense. */
    public void getIntegralDetailList(int type, int page, int pagecount, DataCallback2<IntegralDetailListVo> callback) {
        // type is passed on as is. Values other than 1 and 2 are not checked here.
        if (mRepository != null) mRepository.getIntegralDetailList(type, page, pagecount, callback);
    }

    /** Vitality records. */
    public void getActValueList(int page, int pagecount, DataCallback2<ActValueListVo> callback) {
        if (mRepository != null) mRepository.getActValueList(page, pagecount, callback);
    }

    /** Reloads the logged-in user's info (points) into the session. */
    public void refreshUserData() {
        // There is no callback, so the caller cannot tell when, or whether, the session was
        // updated.
        if (mRepository != null) mRepository.refreshUserData();
    }
}
