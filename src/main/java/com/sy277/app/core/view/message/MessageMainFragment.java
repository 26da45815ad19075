/*
 * Keeps a four-row list of message categories current: each row has an unread count and a
 * subtitle. Rows other than type 2 are filled by showStoredMessages from MessageDataManager.
 * syncMessages feeds that store from the network on first load, and onSupportVisible re-reads it.
 * Row 2 is filled by showInteractions from one live page of interaction messages. That page is
 * compared against a per-user timestamp in SharedPreferences, which openCategory resets to the
 * current time.
 */
package com.sy277.app.core.view.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.srdz.zdy8.R;
import com.sy277.app.adapter.MessageAdapter;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.message.InteractiveMessageListVo;
import com.sy277.app.core.data.model.message.MessageListVo;
import com.sy277.app.core.data.model.message.TabMessageVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.vm.message.MessageViewModel;
import com.sy277.app.data.db.message.MessageData;
import com.sy277.app.data.db.message.MessageDataManager;
import com.sy277.app.user.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre: the four categories with their newest message and unread count. New
 * customer-service and system messages are fetched into the local store on first show; the
 * interaction category counts the messages newer than the last time its list was opened.
 */
public class MessageMainFragment extends BaseFragment<MessageViewModel> {

    /**
     * Only page 1 of this size is requested. The interaction count therefore covers just that one
     * page, at most 12 items if the server honours the size.
     */
    private static final int INTERACTION_PAGE_SIZE = 12;

    private final List<TabMessageVo> tabs = new ArrayList<>();
    private MessageAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initActionBar("消息中心");
        tabs.add(new TabMessageVo(1, R.mipmap.ic_message_tab_common, getStr(R.string.kefuxiaoxi), 0));
        // Row order matters: showInteractions writes to tabs.get(1), which must stay this type-2
        // row.
        tabs.add(new TabMessageVo(2, R.mipmap.ic_message_tab_comment, getStr(R.string.hudongxiaoxi), 1));
        tabs.add(new TabMessageVo(3, R.mipmap.ic_message_tab_system, getStr(R.string.xitongxiaoxi), 0));
        tabs.add(new TabMessageVo(4, R.mipmap.ic_message_tab_game, getStr(R.string.youxidongtai), 0));
        XRecyclerView list = findViewById(R.id.recycler_view);
        list.setPullRefreshEnabled(false);
        list.setLoadingMoreEnabled(false);
        list.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new MessageAdapter(_mActivity, tabs);
        adapter.setListener((v, pos, item) -> openCategory((TabMessageVo) item));
        list.setAdapter(adapter);
    }

    @Override
    protected void onFirstLoad() {
        super.onFirstLoad();
        syncMessages();
    }

    /** Back from a category list: its messages may have been read. */
    @Override
    protected void onSupportVisible() {
        super.onSupportVisible();
        showStoredMessages();
    }

    private void openCategory(TabMessageVo tab) {
        if (tab.getMessageType() == 2) {
            // The stored time is in seconds, the same unit as the add_time compared in
            // showInteractions. The badge is also cleared here at once, without waiting for a new
            // fetch.
            prefs().edit().putLong(seenKey(), System.currentTimeMillis() / 1000).apply();
            tab.setUnReadCount(0);
            adapter.notifyDataSetChanged();
        }
        start(MessageListFragment.newInstance(tab.getMessageType()));
    }

    private void syncMessages() {
        // Without a view model nothing is fetched, so the rows keep whatever showStoredMessages
        // last put there.
        if (viewModel == null) return;
        MessageDataManager manager = MessageDataManager.getInstance();
        // Customer-service messages are asked for after the newest stored id of type 1. This
        // request is made even when logged out. Counts are then recomputed from the store, not
        // from the response itself.
        viewModel.requestKefuMessages(manager.lastMsgId(1), new DataCallback<MessageListVo>() {
            @Override
            public void onSuccess(MessageListVo vo) {
                if (vo != null && vo.isStateOK() && vo.getData() != null) {
                    manager.saveAll(1, vo.getData());
                    showStoredMessages();
                }
            }
        });
        // When logged out, only type 1 is refreshed; the system messages and the interaction page
        // both need a user.
        if (!isLoggedIn()) return;
        viewModel.requestMessages(new DataCallback<MessageListVo>() {
            @Override
            public void onSuccess(MessageListVo vo) {
                if (vo != null && vo.isStateOK() && vo.getData() != null) {
                    manager.saveAll(3, vo.getData());
                    showStoredMessages();
                }
            }
        });
        viewModel.requestMessagePage(1, INTERACTION_PAGE_SIZE, new DataCallback<InteractiveMessageListVo>() {
            @Override
            public void onSuccess(InteractiveMessageListVo vo) {
                // An empty page leaves row 2 untouched, which also keeps showInteractions from
                // calling get(0) on an empty list.
                if (vo != null && vo.isStateOK() && vo.getData() != null && !vo.getData().isEmpty()) {
                    showInteractions(vo.getData());
                }
            }
        });
    }

    /** Categories 1, 3 and 4: the newest stored message and the unread count. */
    private void showStoredMessages() {
        // This returns when the adapter has not been created yet, so nothing is counted or
        // redrawn.
        if (adapter == null) return;
        MessageDataManager manager = MessageDataManager.getInstance();
        for (TabMessageVo tab : tabs) {
            // Row 2 is skipped here because its count comes from the server page, not from the
            // local store.
            if (tab.getMessageType() == 2) continue;
            List<MessageData> list = manager.queryByType(tab.getMessageType());
            int unread = 0;
            for (MessageData data : list) {
                // Any status other than 1 counts as unread. Example: stored statuses 1, 0, 1, 2
                // give an unread count of 2.
                if (data.getReadStatus() != 1) unread++;
            }
            tab.setUnReadCount(unread);
            // The first element of queryByType's result is used as the subtitle, so the row shows
            // whatever that query returns first.
            tab.setSubTitle(list.isEmpty() ? getStr(R.string.zanwu) : summary(list.get(0)));
        }
        adapter.notifyDataSetChanged();
    }

    private void showInteractions(List<InteractiveMessageListVo.DataBean> list) {
        // With no saved time the default is 0, so every item with a positive add_time counts.
        // Example: seen 1000 and add_times 1200, 900, 1001 give unread 2.
        long seen = prefs().getLong(seenKey(), 0);
        int unread = 0;
        for (InteractiveMessageListVo.DataBean data : list) {
            if (data.getAdd_time() > seen) unread++;
        }
        TabMessageVo tab = tabs.get(1);
        tab.setUnReadCount(unread);
        tab.setSubTitle(list.get(0).getContent());
        adapter.notifyDataSetChanged();
    }

    private static String summary(MessageData data) {
        // The title is preferred; the content is used when the title is null or empty.
        return TextUtils.isEmpty(data.getTitle()) ? data.getContent() : data.getTitle();
    }

    private SharedPreferences prefs() {
        return _mActivity.getSharedPreferences("message_center", Context.MODE_PRIVATE);
    }

    /** Per user: the time (seconds) the interaction list was last opened. */
    private static String seenKey() {
        UserInfoVo.DataBean user = UserManager.getInstance().getUserInfo();
        // Without a logged-in user the key ends in -1, so all logged-out use shares one timestamp.
        return "interaction_seen_" + (user == null ? -1 : user.getUid());
    }
}
