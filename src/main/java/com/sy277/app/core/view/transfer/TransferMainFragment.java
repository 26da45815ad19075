/*
 * Shows the transfer home page: a two-column grid of transferable games fetched 24 at a time,
 * under a header with the user's points, a login-dependent avatar and a strip of the user's own
 * transfer applications. The first load is started in lazyInit. Refresh, retry, reload and a 202
 * result reset to page 1, and load-more moves on one page. A page-1 response fills the header and
 * replaces the rows. A later page appends its rows, and a page with no reward list marks the end
 * of the data. Taps open a game's transfer list, a record detail or the full record list; the
 * first two use request 200.
 */
package com.sy277.app.core.view.transfer;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.config.AppConstants;
import com.sy277.app.core.data.model.transfer.TransferGameListVo;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.transfer.holder.TransferMainHolder;
import com.sy277.app.core.vm.transfer.TransferViewModel;
import com.sy277.app.user.UserManager;
import com.sy277.app.utils.DateUtils;

import java.util.List;

public class TransferMainFragment extends BaseListFragment<TransferViewModel> {
    private View headerView;
    private AppCompatImageView avatarView;
    private TextView pointsText, detailText;
    private LinearLayout myTransfersLayout, myTransfersListLayout;

    /**
     * pageIndex is 1 for the first page and -1 after a later page came back without a reward list,
     * which blocks load-more until a reset.
     */
    private int pageIndex = 1, pageSize = 24;

    private void initHeader() {
        // Inflated without a parent and handed to addHeaderView, which places it above the grid
        // rows.
        headerView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_transfer_main_header, null);
        avatarView = headerView.findViewById(R.id.civ_portrait);
        pointsText = headerView.findViewById(R.id.tv_transfer_count);
        detailText = headerView.findViewById(R.id.tv_transfer_detail);
        myTransfersLayout = headerView.findViewById(R.id.ll_my_transfers);
        myTransfersListLayout = headerView.findViewById(R.id.ll_my_transfers_list);

