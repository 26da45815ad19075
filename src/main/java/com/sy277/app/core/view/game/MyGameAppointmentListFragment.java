/*
 * Shows a paged list of the user's game appointments and lets each row be booked, cancelled or
 * opened. First display, refresh and reload all reset pageIndex to 1 and call loadAppointments,
 * while load-more advances it first. The load callback appends rows, replaces them, or shows an
 * empty placeholder, and on failure it steps pageIndex back. A row click is routed by the row's
 * status: 10 opens the game detail screen, 1 asks for confirmation before toggling, and any other
 * status toggles at once. toggleAppointment updates the row's status and reserve count in place
 * from the op in the response, then redraws.
 */
package com.sy277.app.core.view.game;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.game.GameAppointmentListVo;
import com.sy277.app.core.data.model.game.GameAppointmentOpVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.widget.dialog.CenterDialog;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.util.display.DensityUtil;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.game.holder.MyGameAppointmentItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.game.GameViewModel;

public class MyGameAppointmentListFragment extends BaseListFragment<GameViewModel> {
    // -1 marks that no more pages are available
    private int pageIndex = 1;
    /**
     * Twelve rows per request; the same value is reported through getPageSize.
     */
    private int pageSize = 12;


    /**
     * Requests page pageIndex. When viewModel is null it returns without a request, so no callback
     * runs and hideLoading is not called from here.
     */
    private void loadAppointments() {
        if (viewModel == null) return;

        viewModel.loadGameList(true, pageIndex, pageSize, new DataCallback<GameAppointmentListVo>() {
            // Set only when a response arrives with an OK state. onFinish reads it to tell success
            // from any failure, including a null response body.
            private boolean loaded;

            @Override
            public void onSuccess(GameAppointmentListVo data) {
                if (data != null) {
                    if (data.isStateOK()) {
                        loaded = true;
                        if (data.getData() != null) {
                            if (!data.getData().isEmpty()) {
                                // A first page replaces any rows already shown.
                                if (pageIndex == 1) {
                                    clearData();
                                }
                                appendList(data.getData());
                            } else {
                                // An empty first page shows the placeholder image. An empty later
                                // page sets pageIndex to -1 so onLoadMore stops asking; for
                                // example, pages 1 and 2 full and page 3 empty leaves pageIndex at
                                // -1.
                                if (pageIndex == 1) {
                                    clearData();
                                    addItem(new EmptyDataVo(R.mipmap.img_empty_data_2));
                                } else {
                                    pageIndex = -1;
                                }
                                setNoMore(true);
                                notifyAdapterChanged();
                            }
                        } else {
                            // A null data list is handled exactly like an empty one.
                            if (pageIndex == 1) {
                                clearData();
                                addItem(new EmptyDataVo(R.mipmap.img_empty_data_2));
                            } else {
                                pageIndex = -1;
                            }
                            setNoMore(true);
                            notifyAdapterChanged();
                        }
                    } else {
                        // A non-OK state leaves the list unchanged; onFinish steps pageIndex back.
                        ToastUtils.show(_mActivity, data.getMsg());
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A failed later page is requested again on the next load-more.
                if (!loaded && pageIndex > 1) pageIndex--;
                hideLoading();
                refreshList();
            }
        });

    }

    @Override
    protected void lazyInit() {
        super.lazyInit();
    }

    /**
     * Only status 10 opens details, with gameid and game_type converted through Integer.valueOf.
     * Status 1 goes through the confirmation dialog, and every other status sends the toggle
     * request directly.
     */
    public void onItemClick(GameAppointmentListVo.DataBean children) {
        if (children.getStatus() == 10) {
            FragmentHolderActivity.startFragment(_mActivity,
                    GameDetailInfoFragment.createForGame(Integer.valueOf(children.getGameid()), Integer.valueOf(children.getGame_type())));
        } else {
            if (children.getStatus() == 1) {
                showUnbookDialog(children);
            } else {
                toggleAppointment(children);
            }
        }
    }

    private void resetAndLoad() {
        pageIndex = 1;
        loadAppointments();
    }

    /**
     * The same request both books and cancels. Which one happened is read from op in the response,
     * not from the row's status. Nothing is sent when isLoggedIn() is false or viewModel is null.
     */
    private void toggleAppointment(GameAppointmentListVo.DataBean children) {
        if (!isLoggedIn()) {
            return;
        }
        if (viewModel != null) {
            viewModel.searchGames(children.getGameid(), new DataCallback<GameAppointmentOpVo>() {
                @Override
                public void onSuccess(GameAppointmentOpVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (data.getData() != null) {
                                if (data.getData() != null) {
                                    String state = data.getData().getOp();
                                    int num = Integer.parseInt(children.getReserve_count());
                                    // Example: reserve_count "5" becomes "6" on reserve, with
                                    // status 1 and the success dialog, and becomes "4" on cancel,
                                    // with status 0. Any other op leaves the row as it was, but
                                    // the adapter is still notified.
                                    switch (state) {
                                        case "reserve":
                                            children.setStatus(1);
                                            num += 1;
                                            children.setReserve_count(String.valueOf(num));
                                            showBookSuccessDialog();
                                            break;
                                        case "cancel":
                                            children.setStatus(0);
                                            num -= 1;
                                            children.setReserve_count(String.valueOf(num));
                                            break;
                                    }
                                }
                                notifyAdapterChanged();
                            }
                        } else {
                            ToastUtils.show(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }

    }

    public void showBookSuccessDialog() {
        View dialogView = View.inflate(_mActivity, R.layout.dialog_book_success, null);
        // A 250 by 186 dp dialog that back and outside touches cannot close; only tvKnow dismisses
        // it.
        CenterDialog dialog = new CenterDialog(_mActivity, dialogView, DensityUtil.dp2px(_mActivity, 250), DensityUtil.dp2px(_mActivity, 186), Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialogView.findViewById(R.id.tvKnow).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();

    }

    public void showUnbookDialog(GameAppointmentListVo.DataBean children) {
        View dialogView = View.inflate(_mActivity, R.layout.dialog_unbook, null);
        // 260 by 172 dp and not cancelable. tvClose only dismisses, while tvSure sends the toggle
        // and then dismisses.
        CenterDialog dialog = new CenterDialog(_mActivity, dialogView, DensityUtil.dp2px(_mActivity, 260), DensityUtil.dp2px(_mActivity, 172), Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialogView.findViewById(R.id.tvClose).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialogView.findViewById(R.id.tvSure).setOnClickListener(view -> {
            onUnbookConfirmed(children, dialog, view);
        });
        dialog.show();

    }

    /**
     * The toggle is issued first, and the dialog is closed straight after whatever the request's
     * outcome.
     */
    private void onUnbookConfirmed(GameAppointmentListVo.DataBean children, CenterDialog dialog, View view) {
        toggleAppointment(children);
        dialog.dismiss();

    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Stays stopped once an empty later page has set -1. Only initView, refresh or reload
        // bring pageIndex back to 1.
        if (pageIndex < 0) {
            return;
        }
        pageIndex++;
        loadAppointments();
    }


    @Override
    public void initView(Bundle state) {
        super.initView(state);
        setTitleText(getResString(R.string.wodeyuyue));
        resetAndLoad();
        // The list background is set after the first load has been started.
        recyclerView.setBackgroundColor(Color.parseColor("#efefef"));
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(GameAppointmentListVo.DataBean.class, new MyGameAppointmentItemHolder(_mActivity));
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
    protected void onReload() {
        // Reload and refresh both restart at page 1, so the next non-empty page clears the old
        // rows before appending.
        super.onReload();
        resetAndLoad();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        resetAndLoad();
    }
}
