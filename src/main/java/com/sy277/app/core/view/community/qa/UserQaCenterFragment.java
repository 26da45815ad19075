/*
 * Shows a user's Q&A center as a collapsing header (avatar, nickname, level, verified question and
 * answer counts) above a two-page view pager of UserQaListFragment instances built with types 1
 * and 2. initView reads user_id and user_nickname from the arguments, sets up the pager, then asks
 * QaViewModel for the center info. A successful response fills the header through bindUserInfo and
 * forwards the answerable-game list to the first page. App bar state callbacks switch the toolbar
 * between a transparent expanded look and a white collapsed look that shows the nickname, which
 * the arguments seed and the response overwrites.
 */
package com.sy277.app.core.view.community.qa;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.collapsing.BaseCollapsingViewPagerFragment;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.qa.UserQaCenterInfoVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.vm.community.qa.QaViewModel;
import com.sy277.app.user.UserManager;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.widget.appbar.AppBarStateListener;
import com.sy277.app.widget.imageview.ClipRoundImageView;

import java.util.ArrayList;
import java.util.List;

public class UserQaCenterFragment extends BaseCollapsingViewPagerFragment<QaViewModel> {

    /**
     * Set only from the user_id argument, and Bundle.getInt yields 0 when the key is absent; it
     * chooses whose info is requested and which title pair is shown, and it is passed to both list
     * pages.
     */
    private int userId;
    private String nickname;

    private ClipRoundImageView avatarImage;
    private TextView nicknameText;

    private LinearLayout commentCountLayout;

    private ImageView levelIcon;
    private TextView levelText;
    private TextView qaCountText;
    private LinearLayout titleLayout;

    /**
     * Assigned in getFragments as the type-1 page; dispatchGameList does nothing while it is still
     * null.
     */
    private UserQaListFragment questionListFragment;
    private UserQaListFragment answerListFragment;

    private void refreshData() {
        requestUserQaInfo();
    }

    private void onQuestionIconClick(View view) {
        openRulePage();
    }

    private void onAvatarClick(CommunityInfoVo communityInfoVo, View view) {
        previewImage(1, communityInfoVo.getUser_icon());
    }

