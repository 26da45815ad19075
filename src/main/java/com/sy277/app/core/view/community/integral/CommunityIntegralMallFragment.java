/*
 * Shows the points store. A header holds the current points and two links, and below it is an
 * unpaged list of exchangeable items from one request. Tapping an item opens a reused bottom
 * dialog that binds the item's details, enables or disables the confirm button by comparing the
 * stored integral with the item's cost, and on confirm requests the exchange. A successful
 * exchange reloads the list, which also refreshes the stored integral. Dialog views are held in
 * fields created on first use, so showCouponDialog must run before bindCouponDialog.
 */
package com.sy277.app.core.view.community.integral;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.integral.IntegralMallListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.community.integral.holder.IntegralMallItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.CommunityViewModel;
import com.sy277.app.core.widget.dialog.CenterDialog;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.user.UserManager;

/**
 * 积分商城
 */
public class CommunityIntegralMallFragment extends BaseListFragment<CommunityViewModel> implements View.OnClickListener{

    private TextView tvIntegralCount;
    private TextView tvIntegralDetail;
    private TextView tvIntegralInfo;

    /**
     * Both dialogs are created lazily on first show and reused afterwards.
     */
    private @Nullable CenterDialog infoDialog;
    private @Nullable CenterDialog couponDialog;

    /**
     * These dialog views are assigned only when couponDialog is first created and are rebound for
     * every item.
     */
    private ImageView ivGoodImage;
    private TextView tvGoodTitle;
    private TextView tvGoodIntegral;
    private LinearLayout llNotEnoughPoints;
    private Button btnCancel;
    private Button btnConfirm;


    private FrameLayout flCoupon;
    private TextView tvCouponDenomination;
    private TextView tvCouponPeriod;
    private TextView tvCouponTime;
    private TextView tvCouponFitForGames;
    private TextView tvCouponInventory;

    /**
     * Shown in place of the coupon block when goods type is 4.
     */
    private TextView tvTips1;

    // 当前积分
    private int integral;

    /**
     * 初始化header
     */
    private void initHeader() {
        // Inflated without a parent, so layout params are set before it is added as a header.
        View headerView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_header_integral_mall, null);
        LinearLayout ll_integral_mall = headerView.findViewById(R.id.ll_integral_mall);
        tvIntegralCount = headerView.findViewById(R.id.tv_integral_count);
        tvIntegralDetail = headerView.findViewById(R.id.tv_integral_detail);
        tvIntegralInfo = headerView.findViewById(R.id.tv_integral_info);

