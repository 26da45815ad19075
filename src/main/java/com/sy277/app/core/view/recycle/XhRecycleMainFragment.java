/*
 * Lists the user's games with recyclable sub-accounts in a BaseListFragment, with paging off and a
 * header link to the record list. loadGames fetches everything in one request and replaces the
 * list, or shows one empty placeholder. The adapter carries this fragment under tag_fragment.
 * onRecycleItemClick is the public entry that opens the confirm dialog, and a confirm leads to
 * recycle, which reloads through loadGames after success. Pull-to-refresh and retry also go
 * through loadGames.
 */
package com.sy277.app.core.view.recycle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.callback.DialogClickListener;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.recycle.XhGameRecycleListVo;
import com.sy277.app.core.data.model.recycle.XhGameRecycleVo;
import com.sy277.app.core.data.model.recycle.XhRecycleItemVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.recycle.holder.XhRecycleListItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.recycle.RecycleViewModel;
import com.sy277.app.core.widget.dialog.CenterDialog;
import com.sy277.app.utils.CommonUtil;

/**
 * Sub-account recycle: the user's games with the sub-accounts that can be recycled for gold;
 * "回收记录" opens the records.
 */
public class XhRecycleMainFragment extends BaseListFragment<RecycleViewModel> {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("小号回收");
        // The whole list arrives in one response, so there is no further page to load.
        setLoadMoreEnabled(false);
        recyclerView.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_f5f5f5));
        loadGames();
    }

    @Override
    protected View createHeaderView() {
        TextView records = new TextView(_mActivity);
        records.setText(getResString(R.string.huishoujilu));
        records.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_main));
        // The padding is 16 dp on each side converted to pixels, e.g. 16 × 3.0 density = 48 px.
        records.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        records.setOnClickListener(v -> start(new XhRecycleRecordListFragment()));
        return records;
    }

    private void loadGames() {
        if (mViewModel == null) return;
        mViewModel.getRecycleDetail(0, new DataCallback<XhGameRecycleListVo>() {
            @Override
            public void onSuccess(XhGameRecycleListVo vo) {
                if (vo != null) {
                    if (vo.isStateOK()) {
                        // The list is cleared first, so a reload after recycling replaces the rows
                        // rather than appending to them.
                        clearData();
                        if (vo.getData() == null || vo.getData().isEmpty()) {
                            // A null or empty list shows one placeholder row, which needs the
                            // EmptyDataVo holder registered in createAdapter.
                            addItem(new EmptyDataVo(R.mipmap.img_empty_data_1));
                        } else {
                            appendList(vo.getData());
                        }
                        // This is set after every successful load, so the list never asks for
                        // another page.
                        setNoMore(true);
                        notifyAdapterChanged();
                    } else {
                        // On a non-OK state the old rows stay as they were and only the error is
                        // shown.
                        ToastUtils.showError(_mActivity, vo.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // refreshList is called from onAfter rather than onSuccess, so it does not depend
                // on the state check above.
                refreshList();
            }
        });
    }

    /** Asks before recycling sub-account xh of game game. */
    public void onRecycleItemClick(XhGameRecycleVo game, XhRecycleItemVo xh) {
        // The message stacks the sub-account name, the game's recycle ratio and the gold gained.
        // For example, recycle_gold 50 gives a last line "+50".
        CommonUtil.createCenterDialog(_mActivity,
                "回收小号",
                xh.getXh_showname() + "\n" + getResString(R.string.huishoubilimao) + game.getRecycle_ratio() + "\n+" + xh.getRecycle_gold(),
                getResString(R.string.quxiao),
                "确认回收",
                ContextCompat.getColor(_mActivity, R.color.color_999999),
                ContextCompat.getColor(_mActivity, R.color.color_main),
                new DialogClickListener() {
                    @Override
                    public void onCancel(CenterDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(CenterDialog dialog) {
                        // The dialog is closed before the request starts; no loading indicator is
                        // shown while it runs.
                        dialog.dismiss();
                        recycle(game, xh);
                    }
                }).show();
    }

    private void recycle(XhGameRecycleVo game, XhRecycleItemVo xh) {
        if (mViewModel == null) return;
        // The request sends the sub-account username and the game id as a string. The callback is
        // raw, so onSuccess receives a plain BaseVo.
        mViewModel.submitRecycleOrder(xh.getXh_username(), String.valueOf(game.getGameid()), new DataCallback() {
            @Override
            public void onSuccess(BaseVo vo) {
                if (vo != null) {
                    if (vo.isStateOK()) {
                        ToastUtils.showSuccess(_mActivity, "回收成功");
                        // The full list is reloaded so the rows and gold amounts come back from
                        // the server rather than being edited locally.
                        loadGames();
                    } else {
                        ToastUtils.showError(_mActivity, vo.getMsg());
                    }
                }
            }
        });
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(XhGameRecycleVo.class, new XhRecycleListItemHolder(_mActivity));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // Storing this fragment on the adapter lets code holding the adapter reach
        // onRecycleItemClick.
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadGames();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        loadGames();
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