    /**
     * Collapsed look: white bar, dark back icon, light-gray divider and the nickname as title,
     * which by then may hold the server's value from bindUserInfo.
     */
    private void applyCollapsedStyle() {
        titleLayout.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.white));
        setBackIcon(R.mipmap.ic_actionbar_back);
        setTitleLineColor(Color.LTGRAY);
        setTitleTextColor(ContextCompat.getColor(_mActivity, R.color.color_1b1b1b));
        setTitleText(nickname);
    }

    /**
     * Expanded look over the header: transparent bar, white back icon and an empty title, so the
     * nickname appears only in the header itself.
     */
    private void applyExpandedStyle() {
        titleLayout.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent));
        setBackIcon(R.mipmap.ic_actionbar_back_white);
        setTitleLineColor(0xCCCCCC);
        setTitleText("");
    }

    /**
     * 重新设置导航栏的字体大小
     */
    private void applyIndicatorTextSize() {
        // Normal and selected sizes get the same value so the selected tab keeps its size; with
        // density 3 both become 42. Skipped when the base has no indicator.
        if (indicator != null) {
            indicator.mTabNormalTextSize = 14 * density;
            indicator.mTabSelectedTextSize = 14 * density;
            indicator.updateIndicator();
        }
    }

    /**
     * Hands the answerable games to the question page along with the size of the question list,
     * counting null as 0; e.g. three questions give setGameList(list, maxGameCount, 3). A null
     * game list or an unset page leaves the page unchanged.
     */
    private void dispatchGameList(List<GameInfoVo> list, int maxGameCount, List<UserQaCenterInfoVo.QaCenterQuestionVo> list2) {
        if (list == null) return;
        if (questionListFragment == null) return;
        int size = list2 == null ? 0 : list2.size();
        questionListFragment.setGameList(list, maxGameCount, size);
    }

    private void bindUserInfo(UserQaCenterInfoVo.DataBean dataBean) {
        CommunityInfoVo infoVo = dataBean.getCommunity_info();
        if (infoVo != null) {
            // Keeps the response's nickname so the collapsed title shows it instead of the
            // argument value.
            nickname = infoVo.getUser_nickname();
            nicknameText.setText(infoVo.getUser_nickname());
            ImageLoader.loadImage(_mActivity, infoVo.getUser_icon(), avatarImage, R.mipmap.ic_user_login, 3, R.color.white);
            avatarImage.setOnClickListener(v -> {
                onAvatarClick(infoVo, v);
            });
            UserManager.setUserLevel(infoVo.getUser_level(), levelIcon, levelText);
            // The string resource is a format with two placeholders, filled with the verified
            // question and answer counts and then parsed as HTML.
            qaCountText.setText(Html.fromHtml(_mActivity.getResources().
                    getString(R.string.string_user_question_answer_count,
                            String.valueOf(infoVo.getQuestion_verify_count()),
                            String.valueOf(infoVo.getAnswer_verify_count()))));
        }
        //处理可回答游戏 和 提问列表
        dispatchGameList(dataBean.getCan_answer_game_list(), dataBean.getMore_answer_game_list(), dataBean.getUser_answer_question_list());
    }

    private View createTitleRightIcon() {
        ImageView imageView = new ImageView(_mActivity);
        imageView.setImageResource(R.mipmap.ic_question);
        // 6 dp of padding on every side, converted to pixels with density.
        int padding = (int) (6 * density);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setOnClickListener(this::onQuestionIconClick);

        // The icon starts hidden, so its rule-page click has no effect while it stays that way.
        imageView.setVisibility(View.GONE);
        return imageView;
    }

    private void requestUserQaInfo() {
        // No request is sent when there is no view model.
        if (viewModel == null) return;
        ((QaViewModel) viewModel).getUserQaCenterInfo(userId, new DataCallback<UserQaCenterInfoVo>() {
            @Override
            public void onSuccess(UserQaCenterInfoVo vo) {
                // Only an OK state with data fills the header; a non-OK state shows the server
                // message as a toast, and a null response is ignored.
                if (vo != null) {
                    if (vo.isStateOK()) {
                        if (vo.getData() != null) {
                            bindUserInfo(vo.getData());
                        }
                    } else {
                        ToastUtils.show(vo.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // showSuccess sits in onAfter rather than onSuccess, so it also runs for a non-OK
                // or null response.
                showSuccess();
            }
        });
    }

    @NonNull
    @Override
    protected View createCollapsingView() {
        View collapsingView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_collapsing_user_comment_qa_center, null);
        ImageView ivUserPortrait = collapsingView.findViewById(R.id.iv_user_portrait);

        avatarImage = collapsingView.findViewById(R.id.profile_image);

        FrameLayout flUserLevel = collapsingView.findViewById(R.id.fl_user_level);
        levelIcon = collapsingView.findViewById(R.id.iv_user_level);
        levelText = collapsingView.findViewById(R.id.tv_user_level);

        nicknameText = collapsingView.findViewById(R.id.tv_user_nickname);

        TextView praiseCountText = collapsingView.findViewById(R.id.tv_user_praise_count);
        TextView commentsCountText = collapsingView.findViewById(R.id.tv_user_comments_count);

        qaCountText = collapsingView.findViewById(R.id.tv_qa_count);

        commentCountLayout = collapsingView.findViewById(R.id.ll_layout_comment_count);
        // The comment-count row of this layout is hidden on this page.
        commentCountLayout.setVisibility(View.GONE);

        return collapsingView;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Read before super.initView and setupViewPager, so userId and nickname are already
            // set when the pager pages and titles are built.
            userId = getArguments().getInt("user_id");
            nickname = getArguments().getString("user_nickname");
        }
        super.initView(savedInstanceState);

        initTitle("");//设置初次显示的标题
        applyIndicatorTextSize();

        setupViewPager();

        // Requested only after setupViewPager, so the response can reach the question page that
        // getFragments creates.
        refreshData();
    }

    @NonNull
    @Override
    protected View createToolbarView() {
        View toolbarView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_common_collapsing_title, null);
        View titleBottomLine = toolbarView.findViewById(R.id.title_bottom_line);
        titleLayout = toolbarView.findViewById(R.id.ll_collapsing_title);

        FrameLayout rightLayout = toolbarView.findViewById(R.id.fl_title_right);
        View imageView = createTitleRightIcon();
        if (imageView != null) rightLayout.addView(imageView);

        titleBottomLine.setVisibility(View.GONE);

        return toolbarView;
    }

    @Override
    protected void onToolbarColorChanged(int offsetRatio, int colorChanged) {
        super.onToolbarColorChanged(offsetRatio, colorChanged);
        // Between the expanded and collapsed states the title background follows the color the
        // base computes for the current offset.
        titleLayout.setBackgroundColor(colorChanged);
    }

    @Override
    protected void onAppBarStateChanged(AppBarStateListener.AppBarState newState) {
        super.onAppBarStateChanged(newState);
        // IDLE only clears the title; EXPANDED and COLLAPSED apply the full styles.
        switch (newState) {
            case EXPANDED:
                //完全显示还原时==>将标题颜色和工具栏背景色变透明
                applyExpandedStyle();
                break;
            case COLLAPSED:
                applyCollapsedStyle();
                break;
            case IDLE:
                setTitleText("");
                break;
        }
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // The fields keep references to the pages; index 0 is type 1 and index 1 is type 2, which
        // must line up with the order of getTitles.
        fragments.add(questionListFragment = UserQaListFragment.newInstance(1, userId));
        fragments.add(answerListFragment = UserQaListFragment.newInstance(2, userId));
        return fragments;
    }

    @Override
    protected String[] getTitles() {
        // The viewer's own center uses one pair of title strings and any other user's center the
        // other pair; each pair must stay in the same order as getFragments.
        if (UserManager.getInstance().isCurrentUser(userId)) {
            return new String[]{getAppString(R.string.wolaiwenda), getAppString(R.string.wodetiwen)};
        }
        return new String[]{getAppString(R.string.tatalaiwenda), getAppString(R.string.tatadetiwen)};
    }

    @NonNull
    @Override
    protected BaseListFragment createListFragment() {
        return null;
    }
}
