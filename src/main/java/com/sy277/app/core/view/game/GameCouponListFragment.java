/*
 * Lists the coupons for one game, whose id comes from the "gameid" argument, in a single unpaged
 * load. A pill-shaped header button opens the user's own coupons. newInstance packs the id, and
 * initView reads it before running base setup and loading. The same load reruns on refresh, on
 * retry and on a fragment result with request code 6000. receiveCoupon claims a coupon by tag id
 * and reports the outcome with a toast.
 */
package com.sy277.app.core.view.game;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.config.AppConstants;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.game.GameCouponListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.game.holder.GameCouponItemHolder;
import com.sy277.app.core.view.user.welfare.MyCouponsListFragment;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.game.GameViewModel;

/**
 * 游戏代金券列表
 */
public class GameCouponListFragment extends BaseListFragment<GameViewModel> {

    private int gameId;
    private LinearLayout contentLayout;

    /**
     * Use this factory so the game id travels in the fragment arguments that initView reads.
     */
    public static GameCouponListFragment newInstance(int gameId) {
        GameCouponListFragment fragment = new GameCouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", gameId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyInit() {
        super.lazyInit();
    }

    /**
     * Both checkLogin and isLoggedIn must pass. On success the list is not reloaded; only a toast
     * is shown and finishLoadMore is called.
     */
    public void receiveCoupon(int tagid) {
        if (checkLogin() && this.isLoggedIn()) {
            if (viewModel != null) {
                viewModel.loadGameTags(tagid, new DataCallback() {
                    @Override
                    public void onSuccess(BaseVo data) {
                        if (data != null) {
                            if (data.isStateOK()) {
                                ToastUtils.showSuccess(_mActivity, getStringRes(R.string.lingquchenggong));
                                finishLoadMore();
                            } else {
                                ToastUtils.showError(_mActivity, data.getMsg());
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void initView(Bundle state) {
        // The id is read before super.initView, so anything base setup reads through
        // getStateEventTag already sees it. Without arguments gameId stays 0.
        if (getArguments() != null) {
            gameId = getArguments().getInt("gameid");
        }

        super.initView(state);

        setTitleText(getStringRes(R.string.daijinquan));
        // Load-more is disabled because all coupons come back in one response.
        setLoadMoreEnabled(false);
        loadCoupons();

        contentLayout = (LinearLayout) findView(R.id.content_layout);
        contentLayout.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_ebebeb));
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(GameCouponListVo.DataBean.class, new GameCouponItemHolder(_mActivity));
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
        loadCoupons();
    }

    @Override
    protected View createHeaderView() {
        TextView headerText = new TextView(_mActivity);
        headerText.setText(getStringRes(R.string.wodeliquan));
        // Sizes are dp values multiplied by density and truncated to int. At density 3, the 24dp
        // height becomes 72 px and the 8dp padding becomes 24 px.
        headerText.setPadding((int) (8f * density), 0, (int) (8f * density), 0);
        headerText.setTextSize(12f);
        headerText.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_868686));
        GradientDrawable background = new GradientDrawable();
        // The 24dp corner radius equals the 24dp view height, which rounds both ends of the button
        // fully.
        background.setCornerRadius(density * 24f);
        background.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        background.setStroke((int) (1f * density), ContextCompat.getColor(_mActivity, R.color.color_cccccc));
        headerText.setGravity(Gravity.CENTER);
        headerText.setBackground(background);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (24f * density)
        );
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(0, 0, (int) (16f * density), 0);
        headerText.setLayoutParams(params);
        headerText.setOnClickListener(v -> {
            openMyCoupons(v);
        });
        return headerText;
    }

    private void openMyCoupons(View v) {
        if (checkLogin()) {
            MyCouponsListFragment fragment = new MyCouponsListFragment();
            start(fragment);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Request code 6000 is the only result that triggers a reload here.
        if (requestCode == 6000) {
            loadCoupons();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadCoupons();
    }

    @Override
    protected void observeData() {
        super.observeData();
        registerSubscriber(AppConstants.COUPON_EVENT, BaseResponseVo.class).observe(this, data -> {
        });
    }

    @Override
    public Object getStateEventKey() {
        return AppConstants.COUPON_TAG;
    }

    @Override
    protected String getStateEventTag() {
        // The game id doubles as the state-event tag, so each game's coupon list has its own tag.
        return String.valueOf(gameId);
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    private void loadCoupons() {
        if (viewModel != null) {
            viewModel.loadGameGifts(gameId, new DataCallback<GameCouponListVo>() {
                @Override
                public void onSuccess(GameCouponListVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            // Old rows are cleared first so a reload replaces the list. A null
                            // data list shows the empty placeholder instead.
                            clearData();
                            if (data.getData() != null) {
                                appendList(data.getData());
                            } else {
                                addItemAndNotify(new EmptyDataVo(R.mipmap.img_empty_data_2));
                            }
                        } else {
                            ToastUtils.showError(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Calls refreshList once the request completes.
                    super.onFinish();
                    refreshList();
                }
            });
        }
    }
}