        GradientDrawable drawable = new GradientDrawable();
        // The radius is given in dp and scaled to pixels, e.g. 14 dp at density 3 gives a 42-pixel
        // corner.
        drawable.setCornerRadius(14 * density);
        drawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_main));
        detailText.setBackground(drawable);
        detailText.setOnClickListener(this::openTransferRecords);
        // The avatar reflects the login state only at the moment the header is built.
        if (UserManager.getInstance().isLoggedIn()) {
            avatarView.setImageResource(R.mipmap.ic_user_login);
        } else {
            avatarView.setImageResource(R.mipmap.ic_user_un_login);
        }
        addHeaderView(headerView);
    }

    private View createMyTransferView(TransferGameListVo.DataBean bean) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.item_layout_my_tranfers, null);
        LinearLayout rootLayout = view.findViewById(R.id.rootView);
        ImageView gameIconIV = view.findViewById(R.id.gameIconIV);
        TextView gameNameTV = view.findViewById(R.id.tv_game_name);
        TextView gameTimeEndTV = view.findViewById(R.id.tv_end_time);

        // Scales the dp sizes below to pixels, e.g. 1 dp of stroke at density 2 gives 2 pixels.
        float density = ScreenUtils.getDensity(_mActivity);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        drawable.setCornerRadius(5 * density);
        drawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_cccccc));
        rootLayout.setBackground(drawable);
        LinearLayout.LayoutParams pLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 10 dp right margin keeps the strip's entries apart.
        pLayoutParams.setMargins(0, 0, (int) (10 * density), 0);
        view.setLayoutParams(pLayoutParams);

        Glide.with(_mActivity).asBitmap().load(bean.getGameicon())
                .placeholder(R.mipmap.ic_placeholder)
                .centerCrop()
                .into(gameIconIV);

        gameNameTV.setText(bean.getGamename());
        // endtime is in seconds and formatTime gets milliseconds, so 60 becomes 60000.
        String gameTimeEndStr = DateUtils.formatTime(bean.getEndtime() * 1000L, "yyyy-MM-dd HH:mm");
        gameTimeEndTV.setText(getResString(R.string.jieshushijianmao) + gameTimeEndStr);

        // Each entry remembers its own bean, so a tap opens the detail of that application.
        rootLayout.setOnClickListener(v -> openRecordDetail(bean, v));

        return view;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        restartLoading();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // After the end of the data has been marked, load-more does nothing until pageIndex is
        // reset.
        if (pageIndex < 0) return;
        // Moves to the next page, e.g. from 1 to 2, and loads it.
        refreshFromStart();
    }

    private void refreshFromStart() {
        if (viewModel != null) {
            pageIndex++;
            loadTransferList();
        }
    }

    private void restartLoading() {
        if (viewModel != null) {
            // Going back to page 1 makes the response handler rebuild the header and clear the
            // rows.
            pageIndex = 1;
            loadTransferList();
        }
    }

    private void loadTransferList() {
        viewModel.requestTransferList(pageIndex, pageSize, new DataCallback<TransferGameListVo>() {
            @Override
            public void onSuccess(TransferGameListVo vo) {
                if (vo != null) {
                    if (vo.isStateOK()) {
                        if (vo.getData() != null) {
                            TransferGameListVo.TransferVo transferVo = vo.getData();
                            // pageIndex is read when the response arrives and picks between
                            // rebuilding the page and appending to it.
                            if (pageIndex == 1) {
                                if (pointsText != null) {
                                    pointsText.setText(String.valueOf(transferVo.getUser_points()));
                                }
                                // The points and the user's applications are refreshed only with
                                // page 1.
                                showMyTransfers(transferVo.getApply_log());
                                // Clearing comes after the header update and before the new rows,
                                // so the first page replaces the old list.
                                clearData();
                                if (transferVo.getTransfer_reward_list() != null) {
                                    appendList(transferVo.getTransfer_reward_list());
                                }
                            } else {
                                if (transferVo.getTransfer_reward_list() != null) {
                                    appendList(transferVo.getTransfer_reward_list());
                                } else {
                                    // No further pages
                                    pageIndex = -1;
                                    setNoMore(true);
                                }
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
                // Redraws the grid once the response has been applied.
                refreshList();
            }
        });
    }

    @Override
    public Object getStateEventKey() {
        return AppConstants.EVENT_KEY_TRANSFER_MAIN;
    }

    private void openTransferRecords(View v) {
        TransferRecordListFragment fragment = new TransferRecordListFragment();
        start(fragment);
    }

    private void openRecordDetail(TransferGameListVo.DataBean bean, View view) {
        // Request 200 lets onFragmentResult react to a 202 from the detail page.
        TransferRecordFragment fragment = TransferRecordFragment.newInstance(bean.getIndex_id(), bean.getGamename());
        startForResult(fragment, 200);
    }

    private void onGameItemClick(View v, int position, Object obj) {
        if (obj != null) {
            if (obj instanceof TransferGameListVo.DataBean) {
                TransferGameListVo.DataBean dataBean = (TransferGameListVo.DataBean) obj;
                // The game id and type go into the arguments of the game's transfer list, which
                // reads the id back in its own initView.
                TransferGameListFragment fragment = TransferGameListFragment.newInstance(dataBean.getGameid(), dataBean.getGame_type());
                startForResult(fragment, 200);
            }
        }
    }

    private void showMyTransfers(List<TransferGameListVo.DataBean> list) {
        // A null or empty list hides the whole "my transfers" section.
        if (list != null && list.size() != 0) {
            myTransfersLayout.setVisibility(View.VISIBLE);
            // Old entries are removed first, so repeated page-1 loads do not stack duplicates.
            myTransfersListLayout.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                TransferGameListVo.DataBean dataBean = list.get(i);
                myTransfersListLayout.addView(createMyTransferView(dataBean));
            }
        } else {
            myTransfersLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initActionBar(getResString(R.string.tingyunzhuanyou));
        initHeader();
        // Grid taps go to onGameItemClick, which acts only on game beans.
        setItemListener((v, position, obj) -> onGameItemClick(v, position, obj));

        setContentBackground(ContextCompat.getColor(_mActivity, R.color.color_f5f5f5));
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(TransferGameListVo.DataBean.class, new TransferMainHolder(_mActivity));
        return builder.build();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        restartLoading();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns per row for the game cards.
        return new GridLayoutManager(_mActivity, 2);
    }

    @Override
    protected void onReload() {
        super.onReload();
        restartLoading();
    }

    @Override
    protected void lazyInit() {
        super.lazyInit();
        // The first network load waits for lazyInit, not initView.
        restartLoading();
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // A 202 from a child page, including one passed on by the game's transfer list, reloads
        // from page 1 so the points and the lists show the new state.
        if (requestCode == 200 && resultCode == 202) {
            restartLoading();
        }
    }
}
