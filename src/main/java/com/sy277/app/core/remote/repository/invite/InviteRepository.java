package com.sy277.app.core.remote.repository.invite;

import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.share.InviteDataVo;
import com.sy277.app.core.data.model.share.InviteRecordListVo;
import com.sy277.app.core.event.ResultEvent;
import com.sy277.app.net.observer.ApiObserver;

import org.greenrobot.eventbus.EventBus;

import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Invite friends: the invite data (totals and share texts), the invited friends, and entering a
 * friend's invite code.
 */
public class InviteRepository extends ApiRepository {

    /** Fetches the invite data and posts it as ResultEvent 20010 with tag (null data on failure). */
    public void getInviteData(String tag) {
        TreeMap<String, String> params = params("invite_data");
        // The result goes out on EventBus, not through a callback. Listeners pick their answer by
        // code 20010 and the tag they passed in.
        ApiObserver<InviteDataVo> observer = new ApiObserver<InviteDataVo>(params) {
            @Override
            public void onSuccess(InviteDataVo vo) {
                EventBus.getDefault().post(new ResultEvent<>(20010, tag, vo));
            }

            @Override
            public void onError(String msg) {
                // A failure posts the same code and tag with null data, so every listener must
                // handle a null payload.
                EventBus.getDefault().post(new ResultEvent<InviteDataVo>(20010, tag, null));
            }
        };
        // Observing on the main thread makes both posts happen there, and so do subscribers using
        // EventBus's default posting mode.
        this.<InviteDataVo>call(params, InviteDataVo.class).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }

    /** One page of the invited friends → InviteRecordListVo. */
    public void loadInviteRecords(int page, int pageSize, DataCallback2 callback) {
        TreeMap<String, String> params = params("invite_records");
        params.put("page", String.valueOf(page));
        // pageSize is sent under the name pagecount.
        params.put("pagecount", String.valueOf(pageSize));
        send(params, InviteRecordListVo.class, callback);
    }

    /** Enters the invite code of the friend who invited this user (once per user) → BaseVo. */
    public void submitInviteCode(String code, DataCallback2 callback) {
        TreeMap<String, String> params = params("invite_submit");
        // code is sent as given, with no check here.
        params.put("code", code);
        send(params, BaseVo.class, callback);
    }
}
