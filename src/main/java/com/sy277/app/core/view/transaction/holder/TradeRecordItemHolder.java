/*
 * Binds one trade record to a list row and picks the status text, its colour and up to two action
 * buttons from the goods status code, the game-closed flag and the seller flag. Button clicks go
 * through small per-status handlers into a few request helpers, which open TransactionDialogHelper
 * dialogs or the sell screen. Most of these pass a callback that refreshes the record list
 * fragment stored in the row's view tag. A buyer with a trade in progress gets a payment button,
 * which starts TransactionBuyFragment from mFragment, and a countdown of the time left. initView
 * has to run before bindData, because the activity used for most colours is read from mFragment
 * there.
 */
package com.sy277.app.core.view.transaction.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.iwgang.countdownview.CountdownView;

import com.srdz.zdy8.R;
import com.sy277.app.App;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.view.transaction.buy.TransactionBuyFragment;
import com.sy277.app.core.view.transaction.dialog.TransactionDialogHelper;
import com.sy277.app.core.view.transaction.record.TransactionRecordListFragment;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.utils.CommonUtil;
import com.sy277.app.widget.imageview.ClipRoundImageView;

/**
 * Row binder for TradeGoodInfoVo items; ViewHolder is an inner class, so each holder can read
 * density and context and call refreshRecordList on this binder.
 */
public class TradeRecordItemHolder extends BaseItemHolder<TradeGoodInfoVo, TradeRecordItemHolder.ViewHolder> {
    /**
     * Target of every refresh after a dialog action; it is read from the row's view tag, and
     * refreshRecordList ignores it unless it is a TransactionRecordListFragment.
     */
    private BaseFragment fragment;
    /**
     * Set in initView only when mFragment is non-null; bindData passes it to most
     * ContextCompat.getColor calls, so it must be set before the first bind.
     */
    private Activity activity;
    /**
     * Read once in the constructor and used as a multiplier to scale button corner radii, stroke
     * widths and the recharge label radius.
     */
    private float density;

