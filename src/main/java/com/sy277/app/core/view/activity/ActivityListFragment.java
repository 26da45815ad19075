/*
 * Shows one paged list of activity or announcement entries chosen by the type argument; on reload,
 * types 1 and 3 use getActivityList and type 2 uses getAnnouncementList, and each type gets its
 * own row holder. First load, retry and pull-to-refresh all go through reload, which resets page
 * to 1, while onLoadMore advances page and fetches the next 12 rows. Each response goes to
 * handleListResult, which replaces the rows on page 1 and appends them otherwise, and refreshList
 * then runs in onFinish. Tapping a row opens its url in BrowserActivity.
 */
package com.sy277.app.core.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.config.AppConstants;
import com.sy277.app.core.data.model.activity.ActivityInfoListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.activity.holder.ActivityListItemHolder;
import com.sy277.app.core.view.activity.holder.ActivityNewListItemHolder;
import com.sy277.app.core.view.activity.holder.AnnouncementListItemHolder;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.activity.ActivityViewModel;

public class ActivityListFragment extends BaseListFragment<ActivityViewModel> {
    /**
     * Current page, starting at 1: reload sets it to 1, loadMore increments it before requesting,
     * and handleListResult sets it to -1 when a later page comes back empty.
     */
    private int page=1;
    /**
     * List kind from the arguments, where 1 and 3 are activities and 2 is announcements; it picks
     * the request, the row holder and the state-event tag.
     */
    private int type;
    private int pageSize = 12;


    public ActivityListFragment() {
    }

    private void loadActivityList() {
        // handleListResult reads the page field, so page must already hold the requested page when
        // this response arrives.
        mViewModel.getActivityList(type, page, pageSize, new DataCallback<ActivityInfoListVo>() {
            @Override
            public void onSuccess(ActivityInfoListVo data) {
                handleListResult(data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshList();
            }
        });
    }


    private void loadAnnouncementList() {
        mViewModel.getAnnouncementList(type, page, pageSize, new DataCallback<ActivityInfoListVo>() {
            @Override
            public void onSuccess(ActivityInfoListVo data) {
                handleListResult(data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshList();
            }
        });
    }


    private void loadMore() {
        // With no view model nothing is requested and page stays unchanged.
        if (mViewModel == null) return;
        // Incremented first so the request and handleListResult both see the new page; after page
        // 1, for example, this asks for page 2 with 12 rows.
        page++;
        if (type == 1) {
            loadActivityList();
        } else if (type == 2) {
            loadAnnouncementList();
        }
    }

    private void reload() {
        if (mViewModel == null) return;
        page=1;
        // Type 3 shares the activity request; only its row holder differs.
        if (type == 1 || type == 3) {
            loadActivityList();
        } else if (type == 2) {
            loadAnnouncementList();
        }
    }

    private void onItemClicked(View view, int position, Object data) {
        // Only DataBean rows navigate; null data and the EmptyDataVo placeholder row are ignored.
        if (data == null) return;
        if (data instanceof ActivityInfoListVo.DataBean) {
            ActivityInfoListVo.DataBean info = (ActivityInfoListVo.DataBean) data;
            BrowserActivity.start(_mActivity, info.getUrl());
        }
    }

    public static ActivityListFragment newInstance(int type) {
        ActivityListFragment fragment = new ActivityListFragment();
        Bundle bundle = new Bundle();
        // Read back in initView under the same "type" key.
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void handleListResult(ActivityInfoListVo data) {
        if (data == null) return;
        if (data.isStateOK()) {
            // OK response with no rows: on page 1 the list is cleared and a single EmptyDataVo
            // placeholder is shown, while on a later page the existing rows stay and page becomes
            // -1; either way load-more is switched off.
            if (data.getData() == null || data.getData().isEmpty()) {
                //数据为空
                if (page == 1) {
                    clearData();
                    addItemAndNotify(new EmptyDataVo(R.mipmap.img_empty_data_1));
                }else{
                    page = -1;
                }
                setNoMore(true);
                return;
            }
            // Page 1 replaces the old rows, so a refresh does not duplicate them; later pages
            // append.
            if (page == 1) {
                clearData();
            }
            appendList(data.getData());
        } else {
            // A non-OK state only shows the server message, and the rows stay as they were.
            ToastUtils.show(_mActivity, data.getMsg());
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadMore();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // type is read before super.initView so that it is already set for the base setup, since
        // createAdapter and getStateEventTag branch on it.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        super.initView(savedInstanceState);
        setTitleText(getStringRes(R.string.huodonggonggao));

        setItemListener((view, position, data) -> onItemClicked(view, position, data));
        recyclerView.setBackgroundColor(_mActivity.getResources().getColor(R.color.colorF4));
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        BaseItemHolder itemHolder;
        // Type 1 uses ActivityListItemHolder, type 2 AnnouncementListItemHolder, and any other
        // value, such as 3, ActivityNewListItemHolder; all of them bind
        // ActivityInfoListVo.DataBean.
        if (type == 1) {
            itemHolder = new ActivityListItemHolder(_mActivity);
        } else if (type == 2) {
            itemHolder = new AnnouncementListItemHolder(_mActivity);
        } else {
            itemHolder = new ActivityNewListItemHolder(_mActivity);
        }
        builder.register(ActivityInfoListVo.DataBean.class, itemHolder);
        // Needed for the placeholder row that handleListResult adds when page 1 is empty.
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected void onFirstLoad() {
        super.onFirstLoad();
        reload();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        reload();
    }

    @Override
    public int getPageSize() {
        // The same 12 that every request sends.
        return pageSize;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reload();
    }

    @Override
    protected void lazyInit() {
        super.lazyInit();
    }

    @Override
    public Object getStateEventKey() {
        return AppConstants.KEY_ACTIVITY_LIST;
    }

    @Override
    protected String getStateEventTag() {
        // The type as text, such as "2" for the announcement tab, tells apart instances that share
        // KEY_ACTIVITY_LIST.
        return String.valueOf(type);
    }

 

    @Override
    protected boolean hasStatusBar() {
        return true;
    }
}
