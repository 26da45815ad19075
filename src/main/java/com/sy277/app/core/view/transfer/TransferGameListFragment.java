/*
 * Shows the transfer details of one game, loaded through the view model with the game id taken
 * from the fragment arguments. Each load rebuilds a mixed list: the game info row, a row with the
 * user's points, then one row per reward, each drawn by the holder registered for its class. The
 * first load runs in initView, and retry, reload and refresh repeat the same load. Picking a
 * reward opens an action page for request 200; a 202 result from it is passed back to this page's
 * own caller and this page closes.
 */
package com.sy277.app.core.view.transfer;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.config.AppConstants;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.transfer.TransferCountVo;
import com.sy277.app.core.data.model.transfer.TransferGameItemVo;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.transfer.holder.TransferCountHolder;
import com.sy277.app.core.view.transfer.holder.TransferGameHolder;
import com.sy277.app.core.view.transfer.holder.TransferItemHolder;
import com.sy277.app.core.vm.transfer.TransferViewModel;

public class TransferGameListFragment extends BaseListFragment<TransferViewModel> {
    /**
     * Read from the "gameid" argument in initView, before the first load; Bundle.getInt gives 0
     * when the key is missing.
     */
    private int gameId;
    /**
     * Set only when a load returns game info; until then openRewardAction passes null as the name.
     */
    private String gameName;

    /**
     * Does nothing when there is no view model, so the list keeps whatever it showed before.
     */
    private void loadTransferData() {
        if (mViewModel != null) {
            mViewModel.getTransferDetail(gameId, new DataCallback<TransferGameItemVo>() {
                @Override
                public void onSuccess(TransferGameItemVo vo) {
                    if (vo != null) {
                        if (vo.isStateOK()) {
                            TransferGameItemVo.DataBean data = vo.getData();

                            // The list is cleared only on an OK response, so a repeated load
                            // replaces the rows instead of adding to them, while a failed one
                            // keeps the old rows.
                            clearData();
                            if (data != null) {
                                if (data.getGameinfo() != null) {
                                    addItem(data.getGameinfo());
                                    gameName = data.getGameinfo().getGamename();
                                    setTitleText(gameName);
                                }
                                // The points row is added even when game info is missing, so the
                                // list is never left without it once data arrives.
                                addItem(new TransferCountVo(data.getUser_points()));
                                if (data.getTransfer_reward_list() != null) {
                                    appendList(data.getTransfer_reward_list());
                                }
                            }
                        } else {
                            ToastUtils.show(_mActivity, vo.getMsg());
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // Redraws the rows once onSuccess has rebuilt them.
                    refreshList();
                }
            });
        }
    }




    @Override
    public Object getStateEventKey() {
        return AppConstants.EVENT_KEY_TRANSFER_GAME;
    }

    /**
     * These keys must match the ones initView reads back.
     */
    public static TransferGameListFragment newInstance(int gameId, int gameType) {
        TransferGameListFragment fragment = new TransferGameListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", gameId);
        bundle.putInt("game_type", gameType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void openRewardAction(TransferGameItemVo.TransferRewardVo vo) {
        if (vo != null) {
            // Falls back to an empty string, so the action page never receives a null c2_more.
            String c2More = "";
            if (!TextUtils.isEmpty(vo.getC2_more())) {
                c2More = vo.getC2_more();
            }
            TransferActionFragment fragment = TransferActionFragment.newInstance(vo.getIndex_id(), gameName, vo.getReward_content(), c2More);
            // Request code 200 must match the check in onFragmentResult.
            startForResult(fragment, 200);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // gameId is set before the base setup and before the first load, which sends it to the
        // view model.
        if (getArguments() != null) {
            gameId = getArguments().getInt("gameid");
            getArguments().getInt("game_type");
        }
        super.initView(savedInstanceState);

        initActionBar("");

        loadTransferData();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(GameInfoVo.class, new TransferGameHolder(_mActivity));
        builder.register(TransferCountVo.class, new TransferCountHolder(_mActivity));
        builder.register(TransferGameItemVo.TransferRewardVo.class, new TransferItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // Puts this fragment in the adapter's extras under tag_fragment.
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        loadTransferData();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected void onReload() {
        super.onReload();
        loadTransferData();
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // A completed transfer closes this page and passes the result on
        if (requestCode == 200 && resultCode == 202) {
            // Sends 202 on to the caller, which for the main page starts a reload from the first
            // page.
            setFragmentResult(resultCode, null);
            pop();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadTransferData();
    }
}
