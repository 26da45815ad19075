/*
 * Shows one category of messages, picked by the "message_type" argument. Type 2 (interactive)
 * pages through the server via MessageViewModel, with a page counter, pull-to-refresh and
 * load-more. Types 1, 3 and 4 read every stored row of that type from MessageDataManager on a
 * worker thread, then swap the adapter contents on the UI thread. Server items are turned into
 * MessageData so both sources fill the same adapter. The chosen type is also handed back as the
 * fragment result.
 */
package com.sy277.app.core.view.message;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.adapter.AdapterFactory;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.config.AppConstants;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.message.InteractiveMessageListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.vm.message.MessageViewModel;
import com.sy277.app.data.db.message.MessageData;
import com.sy277.app.data.db.message.MessageDataManager;
import com.sy277.app.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends BaseListFragment<MessageViewModel> {
    /**
     * Set from the arguments in initView; if it stays 0, loadByType loads nothing and no title is
     * set.
     */
    private int messageType = 0;//消息类型 1：客服消息 2：互动消息 3：系统消息 4:游戏动态

    /**
     * One-based page for type 2. It becomes -1 once a later page returns no data, which blocks
     * onLoadMore until onRefresh sets it back to 1.
     */
    private int page = 1;
    private int pageSize = 12;

    /**
     * Page 1 clears the list before appending, so a refresh replaces the list rather than adding
     * to it. A non-OK reply only shows its message and leaves the list unchanged.
     */
    private void loadMessages() {
        if (viewModel != null) {
            viewModel.requestMessagePage(page,
                    pageSize
                    , new DataCallback<InteractiveMessageListVo>() {
                        @Override
                        public void onSuccess(InteractiveMessageListVo vo) {
                            refreshList();
                            if (vo != null) {
                                if (vo.isStateOK()) {
                                    if (vo.getData() != null) {
                                        if (page == 1)
                                            clearData();
                                        List<MessageData> list = convertToMessageItems(vo.getData());
                                        appendList(list);
                                    } else {
                                        //无数据
                                        if (page == 1) {
                                            clearData();
                                            addItemAndNotify(new EmptyDataVo(R.mipmap.img_empty_data_1));
                                        } else {
                                            // Empty data on page 2 or later means the end was
                                            // passed; -1 makes the next onLoadMore return early.
                                            page = -1;
                                        }
                                        setNoMore(true);
                                    }
                                } else {
                                    ToastUtils.show(_mActivity, vo.getMsg());
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            refreshList();
                        }

                        @Override
                        public void onStart() {
                            // A new first page may have more items again, so the end marker from
                            // an earlier run is cleared.
                            if (page == 1) {
                                setNoMore(false);
                            }
                        }
                    });
        }
    }

    private void loadGameDynamics() {
        loadDataAsync(4);
    }

    private void loadCustomerService() {
        loadDataAsync(1);
    }

    /**
     * The query runs on a new thread, and its result is posted back to the UI thread in
     * queryMessagesAndShow.
     */
    private void loadDataAsync(final int messageType){
        showLoading();
        Runnable workRunnable = () -> queryMessagesAndShow(messageType);
        new Thread(workRunnable).start();
    }

    @NonNull
    private List<MessageData> convertToMessageItems(List<InteractiveMessageListVo.DataBean> list) {
        List<MessageData> items = new ArrayList<>();
        for (InteractiveMessageListVo.DataBean dataBean : list) {
            MessageData item = new MessageData();
            item.setCid(dataBean.getCid());
            item.setQid(dataBean.getQid());
            item.setType(dataBean.getType());
            item.setStatus(1);
            CommunityInfoVo communityInfo = dataBean.getCommunity_info();
            item.setTitle(communityInfo != null ? (dataBean.getType() == 1 ? (communityInfo.getUser_nickname() + getStringRes(R.string.zanlewodedianping))
                    : dataBean.getType() == 2 ? (communityInfo.getUser_nickname() + getStringRes(R.string.huifulewo))
                    : dataBean.getType() == 3 ? (communityInfo.getUser_nickname() + getStringRes(R.string.zanlewodehuifu))
                    : dataBean.getType() == 4 ? (communityInfo.getUser_nickname() + getStringRes(R.string.zanlewodehuida)) : "") : "");
            item.setContent(dataBean.getContent());
            item.setTime(dataBean.getAdd_time());
            item.setMsgType(2);
            item.setRead(1);
            // Every interaction is about a comment or an answer, which "view original" opens.
            item.setHasAction(1);
            // The logged-in user is fetched for each item; if there is none, uid is -1.
            UserInfoVo.DataBean userInfo = UserManager.getInstance().getUserInfo();
            try {
                if (userInfo != null) item.setUid(userInfo.getUid());
                else item.setUid(-1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            items.add(item);
        }
        return items;
    }

    private void loadSystemMessages() {
        loadDataAsync(3);
    }

    /**
     * Only type 2 turns on refresh and load-more, because the local types load their whole list at
     * once.
     */
    private void loadByType() {
        if (messageType == 1) {//客服消息
            loadCustomerService();
        } else if (messageType == 2) {//互动消息
            setPullRefreshEnabled(true);
            setLoadMoreEnabled(true);
            page = 1;
            loadMessages();
        } else if (messageType == 3) {//系统消息
            loadSystemMessages();
        } else if (messageType == 4) {//游戏动态
            loadGameDynamics();
        }
    }

    /**
     * Runs on the worker thread; only the adapter update moves to the UI thread.
     */
    private void queryMessagesAndShow(int messageType) {
        final List<MessageData> list = MessageDataManager.getInstance().queryByType(messageType);
        _mActivity.runOnUiThread(()-> updateAdapter(list));
    }

    /**
     * Replaces the whole list each time. An empty result shows the empty-data placeholder, so the
     * screen never stays blank.
     */
    private void updateAdapter(List<MessageData> list) {
        hideLoading();
        adapter.clear();
        if (!list.isEmpty()) {
            adapter.addAll(list);
        } else {
            adapter.addData(new EmptyDataVo(R.mipmap.img_empty_data_1));
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    /**
     * The type goes in the arguments, so it survives recreation and is read back in initView.
     */
    public static MessageListFragment newInstance(int messageType) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("message_type", messageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (messageType == 2) {
            if (page < 0) return;
            page++;
            loadMessages();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Must run before super.initView, since the adapter it creates reads messageType.
        if (getArguments() != null)
            messageType = getArguments().getInt("message_type", messageType);
        super.initView(savedInstanceState);
        setTitle("");
        setPullRefreshEnabled(false);
        setLoadMoreEnabled(false);

        switch (messageType) {
            case 1:
                setTitleRight(getStringRes(R.string.kefuxiaoxi));
                break;
            case 2:
                setTitleRight(getStringRes(R.string.hudongxiaoxi));
                break;
            case 3:
                setTitleRight(getStringRes(R.string.xitongxiaoxi));
                break;
            case 4:
                setTitleRight(getStringRes(R.string.youxidongtai));
                break;
            default:
                break;
        }
        // The messages are loaded in onFirstLoad.

        Bundle bundle = new Bundle();
        bundle.putInt("message_type", messageType);
        setFragmentResult(RESULT_OK, bundle);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter adapter = AdapterFactory.getInstance().buildMessageAdapter(_mActivity);
        // The message adapter gets the type and this fragment as extras for its item handling.
        adapter.putExtra(R.id.tag_first, messageType);
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }


    @Override
    protected void onFirstLoad() {
        super.onFirstLoad();
        loadByType();
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        if (messageType == 2) {
            page = 1;
            loadMessages();
        }
    }

    @Override
    public Object getStateEventKey() {
        return AppConstants.MESSAGE_LIST_TAG;
    }
}
