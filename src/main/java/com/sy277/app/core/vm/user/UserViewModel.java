/*
 * Sends profile work to the inherited repository: currency records by type, nickname change,
 * avatar upload, reloading the session user, and listing and claiming red packets. loadUserInfo is
 * the one method with no callback; it takes the uid from UserManager and passes null, leaving the
 * reply to the repository. The others forward their callback unchanged and do nothing without a
 * repository.
 */
package com.sy277.app.core.vm.user;

import android.app.Application;

import androidx.annotation.NonNull;

import com.sy277.app.core.source.repository.user.UserRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.vm.BaseViewModel;
import com.sy277.app.user.UserManager;

import java.io.File;

public class UserViewModel extends BaseViewModel<UserRepository> {

    public UserViewModel(@NonNull Application application) {
        super(application);
    }

    /** Despite its name: the platform-currency records of type 1 (income) or 2 (expense). */
    public void getUserInfo(int type, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.getCurrencyList(type, callback);
        }
    }

    public void updateUserInfo(String nickname, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.updateUserInfo(nickname, callback);
        }
    }

    /**
     * The File is passed on as given, and whether it exists is not checked here.
     */
    public void uploadUserAvatar(File file, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.uploadUserAvatar(file, callback);
        }
    }

    /** Fetches the logged-in user's info again; it becomes the session (LiveBus TAG_USER_INFO). */
    public void loadUserInfo() {
        if (mRepository != null && UserManager.getInstance().isLogin()) {
            mRepository.getUserInfo(UserManager.getInstance().getUserInfo().getUid(), null);
        }
    }

    public void getRedPackets(DataCallback2 callback) {
        if (mRepository != null) {
            mRepository.getRedPackets(callback);
        }
    }

    public void receiveRedPacket(int id, DataCallback2 callback) {
        if (mRepository != null) {
            mRepository.receiveRedPacket(id, callback);
        }
    }

}