    public TradeRecordItemHolder(Context context) {
        super(context);
        density=ScreenUtils.getDensity(context);
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * Fills activity and fragment once per row view; when mFragment is null both stay null, and a
     * view without the tag also leaves fragment null, so later refreshes do nothing.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        if (this.mFragment != null) {
            this.activity = this.mFragment.getActivity();
            // The sub-fragment comes from a view tag, not from mFragment. Refreshes after an
            // action reach only a TransactionRecordListFragment stored under tag_sub_fragment.
            this.fragment = (BaseFragment) view.getTag(R.id.tag_sub_fragment);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_transaction_record;
    }

    /**
     * Rebinds every view on each call: common fields first, then all optional parts are hidden,
     * then one switch branch turns back on only what that status needs.
     */
    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull TradeGoodInfoVo data) {
        // A new helper is made on each bind, and the lambdas below capture it along with this
        // row's data, so a click acts on the item bound most recently to the row.
        TransactionDialogHelper dialogHelper = new TransactionDialogHelper(this.mFragment);
        ImageLoader.loadImage(this.context, data.getGoods_pic(), holder.goodImage, R.mipmap.ic_placeholder);
        holder.titleText.setText(data.getGoods_title());
        holder.gameNameText.setText(data.getGamename());
        holder.priceText.setText(data.getGoods_price());
        // A reused row keeps whatever an earlier item set, so both buttons, the fail reason, the
        // time and the countdown are hidden here and each case shows what it needs.
        holder.actionButtonOne.setVisibility(View.GONE);
        holder.actionButtonTwo.setVisibility(View.GONE);
        holder.failReasonText.setVisibility(View.GONE);
        holder.timeText.setVisibility(View.GONE);
        holder.countDownView.setVisibility(View.GONE);
        // setFlags replaces the whole flag set, so this also clears the underline that status -1
        // adds when the view is later reused for another status.
        holder.statusText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        holder.statusText.setTextColor(ContextCompat.getColor(this.context, R.color.color_333333));
        // Built by joining a resource string, the formatted recharge total and a second resource
        // string; CommonUtil.formatAmount decides how the number looks.
        holder.rechargeText.setText(App.getResString(R.string.xiaohaoleichong)+ CommonUtil.formatAmount(data.getXh_pay_total())+App.getResString(R.string.yuan));

        String status;
        // Every listed case assigns status; any code not listed falls to default and ends with an
        // empty status and no buttons, because of the resets above.
        switch (data.getGoods_status()) {
            case 2://审核中
                status = getString(R.string.shenhezhong);
                holder.statusText.setTextColor(ContextCompat.getColor(this.context, R.color.color_999999));
                // For status 2 a button appears only when the game is flagged closed (value 1); it
                // replaces the status text, turns it red and offers the off-shelf dialog.
                if (data.getGame_is_close() == 1) {
                    status = getString(R.string.gaiyouxizanbuzhichizhanghaojiaoyi);
                    holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.color_ff0000));
                    holder.actionButtonOne.setVisibility(View.VISIBLE);
                    holder.actionButtonOne.setText(getString(R.string.xiajia));
                    holder.actionButtonOne.setOnClickListener(v -> offShelfReviewingGood(dialogHelper, data, v));
                    GradientDrawable gradientDrawableOne = new GradientDrawable();
                    // Radius and stroke scale with density; with a density of 3 the radius is 96
                    // px, and the stroke of 1.5 px is cut to 1 by the int cast.
                    gradientDrawableOne.setCornerRadius(density * 32);
                    gradientDrawableOne.setStroke((int) (density * 0.5), ContextCompat.getColor(activity, R.color.color_main));
                    holder.actionButtonOne.setBackground(gradientDrawableOne);
                    holder.actionButtonOne.setTextColor(ContextCompat.getColor(activity, R.color.color_main));
                }
                break;
            case 5://已购买
                status = getString(R.string.yigoumai);
                // show_time is multiplied by 1000L so the product is long even if the getter
                // returns an int; an int product would overflow for any value above 2,147,483. The
                // pattern asks for month, day, hour and minute.
                holder.timeText.setText(CommonUtil.formatTime(data.getShow_time() * 1000L, "（MM-dd HH:mm）"));
                holder.timeText.setVisibility(View.VISIBLE);
                holder.actionButtonOne.setVisibility(View.VISIBLE);
                holder.actionButtonTwo.setVisibility(View.VISIBLE);
                holder.actionButtonOne.setText(getString(R.string.ruheshiyong));
                holder.actionButtonTwo.setText(getString(R.string.shanchu));
                // Status 5 shows two buttons: the first opens the usage instructions and the
                // second opens the remove-record dialog for this gid.
                holder.actionButtonOne.setOnClickListener(v -> showUsage(dialogHelper, v));
                holder.actionButtonTwo.setOnClickListener(v -> deleteBoughtGood(dialogHelper, data, v));
                GradientDrawable gradientDrawableOnex = new GradientDrawable();
                gradientDrawableOnex.setCornerRadius(density * 32);
                gradientDrawableOnex.setStroke((int) (density * 0.5), ContextCompat.getColor(activity, R.color.color_main));
                holder.actionButtonOne.setBackground(gradientDrawableOnex);
                holder.actionButtonOne.setTextColor(ContextCompat.getColor(activity, R.color.color_main));
                GradientDrawable gradientDrawableTwox = new GradientDrawable();
                gradientDrawableTwox.setCornerRadius(density * 32);
                gradientDrawableTwox.setStroke((int) (density * 0.5), ContextCompat.getColor(activity, R.color.color_818181));
                holder.actionButtonTwo.setBackground(gradientDrawableTwox);
                holder.actionButtonTwo.setTextColor(ContextCompat.getColor(activity, R.color.color_818181));
                break;
            case 10://已出售
                // Status 10 shows the time and only the second button, which removes the record;
                // the first button stays hidden from the reset.
                status = getString(R.string.yichushou);
                holder.timeText.setText(CommonUtil.formatTime(data.getShow_time() * 1000L, "（MM-dd HH:mm）"));
                holder.timeText.setVisibility(View.VISIBLE);
                holder.statusText.setTextColor(ContextCompat.getColor(this.context, R.color.color_ff4949));
                holder.actionButtonTwo.setVisibility(View.VISIBLE);
                holder.actionButtonTwo.setText(getString(R.string.shanchu));
                holder.actionButtonTwo.setOnClickListener(v -> deleteSoldGood(dialogHelper, data, v));
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(density * 32);
                gradientDrawable.setStroke((int) (density * 0.5), ContextCompat.getColor(activity, R.color.color_818181));
                holder.actionButtonTwo.setBackground(gradientDrawable);
                holder.actionButtonTwo.setTextColor(ContextCompat.getColor(activity, R.color.color_818181));
                break;
            case -1://审核未通过
                status = getString(R.string.shenheweitongguo);
                // The underline marks the status as tappable, and tapping it goes to
                // showRejectReason; the fail reason from the data is shown beneath it.
                holder.statusText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.color_ff4949));
                holder.statusText.setOnClickListener(this::showRejectReason);
                holder.failReasonText.setVisibility(View.VISIBLE);
                holder.failReasonText.setText(data.getFail_reason());
                holder.failReasonText.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));
                holder.actionButtonOne.setVisibility(View.VISIBLE);
                holder.actionButtonOne.setText(getString(R.string.xiugai));
                // A rejected item can be edited through the sell screen or removed through the
                // remove-record dialog.
                holder.actionButtonOne.setOnClickListener(v -> editRejectedGood(dialogHelper, data, v));
                holder.actionButtonTwo.setVisibility(View.VISIBLE);
                holder.actionButtonTwo.setText(getString(R.string.shanchu));
                holder.actionButtonTwo.setOnClickListener(v -> deleteRejectedGood(dialogHelper, data, v));
                GradientDrawable gradientDrawableOne = new GradientDrawable();
                gradientDrawableOne.setCornerRadius(density * 32);
                gradientDrawableOne.setStroke((int) (density * 0.5), ContextCompat.getColor(activity, R.color.color_main));
                holder.actionButtonOne.setBackground(gradientDrawableOne);
                holder.actionButtonOne.setTextColor(ContextCompat.getColor(activity, R.color.color_main));
                GradientDrawable gradientDrawableTwo = new GradientDrawable();
                gradientDrawableTwo.setCornerRadius(density * 32);
                gradientDrawableTwo.setStroke((int) (density * 0.5), ContextCompat.getColor(activity, R.color.color_818181));
                holder.actionButtonTwo.setBackground(gradientDrawableTwo);
                holder.actionButtonTwo.setTextColor(ContextCompat.getColor(activity, R.color.color_818181));
                break;
            case 4://交易中
                // Status 4 starts with blue text; which buttons appear then depends on whether
                // this user is the seller.
                status = getString(R.string.jiaoyizhong);
                holder.statusText.setTextColor(ContextCompat.getColor(this.context, R.color.color_007aff));
                // A seller with the game open sees only the status and no buttons; the off-shelf
                // button shows up only when the game is flagged closed.
                if (data.getIs_seller() == 1) {
                    if (data.getGame_is_close() == 1) {
                        status = getString(R.string.gaiyouxizanbuzhichizhanghaojiaoyi);
                        holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.color_ff0000));
                        holder.actionButtonOne.setVisibility(View.VISIBLE);
                        holder.actionButtonOne.setText(getString(R.string.xiajia));
                        holder.actionButtonOne.setOnClickListener(v -> offShelfClosedGame(dialogHelper, data, v));
                        GradientDrawable gradientDrawableThree = new GradientDrawable();
                        gradientDrawableThree.setCornerRadius(density * 32);
                        gradientDrawableThree.setStroke((int) (density * 0.5), ContextCompat.getColor(activity, R.color.color_main));
                        holder.actionButtonOne.setBackground(gradientDrawableThree);
                        holder.actionButtonOne.setTextColor(ContextCompat.getColor(activity, R.color.color_main));
                        // Already hidden by the reset at the top of bindData, so this line changes
                        // nothing for the seller view.
                        holder.timeText.setVisibility(View.GONE);
                    }
                } else {
                    // Buyer branch: the first button opens payment, and the second one, though
                    // labelled with the same resource as the delete buttons, opens the
                    // delete-record dialog through cancelTradingGood.
                    holder.actionButtonOne.setVisibility(View.VISIBLE);
                    holder.actionButtonOne.setText(getString(R.string.lijifukuan));
                    holder.actionButtonOne.setOnClickListener(v -> openPayment(data, v));
                    GradientDrawable gradientDrawableFour = new GradientDrawable();
                    gradientDrawableFour.setCornerRadius(density * 32);
                    gradientDrawableFour.setStroke((int) (density * 0.5), ContextCompat.getColor(activity, R.color.color_main));
                    holder.actionButtonOne.setBackground(gradientDrawableFour);
                    holder.actionButtonOne.setTextColor(ContextCompat.getColor(activity, R.color.color_main));
                    holder.actionButtonTwo.setVisibility(View.VISIBLE);
                    holder.actionButtonTwo.setText(getString(R.string.shanchu));
                    holder.actionButtonTwo.setOnClickListener(v -> cancelTradingGood(dialogHelper, data, v));
                    GradientDrawable gradientDrawableFive = new GradientDrawable();
                    gradientDrawableFive.setCornerRadius(density * 32);
                    gradientDrawableFive.setStroke((int) (density * 0.5), ContextCompat.getColor(activity, R.color.color_818181));
                    holder.actionButtonTwo.setBackground(gradientDrawableFive);
                    holder.actionButtonTwo.setTextColor(ContextCompat.getColor(activity, R.color.color_818181));
                    holder.timeText.setVisibility(View.VISIBLE);
                    holder.timeText.setText(getString(R.string.haisheng));
                    holder.countDownView.setVisibility(View.VISIBLE);
                    // Passes the time left, not an end time; an end 90,000 ms from now starts a
                    // 90-second countdown, and an end already past hides the view and refreshes
                    // the list.
                    holder.showCountDown(data.getEndTime() - System.currentTimeMillis());
                }
                break;
            case 3://出售中
                status = getString(R.string.chushouzhong);
                // Both buttons are set up first; if the game is closed, the reprice button is
                // hidden below and the off-shelf button stays.
                holder.actionButtonOne.setVisibility(View.VISIBLE);
                holder.actionButtonOne.setText(getString(R.string.gaijia));
                holder.actionButtonOne.setOnClickListener(view -> repriceGood(dialogHelper, data, view));
                holder.actionButtonTwo.setVisibility(View.VISIBLE);
                holder.actionButtonTwo.setText(getString(R.string.xiajia));
                holder.actionButtonTwo.setOnClickListener(view -> offShelfSellingGood(dialogHelper, data, view));
                // Closed game: the status is replaced and turned red, and only the second button
                // stays, so reprice isn't offered.
                if (data.getGame_is_close() == 1) {
                    status = getString(R.string.gaiyouxizanbuzhichizhanghaojiaoyi);
                    holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.color_ff0000));
                    holder.actionButtonOne.setVisibility(View.GONE);
                }
                // Backgrounds are applied even when the first button was hidden above, so the
                // styling is ready if the view is reused.
                GradientDrawable gradientDrawableSix = new GradientDrawable();
                gradientDrawableSix.setCornerRadius(density * 32);
                gradientDrawableSix.setStroke((int) (density * 0.5), ContextCompat.getColor(activity, R.color.color_main));
                holder.actionButtonOne.setBackground(gradientDrawableSix);
                holder.actionButtonOne.setTextColor(ContextCompat.getColor(activity, R.color.color_main));
                GradientDrawable gradientDrawableSeven = new GradientDrawable();
                gradientDrawableSeven.setCornerRadius(density * 32);
                gradientDrawableSeven.setStroke((int) (density * 0.5), ContextCompat.getColor(activity, R.color.color_main));
                holder.actionButtonTwo.setBackground(gradientDrawableSeven);
                holder.actionButtonTwo.setTextColor(ContextCompat.getColor(activity, R.color.color_main));
                break;
            case 1://待审核
                // Status 1 mirrors status 3: edit plus off-shelf, with edit hidden when the game
                // is closed; its off-shelf uses the plain delist dialog rather than the confirm
                // dialog.
                status = getString(R.string.daishenhe);
                holder.actionButtonOne.setVisibility(View.VISIBLE);
                holder.actionButtonOne.setText(getString(R.string.xiugai));
                holder.actionButtonOne.setOnClickListener(v -> editPendingGood(dialogHelper, data, v));
                holder.actionButtonTwo.setVisibility(View.VISIBLE);
                holder.actionButtonTwo.setText(getString(R.string.xiajia));
                holder.actionButtonTwo.setOnClickListener(v -> offShelfPendingGood(dialogHelper, data, v));
                if (data.getGame_is_close() == 1) {
                    status = getString(R.string.gaiyouxizanbuzhichizhanghaojiaoyi);
                    holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.color_ff0000));
                    holder.actionButtonOne.setVisibility(View.GONE);
                }
                GradientDrawable gradientDrawableEight = new GradientDrawable();
                gradientDrawableEight.setCornerRadius(density * 32);
                gradientDrawableEight.setStroke((int) (density * 0.5), ContextCompat.getColor(activity, R.color.color_main));
                holder.actionButtonOne.setBackground(gradientDrawableEight);
                holder.actionButtonOne.setTextColor(ContextCompat.getColor(activity, R.color.color_main));
                GradientDrawable gradientDrawableNine = new GradientDrawable();
                gradientDrawableNine.setCornerRadius(density * 32);
                gradientDrawableNine.setStroke((int) (density * 0.5), ContextCompat.getColor(activity, R.color.color_main));
                holder.actionButtonTwo.setBackground(gradientDrawableNine);
                holder.actionButtonTwo.setTextColor(ContextCompat.getColor(activity, R.color.color_main));
                break;
            case -2://已下架
                // Taken-down items can be edited again through the sell screen or removed through
                // the remove-record dialog.
                status = getString(R.string.yixiajia);
                holder.statusText.setTextColor(ContextCompat.getColor(this.context, R.color.color_999999));
                holder.actionButtonOne.setVisibility(View.VISIBLE);
                holder.actionButtonOne.setText(getString(R.string.xiugai));
                holder.actionButtonOne.setOnClickListener(v -> editOffShelfGood(dialogHelper, data, v));
                GradientDrawable gradientDrawableTen = new GradientDrawable();
                gradientDrawableTen.setCornerRadius(density * 32);
                gradientDrawableTen.setStroke((int) (density * 0.5), ContextCompat.getColor(activity, R.color.color_main));
                holder.actionButtonOne.setBackground(gradientDrawableTen);
                holder.actionButtonOne.setTextColor(ContextCompat.getColor(activity, R.color.color_main));
                holder.actionButtonTwo.setVisibility(View.VISIBLE);
                holder.actionButtonTwo.setText(getString(R.string.shanchu));
                holder.actionButtonTwo.setOnClickListener(v -> deleteOffShelfGood(dialogHelper, data, v));
                GradientDrawable gradientDrawableEleven = new GradientDrawable();
                gradientDrawableEleven.setCornerRadius(density * 32);
                gradientDrawableEleven.setStroke((int) (density * 0.5), ContextCompat.getColor(activity, R.color.color_818181));
                holder.actionButtonTwo.setBackground(gradientDrawableEleven);
                holder.actionButtonTwo.setTextColor(ContextCompat.getColor(activity, R.color.color_818181));
                break;
            // An unknown code shows no status text and keeps every optional view hidden.
            default:
                status = "";
                break;
        }
        // Set once after the switch so that every branch, the default included, writes the row's
        // status text.
        holder.statusText.setText(status);
    }

    /**
     * Stops the running countdown, so a reused row doesn't keep ticking or fire an end listener
     * for its old item.
     */
    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        holder.countDownView.stop();
    }

    /**
     * Opens the customer service screen through mFragment (openKefuService) instead of showing the
     * reason text itself.
     */
    private void showRejectReason(View view) {
        mFragment.openKefuService();
    }

    /**
     * The per-status click handlers below take the clicked view but never use it; each one reduces
     * the item to its gid and calls a shared request helper.
     */
    private void editRejectedGood(TransactionDialogHelper dialogHelper, TradeGoodInfoVo data, View view) {
        openEditDialog(dialogHelper,data.getGid());
    }

    private void deleteRejectedGood(TransactionDialogHelper dialogHelper, TradeGoodInfoVo data, View view) {
        deleteRequest(dialogHelper,data.getGid());
    }

    private void editPendingGood(TransactionDialogHelper dialogHelper, TradeGoodInfoVo data, View view) {
        openEditDialog(dialogHelper,data.getGid());
    }

    private void offShelfPendingGood(TransactionDialogHelper dialogHelper, TradeGoodInfoVo data, View view) {
        offShelfRequest(dialogHelper,data.getGid());
    }

    /**
     * Used for status 2 with a closed game; it goes to the same plain delist dialog as pending
     * items and closed-game trades.
     */
    private void offShelfReviewingGood(TransactionDialogHelper dialogHelper, TradeGoodInfoVo data, View view) {
        offShelfRequest(dialogHelper,data.getGid());
    }

    /**
     * Passes the current price and game id along with gid, so the price dialog can show the
     * existing price.
     */
    private void repriceGood(TransactionDialogHelper dialogHelper, TradeGoodInfoVo data, View view) {
        repriceRequest(dialogHelper,data.getGid(), data.getGoods_price(), data.getGameid());
    }

    private void offShelfSellingGood(TransactionDialogHelper dialogHelper, TradeGoodInfoVo data, View view) {
        sellingOffShelfRequest(dialogHelper,data.getGid());
    }

    /**
     * Only the buyer branch of status 4 uses this; it opens the delete-record dialog, not the
     * remove-record dialog that the other delete buttons use.
     */
    private void cancelTradingGood(TransactionDialogHelper dialogHelper, TradeGoodInfoVo data, View view) {
        cancelTradeRequest(dialogHelper,data.getGid());
    }

    private void offShelfClosedGame(TransactionDialogHelper dialogHelper, TradeGoodInfoVo data, View view) {
        offShelfRequest(dialogHelper,data.getGid());
    }

    /**
     * Copies the fields the buy screen needs from the row data and opens it for another purchase.
     */
    private void openPayment(TradeGoodInfoVo data, View view) {
        String gid = data.getGid();
        String goodPic = data.getGoods_pic();
        String goodTitle = data.getGoods_title();
        String gamename = data.getGamename();
        String price = data.getGoods_price();
        String gameId = data.getGameid();
        String gameType = data.getGame_type();

        // Only mFragment is checked here, because the payment screen is started from it and not
        // from the tagged sub-fragment.
        if (this.mFragment != null) {
            // The trailing 1 is passed as-is to newInstanceWithBuyAgain; this class gives it no
            // other meaning.
            TransactionBuyFragment paymentFragment = TransactionBuyFragment.newInstanceWithBuyAgain(
                    gid, goodPic, goodTitle, gamename, price, gameId, gameType, 1
            );
            // Started for a result with code 1908; this class handles no result, so whatever
            // follows is up to mFragment.
            this.mFragment.startForResult(paymentFragment,1908);
        }
    }

    /**
     * Opens the usage instructions; no callback is passed and the list isn't refreshed afterwards.
     */
    private void showUsage(TransactionDialogHelper dialogHelper, View view) {
        showUsageGuide(dialogHelper);
    }

    private void deleteBoughtGood(TransactionDialogHelper dialogHelper, TradeGoodInfoVo data, View view) {
        deleteRequest(dialogHelper,data.getGid());
    }

    private void deleteSoldGood(TransactionDialogHelper dialogHelper, TradeGoodInfoVo data, View view) {
        deleteRequest(dialogHelper,data.getGid());
    }

    private void editOffShelfGood(TransactionDialogHelper dialogHelper, TradeGoodInfoVo data, View view) {
        openEditDialog(dialogHelper,data.getGid());
    }

    private void deleteOffShelfGood(TransactionDialogHelper dialogHelper, TradeGoodInfoVo data, View view) {
        deleteRequest(dialogHelper,data.getGid());
    }

    /**
     * Shared by statuses 1, 2 and the closed-game seller case of 4; when the dialog calls back,
     * the list is refreshed.
     */
    private void offShelfRequest(TransactionDialogHelper dialogHelper, String gid) {
        dialogHelper.showDelistDialog(gid, this::onOffShelfDone);
    }

    /**
     * Used only for status 3 (the item on sale); it uses the confirm variant of the delist dialog.
     */
    private void sellingOffShelfRequest(TransactionDialogHelper dialogHelper, String gid) {
        dialogHelper.showDelistConfirmDialog(gid, this::onSellingOffShelfDone);
    }

    /**
     * Argument order differs from this method's: gameid comes first in showPriceDialog.
     */
    private void repriceRequest(TransactionDialogHelper dialogHelper, String gid, String goodsPrice, String gameid) {
        dialogHelper.showPriceDialog(gameid, gid, goodsPrice, this::onRepriceDone);
    }

    /**
     * Cancels a trade in progress for the buyer; refreshes the list on callback.
     */
    private void cancelTradeRequest(TransactionDialogHelper dialogHelper, String gid) {
        dialogHelper.showDeleteRecordDialog(gid, this::onCancelDone);
    }

    /**
     * Shared by the delete buttons of statuses -1, 5, 10 and -2; refreshes the list on callback.
     */
    private void deleteRequest(TransactionDialogHelper dialogHelper, String gid) {
        dialogHelper.showRemoveRecordDialog(gid, this::onDeleteDone);
    }

    private void showUsageGuide(TransactionDialogHelper dialogHelper) {
        dialogHelper.showInstructions();
    }

    /**
     * Opens the sell screen for this gid with code 1876 and passes no callback, so edits made
     * there don't refresh the list from this class.
     */
    private void openEditDialog(TransactionDialogHelper dialogHelper, String gid) {
        dialogHelper.openSellFragment(gid, 1876);
    }

    /**
     * A null or differently typed fragment fails the instanceof test, so callbacks then have no
     * effect.
     */
    private void refreshRecordList() {
        if (this.fragment instanceof TransactionRecordListFragment) {
            ((TransactionRecordListFragment) this.fragment).refresh();
        }
    }

    /**
     * The five completion callbacks all do the same refresh; keeping them apart lets a single
     * action's follow-up change without touching the others.
     */
    private void onOffShelfDone() {
        refreshRecordList();
    }

    private void onSellingOffShelfDone() {
        refreshRecordList();
    }

    private void onRepriceDone() {
        refreshRecordList();
    }

    private void onCancelDone() {
        refreshRecordList();
    }

    private void onDeleteDone() {
        refreshRecordList();
    }

    /**
     * Looks up all row views once per holder and styles the recharge label, whose look is the same
     * for every item.
     */
    public class ViewHolder extends AbsHolder {
        private TextView statusText;
        private TextView timeText;
        private TextView actionButtonOne;
        private TextView actionButtonTwo;
        private TextView failReasonText;
        private ClipRoundImageView goodImage;
        private TextView titleText;
        private TextView gameNameText;
        private TextView priceText;
        private TextView rechargeText;
        private CountdownView countDownView;

        public ViewHolder(View itemView) {
            super(itemView);
            statusText = (TextView) findViewById(R.id.tv_transaction_good_status);
            timeText = (TextView) findViewById(R.id.tv_transaction_time);
            actionButtonOne = (TextView) findViewById(R.id.tv_btn_action_1);
            actionButtonTwo = (TextView) findViewById(R.id.tv_btn_action_2);
            failReasonText = (TextView) findViewById(R.id.tv_transaction_fail_reason);
            goodImage = (ClipRoundImageView) findViewById(R.id.iv_transaction_image);
            titleText = (TextView) findViewById(R.id.tv_transaction_title);
            gameNameText = (TextView) findViewById(R.id.tv_transaction_game_name);
            priceText = (TextView) findViewById(R.id.tv_transaction_price);
            // The result of this lookup is not kept.
            findViewById(R.id.view_line);
            countDownView = (CountdownView) findViewById(R.id.tv_count_down_transaction_time);
            rechargeText=(TextView) findViewById(R.id.tv_transaction_xh_recharge);
            // Styled here rather than in bindData because background and colour don't depend on
            // the item; the radius is 4 times density.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(density*4);
            // The colour comes from a hex string with alpha, parsed by Color.parseColor.
            gradientDrawable.setColor(Color.parseColor("#21F5BE43"));
            rechargeText.setBackground(gradientDrawable);
            rechargeText.setTextColor(ContextCompat.getColor(TradeRecordItemHolder.this.context,R.color.color_main));

        }

        /**
         * Despite its name, endTime is the remaining time in milliseconds, as worked out by the
         * caller.
         */
        public void showCountDown(long endTime) {
            if (endTime > 0) {
                countDownView.setVisibility(View.VISIBLE);
                countDownView.start(endTime);
                // When the countdown reaches zero the view is hidden, but the list is not
                // refreshed then; a refresh happens only if a bind finds the time already gone.
                countDownView.setOnCountdownEndListener(this::hideCountDown);
            } else {
                countDownView.setVisibility(View.GONE);
                // The time has already run out at bind time, so the list is asked to reload in
                // place of showing a countdown.
                refreshRecordList();
            }
        }

        /**
         * End listener for the countdown; it ignores its argument and hides this holder's own
         * countdown view.
         */
        private void hideCountDown(CountdownView view) {
            countDownView.setVisibility(View.GONE);
        }
    }
}
