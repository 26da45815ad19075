/*
 * Loads one trade good by gid and fills the detail views. The caller's picture is loaded at once
 * and is replaced only if the loaded good has its own goods_pic. The loaded TradeGoodInfoVo is
 * kept in good, and its goods_status and is_seller decide the buy button and the status label. A
 * successful purchase is passed on to this page's caller, and the detail is reloaded to show the
 * new state.
 */
package com.sy277.app.core.view.transaction;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.transaction.TradeGoodDetailVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.transaction.buy.TransactionBuyFragment;
import com.sy277.app.core.vm.transaction.TransactionViewModel;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.utils.CommonUtil;

/**
 * One good: pictures, price, game, server, the sub-account's recharge and the seller's text.
 * A good on sale that is not the user's own can be bought (TransactionBuyFragment, 1382); a
 * finished purchase is passed back to the caller as RESULT_OK.
 */
public class TransactionGoodDetailFragment extends BaseFragment<TransactionViewModel> {

    /**
     * These hold the caller's arguments. gameId is overwritten by the loaded good's gameid when
     * that is present, and it is the value the purchase page receives.
     */
    private String gid;
    private String gameId;
    private String goodsPic;
    /**
     * This stays null until a detail request succeeds with data, and onBuyClick does nothing while
     * it is null.
     */
    private TradeGoodInfoVo good;

    private ImageView picView;
    private TextView titleText;
    private TextView priceText;
    private TextView gameText;
    private TextView serverText;
    private TextView rechargeText;
    private TextView descriptionText;
    private TextView statusText;
    private Button buyButton;

    public static TransactionGoodDetailFragment newInstance(String gid, String gameId, String goodsPic) {
        TransactionGoodDetailFragment fragment = new TransactionGoodDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        bundle.putString("gameid", gameId);
        bundle.putString("goods_pic", goodsPic);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // With no arguments all three fields stay null, and the request is sent with a null gid.
        if (getArguments() != null) {
            gid = getArguments().getString("gid");
            gameId = getArguments().getString("gameid");
            goodsPic = getArguments().getString("goods_pic");
        }
        super.initView(savedInstanceState);
        initTitle("商品详情");
        picView = findViewById(R.id.iv_good_pic);
        titleText = findViewById(R.id.tv_good_title);
        priceText = findViewById(R.id.tv_good_price);
        gameText = findViewById(R.id.tv_game_name);
        serverText = findViewById(R.id.tv_server_info);
        rechargeText = findViewById(R.id.tv_xh_recharge);
        descriptionText = findViewById(R.id.tv_good_description);
        statusText = findViewById(R.id.tv_good_status);
        buyButton = findViewById(R.id.btn_buy);
        ImageLoader.loadImage(_mActivity, goodsPic, picView, R.mipmap.ic_placeholder);
        buyButton.setOnClickListener(this::onBuyClick);
        loadDetail();
    }

    private void loadDetail() {
        // Without a view model no request is made, and the page keeps what it already shows.
        if (mViewModel == null) return;
        mViewModel.getTransactionInfo(gid, new DataCallback<TradeGoodDetailVo>() {
            @Override
            public void onSuccess(TradeGoodDetailVo data) {
                // The loading state ends before the null check, so a null response leaves the page
                // with only the caller's picture and no fields filled.
                showSuccess();
                if (data == null) return;
                if (data.isStateOK() && data.getData() != null) {
                    bind(data.getData());
                } else {
                    ToastUtils.show(data.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                showError();
            }
        });
    }

    private void bind(TradeGoodInfoVo good) {
        this.good = good;
        // A null gameid from the server keeps the caller's value.
        if (good.getGameid() != null) gameId = good.getGameid();
        if (good.getGoods_pic() != null) {
            ImageLoader.loadImage(_mActivity, good.getGoods_pic(), picView, R.mipmap.ic_placeholder);
        }
        titleText.setText(good.getGoods_title());
        priceText.setText("¥" + good.getGoods_price());
        gameText.setText("游戏：" + good.getGamename());
        serverText.setText("区服：" + good.getServer_info());
        rechargeText.setText(getStr(R.string.xiaohaoleichong) + CommonUtil.formatAmount(good.getXh_pay_total()) + getStr(R.string.yuan));
        descriptionText.setText(good.getGoods_description());
        // The good is buyable only at goods_status 3 when the user is not the seller. For example,
        // status 3 with is_seller 1 hides the button, and status 4 hides it whatever is_seller is.
        boolean forSale = good.getGoods_status() == 3 && good.getIs_seller() != 1;
        buyButton.setVisibility(forSale ? View.VISIBLE : View.GONE);
        statusText.setText(statusName(good));
    }

    /**
     * Codes map as follows: 3 depends on is_seller, 4 gives the in-trade label, 5 and 10 share the
     * sold label, and every other code gives an empty string.
     */
    private String statusName(TradeGoodInfoVo good) {
        switch (good.getGoods_status()) {
            case 3:
                return good.getIs_seller() == 1 ? "您出售的商品" : getStr(R.string.chushouzhong);
            case 4:
                return getStr(R.string.jiaoyizhong);
            case 5:
            case 10:
                return getStr(R.string.yichushou);
            default:
                return "";
        }
    }

    private void onBuyClick(View view) {
        // A good must be loaded, and a false checkLogin() also stops here.
        if (good == null || !checkLogin()) return;
        startForResult(TransactionBuyFragment.newInstance(good.getGid(), good.getGoods_pic(), good.getGoods_title(),
                good.getGamename(), good.getGoods_price(), gameId, good.getGame_type()), 1382);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 1382 counts. It is passed up with no data, and the detail is
        // reloaded so the good's new status shows.
        if (requestCode == 1382 && resultCode == RESULT_OK) {
            setFragmentResult(RESULT_OK, null);
            loadDetail();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_good_detail;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
