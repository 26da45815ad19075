/*
 * Shows the newbie task list and carries out its buttons, which the rows call back into through
 * doTask and claimReward. The list is fetched each time the page becomes visible and after each
 * successful claim, and every fetch replaces all rows at once. A successful claim also asks the
 * view model to refresh the user's data.
 */
package com.sy277.app.core.view.community.task;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.task.TaskItemVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.community.task.dialog.TaskDialog;
import com.sy277.app.core.view.community.task.holder.NewbieTaskItemHolder;
import com.sy277.app.core.view.user.UserInfoFragment;
import com.sy277.app.core.vm.community.task.TaskViewModel;

/**
 * 新手任务: the newbie tasks with their state. Tasks 1-3 (avatar, nickname, real name) are
 * done on the profile page; tasks 4 and 5 (learn about BT / discount games) are done by
 * reading their dialog to the end. A done task's reward is claimed here.
 */
public class NewbieTaskListFragment extends BaseFragment<TaskViewModel> {

    /**
     * Built in onInitView, and every load replaces its whole content.
     */
    private BaseRecyclerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_rookie;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        initActionBar(getStr(R.string.xinshourenwu));
        RecyclerView recyclerView = findView(R.id.rlv);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        // The rows find this page under tag_fragment and call doTask and claimReward on it.
        adapter = new BaseRecyclerAdapter.Builder()
                .register(TaskItemVo.DataBean.class, new NewbieTaskItemHolder(_mActivity))
                .build()
                .putExtra(R.id.tag_fragment, this);
        recyclerView.setAdapter(adapter);
        // The content state is shown at once, and the rows appear when loadTasks returns.
        showSuccess();
    }

    /** Reloads on every return, so tasks finished on the profile page show as done. */
    @Override
    protected void onSupportVisible() {
        super.onSupportVisible();
        loadTasks();
    }

    private void loadTasks() {
        if (viewModel == null) return;
        viewModel.getTaskList(new DataCallback<TaskItemVo>() {
            @Override
            public void onSuccess(TaskItemVo vo) {
                // On a null or failed response the old rows stay in place.
                if (vo == null) return;
                if (!vo.isStateOK()) {
                    ToastUtils.show(vo.getMsg());
                    return;
                }
                // All rows are replaced, and a null data list leaves the list empty.
                adapter.clear();
                if (vo.getData() != null) adapter.addAll(vo.getData());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** The "to do" button of a task. */
    public void doTask(TaskItemVo.DataBean task) {
        // Logged-out taps stop here. A tid outside 1 to 5 matches no case and does nothing.
        if (!checkLogin()) return;
        switch (task.getTid()) {
            case 1:
            case 2:
            case 3:
                start(new UserInfoFragment());
                break;
            case 4:
            case 5:
                // TaskDialog's pictures: 14 about BT games, 15 about discount games.
                new TaskDialog(_mActivity, bean -> claimReward(bean.getTid())).show(task.getTid() == 4 ? 14 : 15, task);
                break;
        }
    }

    public void claimReward(int tid) {
        // Returns without a word when there is no view model or the user is not logged in.
        if (viewModel == null || !checkLogin()) return;
        viewModel.claimReward(tid, new DataCallback<BaseVo>() {
            @Override
            public void onSuccess(BaseVo vo) {
                if (vo != null && vo.isStateOK()) {
                    ToastUtils.showSuccess(getStr(R.string.lingquchenggong));
                    // After a success the user's data is refreshed and the task list reloaded, so
                    // the task's new state from the server shows.
                    viewModel.refreshUserData();
                    loadTasks();
                } else {
                    // Falls back to the lingqushibai string when there is no response or it
                    // carries no message.
                    ToastUtils.showError(vo == null || vo.getMsg() == null ? getStr(R.string.lingqushibai) : vo.getMsg());
                }
            }
        });
    }
}
