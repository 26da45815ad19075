/*
 * Shows a community user's profile: portrait, nickname, level, up to three game footprint icons
 * followed by a count tile, and comment, answer and praise counts. The uid comes from the
 * arguments built by newInstance. onFragmentCreated reads the uid, decides whether the profile
 * belongs to the logged-in user, wires the views, then loads data through CommunityViewModel;
 * pull-to-refresh repeats the load. bindUserInfo fills the views and leaves state for later
 * clicks: the nickname, the footprint total, and each count as a tag on its layout. Click handlers
 * open detail pages for the user's own profile and show toasts with the counts for anyone else.
 */
package com.sy277.app.core.view.community.user;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.srdz.zdy8.R;
import com.sy277.app.user.UserManager;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.CommunityUserVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.community.comment.UserCommentCenterFragment;
import com.sy277.app.core.view.community.qa.UserQaCollapsingCenterFragment;
import com.sy277.app.core.view.user.UserInfoFragment;
import com.sy277.app.core.vm.community.CommunityViewModel;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.widget.imageview.ClipRoundImageView;

import java.util.List;

public class CommunityUserFragment extends BaseFragment<CommunityViewModel> implements View.OnClickListener{
    private int uid;
    private String nickname;
    /**
     * Set once from the uid in onFragmentCreated. It decides whether clicks navigate to detail
     * pages or only show toasts.
     */
    private boolean isSelf = false;
    private SwipeRefreshLayout refreshLayout;
    private ClipRoundImageView portraitImage;
    private TextView nameText, commentCountText, qaCountText, likeCountText;
    private TextView levelText;
    private ImageView levelIcon, editIcon;
    private LinearLayout likeLayout, qaLayout, commentLayout, footprintLayout;

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getContentViewId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_community_user;
    }

    private void initViews(){
        LinearLayout layoutView = findView(R.id.ll_content_layout);
        portraitImage = findView(R.id.iv_user_portrait);
        nameText = findView(R.id.tv_user_name);

        footprintLayout = findView(R.id.ll_game_footprint);
        commentCountText = findView(R.id.tv_comment_count);
        qaCountText = findView(R.id.tv_qa_count);
        likeCountText = findView(R.id.tv_like_count);

        commentLayout = findView(R.id.ll_community_comment);
        qaLayout=findView(R.id.ll_community_qa);
        likeLayout = findView(R.id.ll_community_like);

        FrameLayout levelLayout = findView(R.id.fl_user_level);
        levelIcon = findView(R.id.iv_user_level);
        levelText = findView(R.id.tv_user_level);

        refreshLayout = findView(R.id.swipe_refresh_layout);

        editIcon = findView(R.id.iv_community_user);
        // The edit icon is shown only when uid is the current user, so uid must be read before
        // initViews runs.
        editIcon.setVisibility(UserManager.getInstance().isCurrentUser(uid)?View.VISIBLE:View.GONE);

        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // A pull reloads the user info, and loadUserInfo's onAfter stops the spinner.
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        editIcon.setOnClickListener(this);
    }

    /**
     * 游戏图标
     * @param gameTrackBean 游戏足迹
     */
    private View createGameIcon(CommunityUserVo.GameTrackListBean gameTrackBean) {
        ImageView gameImageView = new ImageView(_mActivity);
        // The icon is 70 by 70 dp with an 18 dp right margin, scaled by density: at 3.0 that is a
        // 210-pixel square with a 54-pixel margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (70 * density), (int) (70 * density));
        params.rightMargin = (int) (18 * density);

        ImageLoader.loadImage(_mActivity, gameTrackBean.getGameicon(), gameImageView);//加载图片
        gameImageView.setLayoutParams(params);
        gameImageView.setOnClickListener(v -> onGameTrackClick(gameTrackBean, v));
        return gameImageView;
    }

    /**
     * 游戏足迹数量
     * @param count 游戏数量
     */
    private View createCountView(int count) {
        TextView countTv = new TextView(_mActivity);
        // Same size and margin as the game icons, so the tile lines up as one more square in the
        // row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (70 * density), (int) (70 * density));
        params.rightMargin = (int) (18 * density);
        countTv.setLayoutParams(params);
        countTv.setTextSize(13.0f);
        countTv.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_818181));
        // A count of 0 shows only the R.string.zanwu text. Otherwise the count sits between
        // R.string.gong and R.string.kuan, e.g. 5 gives gong, then "5", then kuan.
        countTv.setText(count==0?getStr(R.string.zanwu):getStr(R.string.gong) + count + getStr(R.string.kuan));
        countTv.setGravity(Gravity.CENTER);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(5 * density);
        drawable.setColor(ContextCompat.getColor(_mActivity,  R.color.color_eeeeee));
        countTv.setBackground(drawable);
        // The lambda captures the count passed in here, so the tile's click always uses the count
        // from the latest bind.
        countTv.setOnClickListener(v -> onFootprintClick(count,v));
        return countTv;
    }

    /**
     * Footprint total used in the toasts of onGameTrackClick and onFootprintClick. It is updated
     * only when the track list is non-null.
     */
    int gameTrackCount;
    /**
     * 填充游戏足迹
     * @param gameTrackList 游戏足迹列表
     * @param gameTrackCount 游戏数量
     */
    private void fillGameTracks(List<CommunityUserVo.GameTrackListBean> gameTrackList,int gameTrackCount) {
        // Clearing first keeps a refresh from adding a second set of icons to the row.
        footprintLayout.removeAllViews();
        if (gameTrackList != null){
            this.gameTrackCount = gameTrackCount;
            //最多显示三个游戏图标
            for (int i=0;i<gameTrackList.size() && i<3;i++){
                // With 5 tracks, icons for indices 0 to 2 are added and the count tile becomes the
                // fourth child.
                View gameImageView = createGameIcon(gameTrackList.get(i));
                footprintLayout.addView(gameImageView);
            }
        }
        // The count tile is added even when the list is null, using the passed count, so the row
        // always has at least one child.
        View countView = createCountView(gameTrackCount);
        footprintLayout.addView(countView);
    }

    /**
     * The first load and pull-to-refresh both come through here, and it simply delegates to
     * loadUserInfo.
     */
    private void reloadUserInfo(){
        loadUserInfo();
    }

    private void loadUserInfo(){
        // With no view model, nothing is requested, and the loading dialog and refresh spinner are
        // left as they are.
        if (mViewModel!=null) mViewModel.getCommunityUserInfo(uid, new DataCallback<CommunityUserVo>() {
            @Override
            public void onSuccess(CommunityUserVo vo) {
                if (vo!=null){
                    // Only a state-OK response is bound; otherwise the server message is toasted.
                    // A null response is ignored.
                    if (vo.isStateOK()){
                        bindUserInfo(vo.getData());
                    }else {
                        ToastUtils.showToast(vo.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideLoading();//结束加载对话框
                if (refreshLayout!=null && refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);//关闭刷新动画
                }
            }
        });
    }

    /**
     * A null bean leaves every view untouched. A null community info skips the portrait, name and
     * level, and nickname keeps its earlier value.
     */
    private void bindUserInfo(CommunityUserVo.DataBean bean) {
        if (bean != null) {
            //用户信息
            CommunityInfoVo communityInfo = bean.getCommunity_info();
            if (communityInfo != null) {
                ImageLoader.loadCircleImage(_mActivity, communityInfo.getUser_icon(), portraitImage, R.mipmap.ic_user_login, 3, R.color.white);
                // Kept so the comment and QA centre pages opened from onClick receive the
                // nickname.
                this.nickname = communityInfo.getUser_nickname();
                nameText.setText(communityInfo.getUser_nickname());
                UserManager.setUserLevel(communityInfo.getUser_level(),levelIcon, levelText);
            }

            //游戏足迹
            fillGameTracks(bean.getGame_track_list(),bean.getGame_track_count());

            //社区统计
            CommunityUserVo.CommunityStatBean communityStat = bean.getCommunity_stat();
            if (communityStat != null) {
                commentCountText.setText(String.valueOf(communityStat.getComment_verify_count()));
                qaCountText.setText(String.valueOf(communityStat.getAnswer_verify_count()));
                likeCountText.setText(String.valueOf(communityStat.getBe_praised_count()));

                // The counts are stored as tags so onClick can read them. Tags and listeners are
                // set together, so a click that reaches onClick through these listeners finds a
                // tag already stored.
                commentLayout.setTag(communityStat.getComment_verify_count());
                qaLayout.setTag(communityStat.getAnswer_verify_count());
                likeLayout.setTag(communityStat.getBe_praised_count());

                commentLayout.setOnClickListener(this);
                qaLayout.setOnClickListener(this);
                likeLayout.setOnClickListener(this);
            }else {
                commentCountText.setText(String.valueOf(0));
                qaCountText.setText(String.valueOf(0));
                likeCountText.setText(String.valueOf(0));
            }


        }
    }


    /**
     * On the user's own profile, an icon opens that game's detail page; on anyone else's, it only
     * toasts the footprint total.
     */
    private void onGameTrackClick(CommunityUserVo.GameTrackListBean gameTrackBean, View view) {
        if (isSelf){
            goGameDetail(gameTrackBean.getGameid(), gameTrackBean.getGame_type());
        }else{
            ToastUtils.showNormal(_mActivity, getStr(R.string.tatagongyou) + gameTrackCount + getStr(R.string.geyouxizujio));
        }
    }
    private void onFootprintClick(int count, View view) {
        // A count of 0 toasts the same message on any profile. A positive count opens the full
        // footprint list on the user's own profile only.
        if (count > 0) {
            if (isSelf){
                start(GameFootPrintFragment.newInstance(uid));
            }else{
                ToastUtils.showNormal(_mActivity, getStr(R.string.tatagongyou) + gameTrackCount + getStr(R.string.geyouxizujio));
            }
        } else {
            ToastUtils.showShort(getStr(R.string.zanwuzuji));
        }
    }

    private void onRefreshRequested() {
        reloadUserInfo();
    }

    private void onBackClick(View view){
        pop();
    }

    /**
     * Stores uid under "uid", the key onFragmentCreated reads back.
     */
    public static CommunityUserFragment newInstance(int uid) {
        CommunityUserFragment fragment = new CommunityUserFragment();
        Bundle args = new Bundle();
        args.putInt("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFragmentCreated(Bundle savedInstanceState) {
        // Without arguments, uid stays 0 and isSelf stays false.
        if (getArguments() != null) {
            uid = getArguments().getInt("uid");
            isSelf = UserManager.getInstance().isCurrentUser(uid);
        }
        super.onFragmentCreated(savedInstanceState);
        // uid and isSelf are already set here, before initViews and the first load, which both use
        // them.
        findView(R.id.iv_back).setOnClickListener(this::onBackClick);
        initViews();
        reloadUserInfo();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // 34951 is the request code used when opening UserInfoFragment in onClick. If that page
        // returns result code 34952, this page closes as well.
        if (requestCode == 34951 && resultCode == 34952){
            pop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_community_user:
                // The edit page opens only when checkLogin passes.
                if (checkLogin()) {
                    startForResult(new UserInfoFragment(), 34951);
                }
                break;

            case R.id.ll_community_comment://评论记录
                if (isSelf){
                    start(UserCommentCenterFragment.newInstance(uid,nickname));
                }else {
                    // On another user's profile, the toast shows the count read from the layout's
                    // tag; a count of 0 shows a different string instead.
                    int count = (int)v.getTag();
                    if (count>0) {
                        ToastUtils.showNormal(_mActivity, getStr(R.string.tatayou) + count + getStr(R.string.gedianpingo));
                    }else {
                        ToastUtils.showNormal(_mActivity, getStr(R.string.zanweidianping));
                    }
                }
                break;
            case R.id.ll_community_qa://问答记录
                if (isSelf){
                    start(UserQaCollapsingCenterFragment.newInstance(uid,nickname));
                }else {
                    int count = (int)v.getTag();
                    if (count>0) {
                        ToastUtils.showNormal(_mActivity, getStr(R.string.tatayou) + count + getStr(R.string.gehuidao));
                    }else {
                        ToastUtils.showNormal(_mActivity, getStr(R.string.zanweiwenda));
                    }
                }
                break;
            case R.id.ll_community_like://点赞记录
                // Praise has no detail page, so this branch toasts on any profile, the user's own
                // included.
                int count = (int)v.getTag();
                if (count>0) {
                    ToastUtils.showNormal(_mActivity, getStr(R.string.beizan) + count + getStr(R.string.cizhenbang));
                }else {
                    ToastUtils.showNormal(_mActivity, getStr(R.string.zanweishoudaozano));
                }
                break;
        }
    }
}
