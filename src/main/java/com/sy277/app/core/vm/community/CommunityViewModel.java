package com.sy277.app.core.vm.community;

import android.app.Application;

import androidx.annotation.NonNull;

import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.community.CommunityUserVo;
import com.sy277.app.core.data.model.game.GameListVo;
import com.sy277.app.core.source.repository.community.CommunityRepository;
import com.sy277.app.core.vm.BaseViewModel;

/**
 * Community screens: a user's profile and game footprint, the games a user played.
 */
public class CommunityViewModel extends BaseViewModel<CommunityRepository> {

    public CommunityViewModel(@NonNull Application application) {
        super(application);
    }

    public void getCommunityUserInfo(int uid, DataCallback2<CommunityUserVo> callback) {
        if (mRepository != null) mRepository.getCommunityUserInfo(uid, callback);
    }

    public void getUserGameFootprint(int uid, int page, int pagecount, DataCallback2<GameListVo> callback) {
        if (mRepository != null) mRepository.getUserGameFootprint(uid, page, pagecount, callback);
    }

    public void getUserPlayGameList(int uid, int page, int pagecount, DataCallback2<GameListVo> callback) {
        if (mRepository != null) mRepository.getUserPlayGameList(uid, page, pagecount, callback);
    }
}
