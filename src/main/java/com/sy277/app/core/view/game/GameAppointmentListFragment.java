/*
 * Shows a paged list of upcoming games the user can book, with a header row, an empty placeholder
 * and a "my appointments" entry that appears after scrolling. initView loads page 1 and installs
 * the scroll listener. Refresh and retry reset to page 1, while load-more advances the page until
 * it has been set to -1. Item clicks go through onItemClick to booking, a cancel confirmation or
 * the game detail screen. A successful toggle patches the item's status and reserve count in place
 * instead of reloading.
 */
package com.sy277.app.core.view.game;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.widget.dialog.CenterDialog;
import com.sy277.app.core.data.model.game.GameAppointmentListVo;
import com.sy277.app.core.data.model.game.GameAppointmentOpVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.util.display.DensityUtil;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.game.holder.GameAppointmentHeaderHolder;
import com.sy277.app.core.view.game.holder.GameAppointmentItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.game.GameViewModel;

/**
 * 游戏预约列表
 */
public class GameAppointmentListFragment extends BaseListFragment<GameViewModel> {
    private View myBookView;

    /**
     * Running sum of every dy, in pixels, reported since the scroll listener was added.
     */
    private int scrollY = 0;
    /**
     * Mirrors whether myBookView is hidden, so setVisibility only runs when the state actually
     * flips. It starts true, so the listener never hides the view before it has shown it once.
     */
    private boolean myBookHidden = true;

    private boolean hasLoaded = false;
    /**
     * Page to request next. The value -1 marks that an empty page came back after page 1, and
     * onLoadMore then stops requesting.
     */
    private int page = 1;
    /**
     * Also returned by getPageSize. The short-page check in loadAppointments compares against a
     * literal 12 rather than this field.
     */
    private int pageSize = 12;

    /**
     * Requires login. The server's reply op, not the item's current status, decides whether the
     * item becomes booked or unbooked.
     */
    private void toggleAppointment(GameAppointmentListVo.DataBean data) {
        if (checkLogin()) {
            if (viewModel != null) {
                viewModel.searchGames(data.getGameid(), new DataCallback<GameAppointmentOpVo>() {
                    @Override
                    public void onSuccess(GameAppointmentOpVo data1) {
                        if (data1 != null) {
                            if (data1.isStateOK()) {
                                if (data1.getData() != null) {
                                    String op = data1.getData().getOp();

                                    // The count is stored as a string. Integer.parseInt throws if
                                    // it is not a plain integer; otherwise "41" becomes "42" on
                                    // reserve and "40" on cancel.
                                    int reserve_count = Integer.parseInt(data.getReserve_count());
                                    // An op other than reserve or cancel changes nothing, but the
                                    // adapter is still notified.
                                    switch (op) {
                                        case "reserve":
                                            data.setStatus(1);
                                            data.setReserve_count(String.valueOf(reserve_count + 1));
                                            showBookSuccessDialog();
                                            break;
                                        case "cancel":
                                            data.setStatus(0);
                                            data.setReserve_count(String.valueOf(reserve_count - 1));
                                            break;
                                    }
                                    notifyAdapterChanged();
                                }
                            } else {
                                ToastUtils.showError(_mActivity, data1.getMsg());
                            }
                        }
                    }
                });
            }
        }
    }

