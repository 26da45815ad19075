/*
 * Passes list requests for activities and announcements straight to ActivityRepository, with type,
 * page and page size unchanged. While the repository is null a call is dropped, and then the
 * callback is never called.
 */
package com.sy277.app.core.vm.activity;

import android.app.Application;

import androidx.annotation.NonNull;

import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.activity.ActivityInfoListVo;
import com.sy277.app.core.source.repository.activity.ActivityRepository;
import com.sy277.app.core.vm.BaseViewModel;

/**
 * Activities (type 1 and 3) and announcements (type 2).
 */
public class ActivityViewModel extends BaseViewModel<ActivityRepository> {

    public ActivityViewModel(@NonNull Application application) {
        super(application);
    }

    public void getActivityList(int type, int page, int pagecount, DataCallback2<ActivityInfoListVo> callback) {
        if (mRepository != null) mRepository.getActivityList(type, page, pagecount, callback);
    }

    public void getAnnouncementList(int type, int page, int pagecount, DataCallback2<ActivityInfoListVo> callback) {
        if (mRepository != null) mRepository.getAnnouncementList(type, page, pagecount, callback);
    }
}
