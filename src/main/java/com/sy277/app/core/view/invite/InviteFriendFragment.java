/*
 * Invite-friends page: on init it sets a white back icon, white title text and a hidden title
 * line, outlines the reward-detail link, wires its buttons, and requests invite data if the user
 * is logged in. The result comes back through onInviteReceived, which fills in the invited-people
 * count and the integral sum. A retry repeats the request, and a lazy load asks the view model for
 * invite records. Sharing and reward details are behind checkLogin, while the rule dialog opens
 * for anyone.
 */
package com.sy277.app.core.view.invite;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.config.AppConstants;
import com.sy277.app.core.data.model.share.InviteDataVo;
import com.sy277.app.core.view.community.integral.IntegralDetailFragment;
import com.sy277.app.core.vm.invite.InviteViewModel;
import com.sy277.app.user.UserManager;
import com.sy277.app.utils.CommonUtil;

/**
 * 邀请好友
 */
public class InviteFriendFragment extends BaseFragment<InviteViewModel> {

    private TextView tvRewardDetail;
    private TextView tvSumGold;
    private TextView tvCountPeople;
    private Button btnInviteFriends;
    private ImageView ivQuestion;

    /**
     * showContent runs before the views are set up so the page is shown at once, with the data
     * filled in later when it arrives.
     */
    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        showContent();
        initActionBar("");
        setBackIcon(R.mipmap.ic_actionbar_back_white);
        setTitleTextColor(ContextCompat.getColor(_mActivity, R.color.white));
        setTitleLineVisibility(View.GONE);
        setTitleBarColor(0);
        initViews();
        requestInviteData();
    }

    private void initViews() {
        LinearLayout ll_top = findViewById(R.id.ll_top);
        tvRewardDetail = findViewById(R.id.tv_reward_detail);
        FrameLayout fl_rule = findViewById(R.id.fl_rule);
        RelativeLayout rl_total = findViewById(R.id.rl_total);
        LinearLayout ll_total = findViewById(R.id.ll_total);
        tvSumGold = findViewById(R.id.tv_sum_gold);
        tvCountPeople = findViewById(R.id.tv_count_people);
        btnInviteFriends = findViewById(R.id.btn_invite_friends);
        ivQuestion = findViewById(R.id.iv_question);

        // No fill colour is set, so only a white outline with rounded corners is drawn. For
        // example, at density 3 the corners are 15px and the stroke is (int) 3.0 = 3px, while at
        // density 2.75 the cast cuts the stroke to 2px.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(5 * density);
        gradientDrawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.white));
        tvRewardDetail.setBackground(gradientDrawable);

        btnInviteFriends.setOnClickListener(v -> onInviteClick(v));
        tvRewardDetail.setOnClickListener(v -> onRewardDetailClick(v));
        ivQuestion.setOnClickListener(v -> showRuleDialog(v));
    }

    private void requestInviteData() {
        // Without a view model or a logged-in user nothing is requested, and the count and sum
        // keep their layout text.
        if (viewModel != null && UserManager.getInstance().isLogin()) {
            // Asks under this page's state key (INVITE_TAG); the answer comes back through
            // BaseFragment as onInviteReceived.
            viewModel.getInviteData((String) getStateEventKey());
        }
    }

    private void onInviteClick(View view) {
        if (checkLogin()) {
            // Does nothing if shareDialog is null; the inviteInfo passed in may still be unset if
            // no data has come back yet.
            if(shareDialog!=null) shareDialog.showInviteDialog(inviteInfo);
        }
    }

    /**
     * IntegralDetailFragment opens only after checkLogin passes.
     */
    private void onRewardDetailClick(View view) {
        if (checkLogin()) {
            start(new IntegralDetailFragment());
        }
    }

    private void showRuleDialog(View v) {
        // The two rule strings are joined with a blank line, and the dialog is shown before its
        // text sizes are set to 16 and 14 through CommonUtil.
        CommonUtil.setDialogTextSize(new AlertDialog.Builder(_mActivity)
                .setTitle(getResString(R.string.yaoqingjianglishuoming))
                .setMessage(getResString(R.string.yaoqing1)+"\n\n"+getResString(R.string.yaoqing2))
                .setPositiveButton(getResString(R.string.wozhidaole), (di, i) -> {
                    di.dismiss();
                })
                .show(), 16, 14);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // The retry asks for invite data again, so the same login check in requestInviteData
        // applies.
        requestInviteData();
    }

    @Override
    public void onInviteReceived(InviteDataVo.DataBean vo) {
        super.onInviteReceived(vo);
        // A null result leaves the current values in place; the number fields are turned into text
        // with String.valueOf.
        if (vo != null) {
            tvCountPeople.setText(String.valueOf(vo.getCount()));
            tvSumGold.setText(String.valueOf(vo.getIntegral_sum()));
        }
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invite_friend;
    }

    @Override
    public Object getStateEventKey() {
        return AppConstants.INVITE_TAG;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Loads invite records with the argument 1 when the page is first shown lazily; nothing is
        // loaded if there is no view model.
        if (viewModel != null) {
            viewModel.loadInviteRecords(1);
        }
    }
}
