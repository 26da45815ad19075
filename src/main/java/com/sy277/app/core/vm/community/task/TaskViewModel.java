package com.sy277.app.core.vm.community.task;

import android.app.Application;

import androidx.annotation.NonNull;

import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.task.TaskCenterVo;
import com.sy277.app.core.data.model.community.task.TaskItemVo;
import com.sy277.app.core.data.model.community.task.TaskSignInfoVo;
import com.sy277.app.core.data.model.community.task.TaskStatusVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.source.repository.community.task.TaskRepository;
import com.sy277.app.core.vm.BaseViewModel;

/**
 * Task centre (classic and new): task status, daily sign-in, newbie and daily tasks with
 * their rewards, the user's points and the invite data.
 */
public class TaskViewModel extends BaseViewModel<TaskRepository> {

    public TaskViewModel(@NonNull Application application) {
        super(application);
    }

    public void getTaskStatus(DataCallback2<TaskStatusVo> callback) {
        // Every call is dropped without calling back while mRepository is null.
        if (mRepository != null) mRepository.getTaskStatus(callback);
    }

    public void getTaskCenterInfo(DataCallback2<TaskCenterVo> callback) {
        if (mRepository != null) mRepository.getTaskCenterInfo(callback);
    }

    public void getSignInfo(DataCallback2<TaskSignInfoVo> callback) {
        if (mRepository != null) mRepository.getSignInfo(callback);
    }

    public void userSignIn(DataCallback2<BaseVo> callback) {
        if (mRepository != null) mRepository.userSignIn(callback);
    }

    /** The newbie tasks. */
    public void getTaskList(DataCallback2<TaskItemVo> callback) {
        // The tag "newbie" or "daily" is the only difference between this and getDailyTaskList.
        if (mRepository != null) mRepository.getTaskList("newbie", callback);
    }

    public void getDailyTaskList(DataCallback2<TaskItemVo> callback) {
        if (mRepository != null) mRepository.getTaskList("daily", callback);
    }

    /** Claims the reward of a done newbie task. */
    public void submitTask(int tid, DataCallback2<BaseVo> callback) {
        // submitTask, claimReward and getTaskReward all send the same getTaskReward request. Only
        // the caller differs.
        if (mRepository != null) mRepository.getTaskReward(tid, callback);
    }

    /** Claims a newbie task's reward; a "learn about" task is done by this. */
    public void claimReward(int tid, DataCallback2<BaseVo> callback) {
        if (mRepository != null) mRepository.getTaskReward(tid, callback);
    }

    /** Claims a daily task's reward. */
    public void getTaskReward(int tid, DataCallback2<BaseVo> callback) {
        if (mRepository != null) mRepository.getTaskReward(tid, callback);
    }

    /** Reloads the user's info (points, vitality) into the session. */
    public void getUserInfo(DataCallback2<UserInfoVo> callback) {
        if (mRepository != null) mRepository.getUserInfo(callback);
    }

    public void refreshUserData() {
        // Passes a null callback, so the repository must accept null. The result shows only in the
        // session.
        getUserInfo(null);
    }

    /** The invite data comes back as ResultEvent 20010 with tag. */
    public void getInviteData(String tag) {
        // There is no callback. Listeners must compare the tag to pick out their own 20010 event.
        if (mRepository != null) mRepository.getInviteData(tag);
    }
}