    private void loadAppointments() {
        if (viewModel != null) {
            viewModel.loadGameList(false, page, pageSize, new DataCallback<GameAppointmentListVo>() {
                @Override
                public void onSuccess(GameAppointmentListVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            // An empty first page shows the header plus an empty placeholder. An
                            // empty later page sets page to -1 so onLoadMore stops. Either way
                            // paging is marked finished.
                            if (data.getData() == null || data.getData().isEmpty()) {
                                if (page == 1) {
                                    addItem(new GameAppointmentListVo.HeaderBean());
                                    addItem(new EmptyDataVo(R.mipmap.img_empty_data_2));
                                } else {
                                    page = -1;
                                }
                                setNoMore(true);
                                notifyAdapterChanged();
                            } else {
                                if (page == 1) {
                                    // Page 1 clears the old rows before adding the header, so a
                                    // refresh replaces the list instead of appending to it.
                                    clearData();
                                    addItem(new GameAppointmentListVo.HeaderBean());
                                }
                                // A page shorter than 12 is treated as the last one. For example,
                                // 7 items are appended and load-more is switched off.
                                if (data.getData().size() < 12) {
                                    setNoMore(true);
                                }
                                appendList(data.getData());
                                notifyAdapterChanged();
                            }
                            // Set on any OK response and read by onSupportVisible.
                            hasLoaded = true;
                        } else {
                            ToastUtils.showError(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Runs after the request completes, hiding the loading indicator and calling
                    // refreshList.
                    super.onFinish();
                    dismissLoading();
                    refreshList();
                }
            });
        }
    }

    private void reloadFirstPage() {
        page = 1;
        loadAppointments();
    }

    private void openMyAppointments(View v) {
        if (checkLogin()) {
            startFragment(new MyGameAppointmentListFragment());
        }
    }

    @Override
    protected void lazyInit() {
        super.lazyInit();
    }

    /**
     * Status 10 opens the game detail screen, with the string id and type parsed by
     * Integer.valueOf. Status 1 asks for confirmation before cancelling. Any other status books
     * the game directly.
     */
    public void onItemClick(GameAppointmentListVo.DataBean data) {
        if (data.getStatus() == 10) {
            FragmentHolderActivity.startFragment(_mActivity, GameDetailInfoFragment.createForGame(Integer.valueOf(data.getGameid()), Integer.valueOf(data.getGame_type())));
        } else if (data.getStatus() == 1) {
            showUnbookDialog(data);
        } else {
            toggleAppointment(data);
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // A page of -1 blocks further requests, so scrolling past the last page sends nothing.
        if (page >= 0) {
            page++;
            loadAppointments();
        }
    }

    public void showBookSuccessDialog() {
        final View view_dialog = View.inflate(_mActivity, R.layout.dialog_book_success, null);
        final CenterDialog dialog = new CenterDialog(_mActivity, view_dialog, DensityUtil.dp2px(_mActivity, 250f), DensityUtil.dp2px(_mActivity, 186f), Gravity.CENTER);
        // The dialog can only be closed through its tvKnow button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        view_dialog.findViewById(R.id.tvKnow).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public void showUnbookDialog(GameAppointmentListVo.DataBean data) {
        final View view_dialog = View.inflate(_mActivity, R.layout.dialog_unbook, null);
        final CenterDialog dialog = new CenterDialog(_mActivity, view_dialog, DensityUtil.dp2px(_mActivity, 260f), DensityUtil.dp2px(_mActivity, 172f), Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        view_dialog.findViewById(R.id.tvClose).setOnClickListener(v -> dialog.dismiss());
        // Confirming goes through toggleAppointment, so the server's reply still decides the
        // resulting state.
        view_dialog.findViewById(R.id.tvSure).setOnClickListener(v -> {
            toggleAppointment(data);
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);

        setTitleText(getStringRes(R.string.xinyouyuyue));

        // 加载预约列表
        reloadFirstPage();

        myBookView = findView(R.id.trMyBook);
        myBookView.setOnClickListener(v -> openMyAppointments(v));


        //列表滚动距离超过62dp时显示我的预约入口,否则隐藏
        final int dy62 = DensityUtil.dp2px(_mActivity, 62f);
        recyclerView.setBackgroundColor(Color.parseColor("#efefef"));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY = scrollY + dy;
                // With density 2 the threshold is 124 px. Once the summed dy passes 124 the entry
                // is shown, and scrolling back to 124 or less hides it again.
                if (scrollY > dy62) {
                    if (myBookHidden) {
                        myBookView.setVisibility(View.VISIBLE);
                    }
                    myBookHidden = false;
                } else {
                    if (!myBookHidden) {
                        myBookView.setVisibility(View.GONE);
                    }
                    myBookHidden = true;
                }
            }
        });
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(GameAppointmentListVo.HeaderBean.class, new GameAppointmentHeaderHolder(_mActivity));
        builder.register(GameAppointmentListVo.DataBean.class, new GameAppointmentItemHolder(_mActivity));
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
    protected void onRetry() {
        super.onRetry();
        reloadFirstPage();
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadFirstPage();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // On becoming visible again after at least one OK load, finishLoadMore is called on the
        // base list.
        if (hasLoaded) {
            finishLoadMore();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_list_gray;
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
