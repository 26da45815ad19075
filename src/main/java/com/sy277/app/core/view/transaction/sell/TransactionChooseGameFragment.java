/*
 * Shows a list of games to choose from for a sale, loaded through the view model, and hands the
 * chosen game to a second picker for its xhId. The list is rebuilt on each load with a header row
 * first. Tapping the header opens a centered dialog, and tapping a game starts the xhId picker for
 * a result. When that picker returns OK, its bundle goes back to this fragment's caller with the
 * game type added, and this fragment closes. The gameid and xhId arguments set by newInstance are
 * read in initView before the first load.
 */
package com.sy277.app.core.view.transaction.sell;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.App;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.GameListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.transaction.TradeHeaderVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.widget.dialog.CenterDialog;
import com.sy277.app.core.view.transaction.holder.TradeChooseGameItemHolder;
import com.sy277.app.core.view.transaction.holder.TradeHeaderItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.transaction.TransactionViewModel;

public class TransactionChooseGameFragment extends BaseListFragment<TransactionViewModel> {
    private String gameId;
    /**
     * -1 means no xhId is preselected, and it is also the default when the argument is missing.
     */
    private int xhId = -1;
    /**
     * Set when a game is tapped and read when the picker result arrives, so it holds the type of
     * the most recently tapped game.
     */
    private String gameType;

    /**
     * Created on the first header tap and reused for later taps.
     */
    private CenterDialog centerDialog;

    /**
     * Does nothing while the view model is unset, and each successful response rebuilds the whole
     * list.
     */
    private void loadGameList() {
        if (mViewModel != null) {
            mViewModel.requestTransactionCount(new DataCallback<GameListVo>() {
                @Override
                public void onSuccess(GameListVo data) {
                    showSuccess();
                    // Clearing first stops a refresh from stacking rows on top of the previous
                    // ones.
                    clearData();
                    addItem(new TradeHeaderVo(App.getResString(R.string.bufenyouxizanshiwufatigongjuesechushoufuwuxiangqingchakan)));
                    if (data != null) {
                        if (data.isStateOK()) {
                            // A null data list with an OK state shows the empty placeholder and
                            // turns off further paging. An empty but non-null list appends
                            // nothing, leaving only the header.
                            if (null != data.getData()) appendList(data.getData());
                            else {
                                addItem(new EmptyDataVo(R.mipmap.img_empty_data_1));
                                setNoMore(true);
                            }
                        } else {
                            // A state that is not OK only shows the message, and the header stays
                            // as the only row.
                            ToastUtils.show(_mActivity, data.getMsg());
                        }
                    }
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
    }

    private void onItemClick(View v, int position, Object itemData) {
        if (itemData == null) return;
        if (itemData instanceof GameInfoVo) {
            GameInfoVo vo = (GameInfoVo) itemData;
            // keep the preselected account only when the same game is chosen again
            int choiceXhId = -1;
            // For example, if gameId is "12" and xhId is 5, tapping game 12 passes 5, while
            // tapping game 7 passes -1.
            if (!TextUtils.isEmpty(gameId) && gameId.equals(String.valueOf(vo.getGameid()))) {
                choiceXhId = xhId;
            }
            // The request code must match the one checked in onFragmentResult.
            startForResult(TransactionChooseXhFragment.k1(String.valueOf(vo.getGameid()), vo.getGamename(), vo.getGameicon(), choiceXhId), 34929);
            // Stored after the picker is started, and only read once its result comes back.
            gameType = String.valueOf(vo.getGame_type());
        } else if (itemData instanceof TradeHeaderVo) {
            showDialog(_mActivity);
        }
    }

    private void dismissDialog(View v) {
        Dialog dialog = centerDialog;
        // The isShowing check makes a click on an already closed dialog do nothing.
        if (null != dialog && dialog.isShowing()) centerDialog.dismiss();
    }

    /**
     * Pass -1 as xhId when none should be preselected.
     */
    public static TransactionChooseGameFragment newInstance(String gameId, int xhId) {
        TransactionChooseGameFragment fragment = new TransactionChooseGameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameId);
        bundle.putInt("xh_id", xhId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showDialog(Context context) {
        if (centerDialog == null) {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_dialog_transaction_choose_game, null);
            centerDialog = new CenterDialog(context, v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            TextView tvConfirm = centerDialog.findViewById(R.id.tv_confirm);
            // The confirm button only closes the dialog and changes nothing else.
            tvConfirm.setOnClickListener((View view) -> dismissDialog(view));
        }
        centerDialog.show();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The arguments must be read before the load and before item clicks, since clicks compare
        // the tapped game against gameId.
        if (getArguments() != null) {
            gameId = getArguments().getString("gameid");
            xhId = getArguments().getInt("xh_id", -1);
        }
        super.initView(savedInstanceState);
        initTitle(App.getResString(R.string.xuanzeyouxi));
        // The full list comes back in one request, so load-more is turned off.
        setLoadMoreEnabled(false);
        loadGameList();
        setItemListener((View v, int position, Object itemData) -> onItemClick(v, position, itemData));
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(TradeHeaderVo.class, new TradeHeaderItemHolder(_mActivity));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(GameInfoVo.class, new TradeChooseGameItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // Lets the item holders reach this fragment through the tag_fragment key.
        adapter.putExtra(R.id.tag_fragment, this);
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
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Any other request code, or a picker that was not confirmed, leaves this fragment open.
        if (requestCode == 34929 && resultCode == RESULT_OK) {
            setFragmentResult(RESULT_OK, data);
            // Adds the type of the last tapped game to the bundle given to the caller.
            data.putString("game_type",gameType);
            pop();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh reloads the full list in the same way as the first load.
        loadGameList();
    }
}
