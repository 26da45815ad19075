/*
 * Shows the download tasks held by DownloadHelper, with a header button that toggles a manage
 * mode. loadDownloads rebuilds both downloadList and the adapter rows from getAllTasks, stamping
 * each task with the current mode. toggleEditMode flips the mode on those same objects in place.
 * deleteDownload removes a task and its file, then reloads. Rows are redrawn on resume, when the
 * fragment is unhidden and on ResultEvent 20030; paging and pull-to-refresh are off.
 */
package com.sy277.app.core.view.game;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.event.ResultEvent;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.util.helper.FileUtil;
import com.sy277.app.core.view.game.holder.GameDownloadItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.download.DownBeanVo;
import com.sy277.app.download.DownloadHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GameDownloadManagerFragment extends BaseListFragment {

    private boolean isEditing = false;
    /**
     * Holds the DownBeanVo objects that loadDownloads passes to appendList, so toggleEditMode can
     * flip their manager flag without reloading.
     */
    private List<DownBeanVo> downloadList = new ArrayList<>();

    private void toggleEditMode(TextView itemTitle, View v) {
        isEditing = !isEditing;
        // The header reads guanli in normal mode and quxiao while editing.
        itemTitle.setText(getStringRes(isEditing ? R.string.quxiao : R.string.guanli));
        // With no tasks, only the flag and header text change and the adapter is not notified.
        if (downloadList != null && !downloadList.isEmpty()) {
            for (DownBeanVo vo : downloadList) {
                vo.setManager(isEditing);
            }
            notifyAdapterChanged();
        }
    }

    private void loadDownloads() {
        DownloadHelper.INSTANCE.clearAll();
        // Both the local list and the adapter data are emptied first, so repeated calls, such as
        // after a delete, do not duplicate rows.
        downloadList.clear();
        clearData();
        List<DownBeanVo> list = DownloadHelper.INSTANCE.getAllTasks();
        if (list != null && list.size() > 0) {
            for (DownBeanVo vo : list) {
                // New items take the current mode, so reloading while editing keeps the rows in
                // manage mode.
                vo.setManager(isEditing);
            }
            downloadList.addAll(list);
            appendList(downloadList);
        } else {
            addItemAndNotify(new EmptyDataVo(R.mipmap.img_empty_data_1));
        }
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        dismissLoading();
        setTitleText(getStringRes(R.string.wodexiazai));
        setLoadMoreEnabled(false);
        setPullRefreshEnabled(false);
        loadDownloads();

        // Once the list is built, posts a ResultEvent with code 20021 on the default EventBus.
        EventBus.getDefault().post(new ResultEvent<>(20021));
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(DownBeanVo.class, new GameDownloadItemHolder(_mActivity));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));

        BaseRecyclerAdapter adapter = builder.build();
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected View createHeaderView() {
        TextView headerText = new TextView(_mActivity);
        headerText.setText(getStringRes(R.string.guanli));
        headerText.setPadding((int) (8f * density), 0, (int) (8f * density), 0);
        headerText.setTextSize(14f);
        headerText.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_1b1b1b));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (24f * density)
        );
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(0, 0, (int) (6f * density), 0);
        headerText.setLayoutParams(params);

        headerText.setOnClickListener(v -> {
            toggleEditMode(headerText, v);
        });
        return headerText;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(ResultEvent event) {
        super.onEvent(event);
        if (event.getCode() == 20030) {
            notifyAdapterChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            notifyAdapterChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyAdapterChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        DownloadHelper.INSTANCE.clearAll();
    }

    /**
     * The task is removed by its taskId. The toast appears only when FileUtil.delete returns true
     * for vo.path, and the list is reloaded whether or not the file was deleted.
     */
    public void deleteDownload(DownBeanVo vo) {
        DownloadHelper.INSTANCE.removeDownload(vo.taskId);
        if (FileUtil.delete(vo.path)) {
            ToastUtils.showToast(_mActivity, getStringRes(R.string.bendiwenjianshanchuchenggong));
        }
        loadDownloads();
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
