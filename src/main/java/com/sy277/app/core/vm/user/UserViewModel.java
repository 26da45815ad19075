package com.sy277.app.core.vm.user;

import android.app.Application;

import androidx.annotation.NonNull;

import com.sy277.app.core.source.repository.user.UserRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.vm.BaseViewModel;

import java.io.File;

/**
 * Extends BaseViewModel. A null repository means every call is skipped and its callback is never
 * run.
 */
public class UserViewModel extends BaseViewModel<UserRepository> {

    public UserViewModel(@NonNull Application application) {
        super(application);
    }

    public void getUserInfo(int id, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.getUserInfo(id, callback);
        }
    }

    /**
     * Only the nickname is sent. It is forwarded without trimming or a length check.
     */
    public void updateUserInfo(String nickname, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.updateUserInfo(nickname, callback);
        }
    }

    /**
     * The File object is handed to the repository as given. Whether it exists is not checked here.
     */
    public void uploadUserAvatar(File file, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.uploadUserAvatar(file, callback);
        }
    }

}
