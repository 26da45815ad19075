/*
 * Shows the user's coupons filtered by one of three statuses chosen from tabs in a list header,
 * and lets the user redeem a coupon code from that header. currentStatus holds "unused", "used" or
 * "expired". Each tab click restyles the tabs, sets currentStatus and calls finishLoadMore. Start,
 * reload and refresh call loadCoupons, which requests the whole list for currentStatus in one
 * call, with load more disabled. Each returned item is tagged with a numeric status for its tab.
 * Redemption checks the input and login before calling exchangeCoupon, which clears the input on
 * success.
 */
package com.sy277.app.core.view.user.welfare;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.config.AppConstants;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.welfare.MyCouponsListVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.user.welfare.holder.CouponsItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.user.welfare.MyCouponsListViewModel;

import java.util.ArrayList;
import java.util.List;

public class MyCouponsListFragment extends BaseListFragment<MyCouponsListViewModel> {
    /**
     * The three tab labels, assigned when the header is built; each select method uses all three
     * to mark which one is active.
     */
    private TextView tabUnused, tabUsed, tabExpired;
    /**
     * Code input in the header; onExchangeClick reads it and exchangeCoupon clears it after a
     * successful exchange.
     */
    AppCompatEditText exchangeInput;
    /**
     * Status string passed to getCouponList; loadCoupons maps its three values to 0, 1 and 2 on
     * each item.
     */
    private String currentStatus = "unused";

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initTitleBar();
        initActionBar(getAppString(R.string.wodeliquan), true);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.colorF4));
        View headView = createHeaderView2();
        // The header holds the tabs and the exchange row and sits above the coupon rows.
        recyclerView.addHeaderView(headView);
        // All coupons for a status arrive in a single request, so paging is turned off.
        setLoadMoreEnabled(false);
        rootView.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.white));
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseFragment parentFragment;
        if (getParentFragment() == null) {
            parentFragment = this;
        } else {
            parentFragment = (BaseFragment) getParentFragment();
        }

        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(MyCouponsListVo.DataBean.class, new CouponsItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        adapter.putExtra(R.id.tag_fragment, parentFragment);
        return adapter;
    }

    @Override
    protected void onStartLoad() {
        super.onStartLoad();
        loadCoupons();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected void onReload() {
        super.onReload();
        loadCoupons();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadCoupons();
    }

    private View createHeaderView2() {
        View headView = LayoutInflater.from(_mActivity).inflate(R.layout.item_management_coupon_headview, null);
        LinearLayout llExchange = headView.findViewById(R.id.ll_exchange);
        exchangeInput = headView.findViewById(R.id.et_exchange);
        Button btnExchange = headView.findViewById(R.id.btn_exchange);

        // v1, v2 and v3 are per-tab indicators; each select method shows exactly one of them and
        // hides the other two.
        View v1 = headView.findViewById(R.id.v1);
        View v2 = headView.findViewById(R.id.v2);
        View v3 = headView.findViewById(R.id.v3);
        tabUnused = headView.findViewById(R.id.tab_coupon_1);
        tabUsed = headView.findViewById(R.id.tab_coupon_2);
        tabExpired = headView.findViewById(R.id.tab_coupon_3);
        tabUnused.setOnClickListener(view -> selectUnusedTab(v1, v2, v3, llExchange, view));
        tabUsed.setOnClickListener(view -> selectUsedTab(v1, v2, v3, llExchange, view));
        tabExpired.setOnClickListener(view -> selectExpiredTab(v1, v2, v3, llExchange, view));
        // Clicking the unused tab in code applies its styling and sets currentStatus before the
        // header is shown, so the list starts on "unused".
        tabUnused.performClick();


        // GradientDrawable corner radii come in pairs in the order top-left, top-right,
        // bottom-right, bottom-left. The zero pairs leave the left corners square, and density
        // times 5, for example 15 px at density 3.0, rounds the right corners.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(new float[]{
                0, 0,
                density * 5.0F,
                density * 5.0F,
                density * 5.0F,
                density * 5.0F,
                0, 0});
        gradientDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_main));
        btnExchange.setBackground(gradientDrawable);

        btnExchange.setOnClickListener(this::onExchangeClick);

        return headView;
    }

    private void exchangeCoupon(String prizeKey) {
        if(viewModel != null){
            // On success the input is cleared and a success toast is shown. A non-OK reply shows
            // the server message, and a null reply does nothing.
            viewModel.exchangeCoupon(prizeKey, new DataCallback<BaseVo>() {
                @Override
                public void onResult(BaseVo data) {
                    if(data != null){
                        if(data.isStateOK()){
                            ToastUtils.showSuccess(_mActivity, _mActivity.getResources().getString(R.string.string_exchange_coupon_by_code));
                            if(exchangeInput != null){
                                exchangeInput.getText().clear();
                            }
                        }else{
                            ToastUtils.showError(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }

    private void loadCoupons() {
        if(viewModel != null){
            viewModel.getCouponList(currentStatus, new DataCallback<MyCouponsListVo>() {
                @Override
                public void onResult(MyCouponsListVo data) {
                    // A null response, null data or an empty list all replace the rows with the
                    // empty placeholder.
                    if(data != null && data.getData() != null && !data.getData().isEmpty()){
                        clearData();
                        List<MyCouponsListVo.DataBean> list = new ArrayList<>();
                        for (MyCouponsListVo.DataBean datum : data.getData()) {
                            // currentStatus is read when the response arrives, not captured when
                            // the request was sent.
                            switch (currentStatus){
                                // Maps unused to 0, used to 1 and expired to 2; any other status
                                // string leaves the item's status unchanged.
                                case "unused": datum.setStatus(0); break;
                                case "used": datum.setStatus(1); break;
                                case "expired": datum.setStatus(2); break;
                            }
                            list.add(datum);
                        }
                        appendList(list);

                    }else{
                        clearData();
                        addItemAndNotify(new EmptyDataVo(R.mipmap.img_empty_data_1));
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs after every response, including the empty case.
                    refreshList();
                }
            });
        }
    }

    /**
     * The tab selectors change styling and currentStatus; finishLoadMore (XRecyclerView refresh)
     * then reloads the list for the new status.
     */
    private void selectUnusedTab(View v1, View v2, View v3,
                                 LinearLayout llExchange, View view) {
        // Disabling the active tab keeps it from receiving clicks, while the 14 versus 12 text
        // size and fake bold mark it as selected.
        tabUnused.setEnabled(false);
        tabUsed.setEnabled(true);
        tabExpired.setEnabled(true);
        tabUnused.setTextSize(14);
        tabUsed.setTextSize(12);
        tabExpired.setTextSize(12);

        v1.setVisibility(View.VISIBLE);
        v2.setVisibility(View.GONE);
        v3.setVisibility(View.GONE);
        tabUnused.getPaint().setFakeBoldText(true);
        tabUsed.getPaint().setFakeBoldText(false);
        tabExpired.getPaint().setFakeBoldText(false);
        // The code exchange row belongs to the unused tab, where exchanged coupons appear.
        setViewVisible(llExchange, true);
        currentStatus = "unused";
        finishLoadMore();
    }

    private void selectUsedTab(View v1, View v2, View v3,
                               LinearLayout llExchange, View view) {
        tabUnused.setEnabled(true);
        tabUsed.setEnabled(false);
        tabExpired.setEnabled(true);
        tabUnused.setTextSize(12);
        tabUsed.setTextSize(14);
        tabExpired.setTextSize(12);

        v1.setVisibility(View.GONE);
        v2.setVisibility(View.VISIBLE);
        v3.setVisibility(View.GONE);
        tabUnused.getPaint().setFakeBoldText(false);
        tabUsed.getPaint().setFakeBoldText(true);
        tabExpired.getPaint().setFakeBoldText(false);
        setViewVisible(llExchange, false);
        currentStatus = "used";
        finishLoadMore();
    }

    private void selectExpiredTab(View v1, View v2, View v3,
                                  LinearLayout llExchange, View view) {
        tabUnused.setEnabled(true);
        tabUsed.setEnabled(true);
        tabExpired.setEnabled(false);
        tabUnused.setTextSize(12);
        tabUsed.setTextSize(12);
        tabExpired.setTextSize(14);

        v1.setVisibility(View.GONE);
        v2.setVisibility(View.GONE);
        v3.setVisibility(View.VISIBLE);
        tabUnused.getPaint().setFakeBoldText(false);
        tabUsed.getPaint().setFakeBoldText(false);
        tabExpired.getPaint().setFakeBoldText(true);
        setViewVisible(llExchange, false);
        currentStatus = "expired";
        finishLoadMore();
    }

    private void onExchangeClick(View view) {
        // Trimming means input of only spaces counts as empty and shows the warning.
        String s = exchangeInput.getText().toString().trim();
        if(TextUtils.isEmpty(s)){
            ToastUtils.showWarning(_mActivity, getAppString(R.string.qingshuruliquanma));
            return;
        }
        // An empty code is warned about before login is checked; if checkLogin returns false,
        // nothing is sent.
        if(!checkLogin())return;
        exchangeCoupon(s);
    }

    private void setViewVisible(View v, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden exchange row takes no space in the header.
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public Object getStateEventKey() {
        return AppConstants.KEY_COUPONS_LIST;
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }

}
