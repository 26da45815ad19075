/*
 * Drives the invite screen through InviteRepository: fetching invite data, loading pages of invite
 * records and submitting an invite code. Record pages are published through the inviteRecords
 * LiveData rather than a callback. The other two calls use a tag or a callback that the caller
 * supplies.
 */
package com.sy277.app.core.vm.invite;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.mvvm.base.AbsViewModel;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.share.InviteRecordListVo;
import com.sy277.app.core.remote.repository.invite.InviteRepository;

public class InviteViewModel extends AbsViewModel<InviteRepository> {

    /** The last page of invited friends loaded by loadInviteRecords. */
    public final MutableLiveData<InviteRecordListVo> inviteRecords = new MutableLiveData<>();

    public InviteViewModel(@NonNull Application application) {
        super(application);
    }

    /** The invite data comes back as ResultEvent 20010 with tag (BaseFragment.onInviteReceived). */
    public void getInviteData(String tag) {
        if (mRepository != null) {
            mRepository.getInviteData(tag);
        }
    }

    /**
     * Requests the given page with a fixed page size of 12. Only a successful result replaces
     * inviteRecords, so a failed load leaves the previous page in place. setValue must run on the
     * main thread.
     */
    public void loadInviteRecords(int page) {
        if (mRepository != null) {
            mRepository.loadInviteRecords(page, 12, new DataCallback<InviteRecordListVo>() {
                @Override
                public void onSuccess(InviteRecordListVo vo) {
                    inviteRecords.setValue(vo);
                }
            });
        }
    }

    public void submitInviteCode(String inviteCode, DataCallback2 callback) {
        if (mRepository != null) {
            mRepository.submitInviteCode(inviteCode, callback);
        }
    }
}