        // Both taps are routed to this fragment's onClick switch by view id.
        tvIntegralDetail.setOnClickListener(this);
        tvIntegralInfo.setOnClickListener(this);

        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(headerView);
    }

    private void exchangeCoupon(int couponId) {
        if (mViewModel != null) {
            mViewModel.exchangeCoupon(couponId, new DataCallback<BaseVo>() {
                @Override
                public void onSuccess(BaseVo baseVo) {
                    if (baseVo != null) {
                        if (baseVo.isStateOK()) {
                            ToastUtils.showSuccess(_mActivity,getStr(R.string.duihuanchenggong));
                            // Reloads the list, whose response also resets the header points.
                            refreshData();
                            mViewModel.refreshUserData();
                        } else {
                            ToastUtils.showMessage(baseVo.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Single unpaged request; load-more is turned off in initView.
     */
    private void loadCoupons() {
        if (mViewModel != null) {
            mViewModel.getIntegralMallList(new DataCallback<IntegralMallListVo>() {
                @Override
                public void onSuccess(IntegralMallListVo vo) {
                    if (vo != null) {
                        if (vo.isStateOK()) {
                            // Cleared on every OK response, because each load returns the whole
                            // list.
                            clearData();
                            if (vo.getData() != null) {
                                // The server's points value overwrites any value set earlier from
                                // UserManager.
                                setIntegral(vo.getData().getIntegral());
                                if (vo.getData().getCoupon_list() != null) {
                                    appendList(vo.getData().getCoupon_list());
                                } else {
                                    // A null coupon list shows one placeholder. If data itself is
                                    // null, the list stays cleared and the points are not updated.
                                    addItem(new EmptyDataVo(R.mipmap.img_empty_data_2));
                                }
                                notifyAdapterChanged();
                            }
                        } else {
                            ToastUtils.showError(_mActivity, vo.getMsg());
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    showContent();
                    refreshList();
                }
            });
        }
    }

    /**
     * 刷新
     */
    private void refreshData() {
        loadCoupons();
    }

    /**
     * Only CouponInfoVo rows open the dialog; taps on other row types, such as the placeholder,
     * are ignored.
     */
    private void onItemClick(View view, int type, Object obj) {
        if (obj != null) {
            if (obj instanceof IntegralMallListVo.CouponInfoVo) {
                showCouponDialog((IntegralMallListVo.CouponInfoVo) obj);
            }
        }
    }

    /**
     * "确认"点击
     *
     * @param view 点击的view
     */
    private void onConfirmExchange(IntegralMallListVo.CouponInfoVo vo, View view) {
        // The dialog is closed before any request, so it is not left open while the exchange runs.
        if (couponDialog != null && couponDialog.isShowing()) {
            couponDialog.dismiss();
        }
        // Goods type 4 only closes the dialog and sends no exchange request.
        if (4 != vo.getGoods_type()) {
            exchangeCoupon(vo.getCoupon_id());
        }
    }

    /**
     * "取消"点击
     *
     * @param view 点击的view
     */
    private void onCancelExchange(View view) {
        if (couponDialog != null && couponDialog.isShowing()) {
            couponDialog.dismiss();
        }
    }

    /**
     * "我知道了"点击
     *
     * @param view 点击的view
     */
    private void onInfoKnown(View view) {
        // Only reachable from the button wired when infoDialog was created, so it is non-null
        // here.
        infoDialog.dismiss();
    }

    @SuppressLint("SetTextI18n")
    private void bindCouponDialog(IntegralMallListVo.CouponInfoVo vo) {
        // Type 4 hides the coupon details and shows tvTips1, and its cost is later treated as
        // zero.
        if (4 == vo.getGoods_type()) {
            flCoupon.setVisibility(View.GONE);
            tvTips1.setVisibility(View.VISIBLE);
        } else {
            flCoupon.setVisibility(View.VISIBLE);
            tvTips1.setVisibility(View.GONE);

            tvGoodTitle.setText(vo.getCoupon_name());
            tvGoodIntegral.setText(getStr(R.string.xuxiaohao) + String.valueOf(vo.getIntegral())  + getStr(R.string.jifen));
            tvCouponDenomination.setText(vo.getUse_cdt());
            tvCouponPeriod.setText(vo.getExpiry());

            // A per-user limit of 0 means no limit; otherwise the text joins two string resources
            // around the count.
            if (vo.getUser_limit_count() == 0) {
                tvCouponTime.setText(getStr(R.string.buxianzhi));
            } else {
                tvCouponTime.setText(getStr(R.string.xianling) + String.valueOf(vo.getUser_limit_count()) + getStr(R.string.ci));
            }

            tvCouponFitForGames.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff0000));
            // Types 1 and 2 turn part of the range text into a tappable link; any other type shows
            // the plain range.
            if (vo.getGoods_type() == 2 || vo.getGoods_type() == 1) {
                String des = vo.getRange();
                String con = des + getStr(R.string.xianzhiyouxichuwaikuo);
                SpannableString sp = new SpannableString(con);
                // The span skips the first character after des and the last character of con. For
                // example, a 4-character des inside a 12-character con gives a span of indices 5
                // to 11, exclusive at 11.
                int start = des.length() + 1;
                int end = con.length() - 1;

                sp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        showUnLimitGameTips();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(_mActivity,
                                R.color.color_ff0000)); //指定点击字体颜色
                        super.updateDrawState(ds);
                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The same color is applied both through updateDrawState and as a color span on
                // the same range.
                sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_ff0000)),
                        start,
                        end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod the ClickableSpan would not receive taps.
                tvCouponFitForGames.setMovementMethod(LinkMovementMethod.getInstance());
                tvCouponFitForGames.setText(sp);
            } else {
                tvCouponFitForGames.setText(vo.getRange());
            }

            // A total count of 0 means no stock limit; otherwise the remaining stock is shown, for
            // example total 100 and taken 30 gives 70.
            if (vo.getTotal_count() == 0) {
                tvCouponInventory.setText(getStr(R.string.buxian));
            } else {
                tvCouponInventory.setText(String.valueOf(vo.getTotal_count() - vo.getGet_count()));
            }
        }

        // A new drawable is built on every bind, because its color depends on whether this item is
        // affordable.
        GradientDrawable btnDrawable = new GradientDrawable();
        btnDrawable.setCornerRadius(48 * (float) density);

        // Type 4 costs nothing, so it is never blocked by the points check.
        int needIntegral = vo.getGoods_type() == 4 ? 0 : vo.getIntegral();

        // Example: with 50 points and a cost of 80, the shortage row shows and confirm is greyed
        // and disabled; with 80 or more it is enabled.
        if (integral < needIntegral) {
            llNotEnoughPoints.setVisibility(View.VISIBLE);
            btnDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_c1c1c1));
            btnConfirm.setEnabled(false);
        } else {
            llNotEnoughPoints.setVisibility(View.GONE);
            btnDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_main));
            btnConfirm.setEnabled(true);
        }
        btnConfirm.setBackground(btnDrawable);

        // The listener is replaced on every bind so that confirm acts on the item currently shown,
        // not the first one bound.
        btnConfirm.setOnClickListener(view -> {
            onConfirmExchange(vo, view);
        });
    }

    /**
     * Needs tvIntegralCount, so initHeader must run first. This value is the one bindCouponDialog
     * compares against.
     */
    private void setIntegral(int integral) {
        this.integral = integral;
        tvIntegralCount.setText(String.valueOf(integral));
    }

    private void refreshIntegral() {
        // Skipped when logged out, leaving the value to come from the list response.
        if (UserManager.getInstance().isLogined()) {
            setIntegral(UserManager.getInstance().getUserInfo().getIntegral());
        }
    }

    /**
     * 显示兑换券弹窗
     */
    private void showCouponDialog(IntegralMallListVo.CouponInfoVo vo) {
        // Views are looked up only once; later shows reuse the same dialog and the field
        // references.
        if (couponDialog == null) {
            View couponDialogView = LayoutInflater.from(_mActivity).inflate(
                    R.layout.layout_dialog_integral_mall, null);
            couponDialog = new CenterDialog(_mActivity,
                    couponDialogView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            ivGoodImage = couponDialog.findViewById(R.id.iv_good_image);
            tvGoodTitle = couponDialog.findViewById(R.id.tv_good_title);
            tvGoodIntegral = couponDialog.findViewById(R.id.tv_good_integral);
            llNotEnoughPoints = couponDialog.findViewById(R.id.ll_not_enough_points);
            btnCancel = couponDialog.findViewById(R.id.btn_cancel);
            btnConfirm = couponDialog.findViewById(R.id.btn_confirm);

            flCoupon = couponDialog.findViewById(R.id.fl_coupon);
            tvCouponDenomination = couponDialog.findViewById(R.id.tv_coupon_denomination);
            tvCouponPeriod = couponDialog.findViewById(R.id.tv_coupon_period);
            tvCouponTime = couponDialog.findViewById(R.id.tv_coupon_time);
            tvCouponFitForGames = couponDialog.findViewById(R.id.tv_coupon_fit_for_games);
            tvCouponInventory = couponDialog.findViewById(R.id.tv_coupon_inventory);

            tvTips1 = couponDialog.findViewById(R.id.tv_tips_1);
            TextView tvTips2 = couponDialog.findViewById(R.id.tv_tips_2);

            // The cancel button's listener never changes, so it is set once here; confirm is bound
            // per item in bindCouponDialog.
            btnCancel.setOnClickListener(this::onCancelExchange);

            GradientDrawable btnDrawable = new GradientDrawable();
            btnDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_c1c1c1));
            btnDrawable.setCornerRadius(48 * (float) density);
            btnCancel.setBackground(btnDrawable);

            GradientDrawable llDrawable = new GradientDrawable();
            llDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_f5f5f5));
            llDrawable.setCornerRadius(48 * (float) density);
            llNotEnoughPoints.setBackground(llDrawable);
        }

        // The image and the bound fields are refreshed on every show, because the dialog is reused
        // across items.
        ImageLoader.loadImage(_mActivity,
                vo.getGoods_pic(),
                ivGoodImage);

        bindCouponDialog(vo);

        couponDialog.show();
    }

    /**
     * 显示积分说明弹窗
     */
    private void showInfoDialog() {
        // Created once; with cancel and outside-touch turned off, only the tvIKnow button closes
        // it.
        if (infoDialog == null) {
            View view = LayoutInflater.from(_mActivity).inflate(
                    R.layout.layout_dialog_integral_info, null);
            infoDialog = new CenterDialog(_mActivity, view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            infoDialog.findViewById(R.id.tvIKnow).setOnClickListener(view1 -> onInfoKnown(view1));
            infoDialog.setCancelable(false);
            infoDialog.setCanceledOnTouchOutside(false);
        }
        infoDialog.show();
    }

    /**
     * Unlike the other two dialogs, a new dialog is built on every call and closes only through
     * iv_close.
     */
    private void showUnEnableDialog(String message) {
        View view = LayoutInflater.from(_mActivity).inflate(
                R.layout.layout_dialog_un_enable_games,
                null);
        final CenterDialog dialog = new CenterDialog(_mActivity,
                view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        TextView tv_txt = dialog.findViewById(R.id.tv_txt);
        iv_close.setOnClickListener(view1 -> {
            if(dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }
        });
        tv_txt.setText(message);
        dialog.show();
    }

    protected void showUnLimitGameTips() {
        String content = this._mActivity.getResources().getString(R.string.string_un_limit_game_tips);
        showUnEnableDialog(content);
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Header is added before any load, so setIntegral has its TextView when a response or
        // refreshIntegral arrives.
        initActionBar(getStr(R.string.jifenshangcheng));

        initHeader();

        if (this.recyclerView != null) {
            this.recyclerView.setBackgroundColor(ContextCompat.getColor(_mActivity,
                    R.color.colorF4));
        }

        // The whole list comes from one request, so paging is turned off.
        setLoadMoreEnabled(false);

        setItemListener((view, type, obj) -> onItemClick(view, type, obj));

        refreshData();

        // Shows the cached user points at once; the list response overwrites them when it returns.
        refreshIntegral();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder mBuilder = new BaseRecyclerAdapter.Builder();

        mBuilder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        mBuilder.register(IntegralMallListVo.CouponInfoVo.class, new IntegralMallItemHolder(_mActivity));

        return mBuilder.build();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshData();
    }

    @Override
    public void onClick(View v) {
        // Opening the points detail needs a logged-in user; the info dialog does not.
        switch (v.getId()) {
            case R.id.tv_integral_detail:
                //积分明细
                if (checkLogin()) {
                    start(new IntegralDetailFragment());
                }
                break;
            case R.id.tv_integral_info:
                //提示弹窗
                showInfoDialog();
                break;
            default:
                break;
        }
    }
}
