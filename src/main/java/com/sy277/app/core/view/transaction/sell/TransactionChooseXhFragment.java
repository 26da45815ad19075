/*
 * Loads the user's sub-accounts for gameId in one request and lists them, with the passed xhId
 * marked as chosen through the adapter extra that TradeXhItemHolder reads. A tap either refuses an
 * account already on sale or returns the game data and the picked account to the caller and pops
 * the page. The whole list comes in one response, so load-more is off, and every non-null response
 * ends paging.
 */
package com.sy277.app.core.view.transaction.sell;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.transaction.TradeXhListVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.transaction.holder.TradeXhItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.transaction.TransactionViewModel;

/**
 * The user's sub-accounts (小号) in one game. Picking one that is not already on sale returns
 * gameid, gamename, gameicon, xh_id and xh_showname as RESULT_OK.
 */
public class TransactionChooseXhFragment extends BaseListFragment<TransactionViewModel> {

    private String gameId;
    private String gameName;
    private String gameIcon;
    /**
     * This is -1 when no account was chosen before. It is sent to the server as the string "-1"
     * and stored as the adapter's chosen id.
     */
    private int xhId = -1;

    /** Factory (the name the callers use). */
    public static TransactionChooseXhFragment k1(String gameId, String gameName, String gameIcon, int xhId) {
        TransactionChooseXhFragment fragment = new TransactionChooseXhFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameId);
        bundle.putString("gamename", gameName);
        bundle.putString("gameicon", gameIcon);
        bundle.putInt("xh_id", xhId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Arguments are read before super.initView. Because createAdapter copies xhId into the
        // adapter, xhId must hold the passed value by the time the adapter is built.
        if (getArguments() != null) {
            gameId = getArguments().getString("gameid");
            gameName = getArguments().getString("gamename");
            gameIcon = getArguments().getString("gameicon");
            xhId = getArguments().getInt("xh_id", -1);
        }
        super.initView(savedInstanceState);
        initTitle("选择小号");
        setLoadMoreEnabled(false);
        setItemListener((view, position, data) -> {
            if (data instanceof TradeXhListVo.XhVo) choose((TradeXhListVo.XhVo) data);
        });
        loadList();
    }

    private void choose(TradeXhListVo.XhVo xh) {
        // An account already on sale cannot be picked; a toast explains why, and the page stays
        // open.
        if (xh.getIs_selling() == 1) {
            ToastUtils.show("该小号已在出售中");
            return;
        }
        // The result repeats the game data received as arguments and adds the picked account's id,
        // display name and recharge total.
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameId);
        bundle.putString("gamename", gameName);
        bundle.putString("gameicon", gameIcon);
        bundle.putInt("xh_id", xh.getXh_id());
        bundle.putString("xh_showname", xh.getXh_showname());
        bundle.putString("xh_pay_total", xh.getXh_pay_total());
        // The result is set before pop so that it is delivered when this page closes.
        setFragmentResult(RESULT_OK, bundle);
        pop();
    }

    private void loadList() {
        if (mViewModel == null) return;
        mViewModel.getXhList(gameId, String.valueOf(xhId), new DataCallback<TradeXhListVo>() {
            @Override
            public void onSuccess(TradeXhListVo data) {
                showSuccess();
                // Rows are cleared first, so a null response leaves an empty list with no
                // placeholder, and an error response shows only the toast.
                clearData();
                if (data == null) return;
                if (!data.isStateOK()) {
                    ToastUtils.show(data.getMsg());
                } else if (data.getData() == null || data.getData().isEmpty()) {
                    // The placeholder row is added like a data row, and notifyAdapterChanged below
                    // redraws the list after any of the three branches.
                    addItem(new EmptyDataVo(R.mipmap.img_empty_data_1));
                } else {
                    appendList(data.getData());
                }
                setNoMore(true);
                notifyAdapterChanged();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                showError();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                refreshList();
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadList();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter.Builder()
                .register(TradeXhListVo.XhVo.class, new TradeXhItemHolder(_mActivity))
                .register(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .build();
        adapter.putExtra(R.id.tag_fragment, this);
        // The chosen id is fixed when the adapter is built. Picking a row returns and pops the
        // page instead of moving this mark.
        adapter.putExtra(TradeXhItemHolder.TAG_CHOSEN, xhId);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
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
