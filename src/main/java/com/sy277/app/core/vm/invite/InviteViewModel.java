package com.sy277.app.core.vm.invite;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.sy277.app.core.remote.repository.invite.BaseRequest;

public class InviteViewModel extends AbsViewModel<BaseRequest> {

    public InviteViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadInviteRecords(int page) {
        if (mRepository != null) {
            mRepository.loadInviteRecords(page);
        }
    }

    public void submitInviteCode(String inviteCode) {
        if (mRepository != null) {
            mRepository.submitInviteCode(inviteCode);
        }
    }
}
