/*
 * Builds task-centre requests and sends them through ApiRepository. Most requests go through send
 * with an api name and a reply class. Two use the private request helper, which changes the reply
 * before the caller's callback sees it. Trial games get an absolute end time from their
 * count-down, and fresh user info replaces the session's only when its uid matches. Invite data
 * goes out as an EventBus event instead of through a callback.
 */
package com.sy277.app.core.source.repository.community.task;

import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.task.TaskCenterVo;
import com.sy277.app.core.data.model.community.task.TaskItemVo;
import com.sy277.app.core.data.model.community.task.TaskSignInfoVo;
import com.sy277.app.core.data.model.community.task.TaskStatusVo;
import com.sy277.app.core.data.model.share.InviteDataVo;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.event.ResultEvent;
import com.sy277.app.net.observer.ApiObserver;
import com.sy277.app.user.UserManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Task centre requests: task status, sign-in, task lists and rewards, the user's info (points)
 * and the invite data.
 */
public class TaskRepository extends ApiRepository {

    /** The classic task centre's state; trial games get their count-down end time. */
    public void getTaskStatus(DataCallback2 callback) {
        // The hook fills in each trial game's end time before the callback runs, so the screen
        // receives times it can use directly.
        request(params("task_status"), TaskStatusVo.class, callback, vo -> {
            TaskStatusVo status = (TaskStatusVo) vo;
            // A reply with no data or no trial list passes through unchanged.
            if (status.getData() == null || status.getData().getTrial_list() == null) return;
            // The clock is read once for all games, so every end time shares the same base.
            long now = System.currentTimeMillis();
            for (TryGameItemVo.DataBean game : status.getData().getTrial_list()) {
                // Converts seconds to milliseconds, and the 1000L makes the product a long.
                // Example: now = 1,000,000 ms and count_down = 90 give an end time of 1,090,000.
                game.setEndTime(now + game.getCount_down() * 1000L);
            }
        });
    }

    public void getTaskCenterInfo(DataCallback2 callback) {
        send(params("task_center"), TaskCenterVo.class, callback);
    }

    public void getSignInfo(DataCallback2 callback) {
        send(params("task_sign_info"), TaskSignInfoVo.class, callback);
    }

    public void userSignIn(DataCallback2 callback) {
        send(params("task_sign_in"), BaseVo.class, callback);
    }

    /** type: "newbie" or "daily". */
    public void getTaskList(String type, DataCallback2 callback) {
        TreeMap<String, String> params = params("task_list");
        params.put("type", type);
        send(params, TaskItemVo.class, callback);
    }

    /** Claims a task's reward (a "learn about" task is done by claiming it). */
    public void getTaskReward(int tid, DataCallback2 callback) {
        TreeMap<String, String> params = params("task_reward");
        params.put("tid", String.valueOf(tid));
        send(params, BaseVo.class, callback);
    }

    /** The logged-in user's info from the server, which becomes the session's. */
    public void getUserInfo(DataCallback2 callback) {
        request(params("user_info"), UserInfoVo.class, callback, vo -> {
            UserInfoVo info = (UserInfoVo) vo;
            // The info is saved only for an OK reply with data whose uid is the logged-in user's.
            // A reply for an account that has since changed leaves the session alone.
            if (info.isStateOK() && info.getData() != null
                    && UserManager.getInstance().isCurrentUser(info.getData().getUid())) {
                UserManager.getInstance().saveUserInfo(info.getData());
            }
        });
    }

    /** Fetches the invite data and posts it as ResultEvent 20010 with tag (null data on failure). */
    public void getInviteData(String tag) {
        TreeMap<String, String> params = params("invite_data");
        // The observer forwards both outcomes to EventBus, and no callback is involved.
        ApiObserver<InviteDataVo> observer = new ApiObserver<InviteDataVo>(params) {
            @Override
            public void onSuccess(InviteDataVo vo) {
                EventBus.getDefault().post(new ResultEvent<>(20010, tag, vo));
            }

            @Override
            public void onError(String msg) {
                // On failure the event still goes out, with null data, so a subscriber waiting on
                // this tag hears back either way.
                EventBus.getDefault().post(new ResultEvent<InviteDataVo>(20010, tag, null));
            }
        };
        // Results are delivered on the main thread, and the observer is then handed to
        // addDisposable, as in request.
        this.<InviteDataVo>call(params, InviteDataVo.class).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }

    /**
     * A hook on the decoded reply. Unlike AccountRepository's OnOk, request runs it whatever the
     * reply's state is.
     */
    private interface Before {
        void run(BaseVo vo);
    }

    /** Like send, with before run on the reply ahead of the callback. */
    @SuppressWarnings("unchecked")
    private void request(TreeMap<String, String> params, Type type, DataCallback2 callback, Before before) {
        // Only onSuccess is overridden here. Other outcomes are left to ApiObserver, which is
        // given the callback below.
        ApiObserver<BaseVo> observer = new ApiObserver<BaseVo>(params) {
            @Override
            public void onSuccess(BaseVo vo) {
                // The hook runs first and may change vo in place, so the callback sees the changed
                // reply. before must not be null, since it is called directly.
                before.run(vo);
                if (callback != null) callback.onSuccess(vo);
            }
        };
        observer.setCallback(callback);
        this.<BaseVo>call(params, type).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }
}
