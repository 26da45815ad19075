/*
 * Shows a task center page: a header with the user's profile, points and a row of fixed task
 * tiles, above a pull-to-refresh list that mixes task entries and trial-game items. Setup runs in
 * onInitView: it binds the header into the list, fills the header from the cached user in
 * UserManager, then loads task status and user info through the TaskViewModel. Each status
 * response clears the list, rebuilds it in a fixed order and updates the ad banner. Taps on tiles,
 * list entries and header controls go through performTask, onClick or a tip dialog, and these open
 * pages through start, which routes by the hosting activity.
 */
package com.sy277.app.core.view.community.task;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.config.AppConstants;
import com.sy277.app.config.ChannelUtils;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.community.task.TaskInfoVo;
import com.sy277.app.core.data.model.community.task.TaskSignInfoVo;
import com.sy277.app.core.data.model.community.task.TaskStatusVo;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.integral.ActValueListFragment;
import com.sy277.app.core.view.community.integral.CommunityIntegralMallFragment;
import com.sy277.app.core.view.community.integral.IntegralDetailFragment;
import com.sy277.app.core.view.community.qa.UserQaCollapsingCenterFragment;
import com.sy277.app.core.view.community.task.holder.TaskItemHolder;
import com.sy277.app.core.view.community.task.holder.TaskTryGameItemHolder;
import com.sy277.app.core.view.community.user.CommunityUserFragment;
import com.sy277.app.core.view.invite.InviteFriendFragment;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.tryplay.TryGameDetailFragment;
import com.sy277.app.core.view.tryplay.TryGamePlayListFragment;
import com.sy277.app.core.view.user.welfare.MyFavouriteGameListFragment;
import com.sy277.app.core.vm.community.task.TaskViewModel;
import com.sy277.app.core.widget.dialog.CenterDialog;
import com.sy277.app.user.UserManager;
import com.sy277.app.stat.event.EventReporter;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.widget.imageview.ClipRoundImageView;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

public class TaskCenterFragment extends BaseFragment<TaskViewModel> implements View.OnClickListener {
    private LinearLayout llContentAppbar;
    private ImageView ivTaskQuestion;
    private LinearLayout llUserHeader, llIntegralBalance;
    private ClipRoundImageView ivUserImage;
    private TextView tvUserName, tvUserVitality, tvIntegralBalance, tvIntegralMall;
    private FrameLayout flUserLevel;
    private ImageView ivUserLevel;
    private TextView tvUserLevel;
    private LinearLayout llTaskCenter;
    private XRecyclerView recyclerView;

    private ImageView ivTaskAd, ivTaskBg;

    /**
     * Holds both TaskInfoVo and TryGameItemVo.DataBean rows; it is built in initRecyclerView, so
     * it is null until initViews has run.
     */
    BaseRecyclerAdapter adapter;

    /**
     * Read from the "isContainsStatus" argument; it decides whether ll_content_appbar is shown,
     * and stays false when there are no arguments.
     */
    private boolean containsStatus;


    @Override
    public void onInitView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The flag must be set before the visibility call below reads it.
            containsStatus = getArguments().getBoolean("isContainsStatus");
        }
        super.onInitView(savedInstanceState);
        // The second argument is true only when the host activity is not MainActivity.
        initActionBar(getStr(R.string.renwuzhongxin), !(_mActivity instanceof MainActivity));
        initViews();
        llContentAppbar.setVisibility(containsStatus ? View.VISIBLE : View.GONE);
        // The header first shows cached user data; the network refresh that follows updates it
        // again when the user info call succeeds.
        updateUserInfo();
        refreshData();
    }


    private void initViews() {

        llContentAppbar = (LinearLayout) findView(R.id.ll_content_appbar);
        ivTaskQuestion = (ImageView) findView(R.id.iv_task_question);

        // The list must be found before addHeaderView, which attaches the header to it.
        recyclerView = (XRecyclerView) findView(R.id.recycler_view);
        addHeaderView();
        initRecyclerView();

        // These header fields are only assigned inside addHeaderView, so the listeners can be set
        // only after that call.
        llIntegralBalance.setOnClickListener(this);
        ivTaskQuestion.setOnClickListener(this);
        tvUserVitality.setOnClickListener(this);
        tvIntegralMall.setOnClickListener(this);
        llUserHeader.setOnClickListener(this);

    }


    /**
     * the view of one entry in the task list container
     */
    private View createTaskItemView(TaskInfoVo vo) {
        // Each tile takes one third of the container's inner width, so three tiles fill a row;
        // with a 1080 px screen and 30 px padding on each side, each tile is (1080 - 30 - 30) / 3
        // = 340 px wide.
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_item_task_center, null);
        int itemWidth = (ScreenUtils.getScreenWidth(_mActivity) - llTaskCenter.getPaddingLeft() - llTaskCenter.getPaddingRight()) / 3;
        view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageView ivTaskIcon = view.findViewById(R.id.iv_task_icon);
        TextView tvTaskName = view.findViewById(R.id.tv_task_name);
        TextView tvItemTag = view.findViewById(R.id.tv_item_tag);

        // An exception while binding the icon, texts or click listener is printed and swallowed,
        // so the tile is still returned and added, possibly half filled.
        try {
            ivTaskIcon.setImageResource(vo.getIconRes());
            tvTaskName.setText(vo.getTaskTitle());
            tvItemTag.setText(vo.getTaskDescription());
            view.setOnClickListener(v -> onTaskItemClick(vo, v));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void loadTaskStatus() {
        // Does nothing when there is no view model; the refresh indicator then never stops because
        // onFinish is never called.
        if (viewModel != null) viewModel.getTaskStatus(new DataCallback<TaskStatusVo>() {
            @Override
            public void onSuccess(TaskStatusVo data) {
                // 清空
                adapter.clear();
                adapter.notifyDataSetChanged();

                if (data != null && data.isStateOK() && data.getData() != null) {
                    TaskStatusVo.DataBean statusVo = data.getData();
                    int signStatus = statusVo.getSign_status();
                    int todayPayStatus = statusVo.getToday_pay_status();
                    int freshTaskStatus = statusVo.getNewbie_task_status();

                    // Called on every valid response, so the banner is reset or replaced each time
                    // the status reloads.
                    updateAdBanner(statusVo.getCenter_illustration());

                    // 限时任务
                    if (statusVo.getTrial_count() != 0) {
                        adapter.addData(new TaskInfoVo(7, R.mipmap.ic_task_item_limit_task, getStr(R.string.xianshirenwu), getStr(R.string.shiwanzhuanjifenhailiangdengnina)));
                    }
                    // 试玩游戏
                    if (statusVo.getTrial_list() != null && !statusVo.getTrial_list().isEmpty()) {
                        adapter.addAll(statusVo.getTrial_list());
                    }

                    List<TaskInfoVo> items = new ArrayList<>();

                    // 新手任务 (状态为0时排在最前)
                    if (0 == freshTaskStatus) {
                        items.add(new TaskInfoVo(3, R.mipmap.ic_task_item_newbie_task, getStr(R.string.xinshourenwu), getStr(R.string.yifenzhongjiaoxueqingsonglingjifen)).setTaskStatus(freshTaskStatus));
                    }

                    // 每日签到
                    items.add(new TaskInfoVo(1, R.mipmap.ic_task_item_daily_check, getStr(R.string.meiriqiandao), getStr(R.string.qiandaolingjifenlianxuqiandaojifenfanbeio)).setTaskStatus(signStatus));
                    // 每日充值
                    items.add(new TaskInfoVo(2, R.mipmap.ic_task_item_daily_recharge, getStr(R.string.meirichongzhi), getStr(R.string.meirichongzhilingjifenrenyijineo)).setTaskStatus(todayPayStatus));
                    // 新手任务 (状态为1时排在最后)
                    if (1 == freshTaskStatus) {
                        items.add(new TaskInfoVo(3, R.mipmap.ic_task_item_newbie_task, getStr(R.string.xinshourenwu), getStr(R.string.yifenzhongjiaoxueqingsonglingjifen)).setTaskStatus(freshTaskStatus));
                    }

                    adapter.addAll(items);
                }
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the loading state is cleared and the
                // pull-to-refresh spinner stops either way.
                super.onFinish();
                showSuccess();
                recyclerView.refreshComplete();
            }
        });
    }

    private void loadUserInfo() {
        if (viewModel != null) viewModel.getUserInfo(new DataCallback<UserInfoVo>() {
            @Override
            public void onSuccess(UserInfoVo data) {
                // The fetched data is not read here; the header is redrawn from UserManager, which
                // this relies on having been updated by the call.
                updateUserInfo();
            }
        });
    }

    private void updateUserInfo() {
        // A null user info is treated as logged out, and every header field is reset to its
        // default.
        UserInfoVo.DataBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            ImageLoader.loadCircleImage(_mActivity, userInfo.getUser_icon(), ivUserImage, R.mipmap.ic_user_login, 3, R.color.white);
            tvUserName.setText(userInfo.getUser_nickname());
            tvUserVitality.setText(getStr(R.string.huolizhi) + String.valueOf(userInfo.getAct_num()));
            flUserLevel.setVisibility(View.VISIBLE);
            //level
            UserManager.setUserLevel(userInfo.getUser_level(), ivUserLevel, tvUserLevel);
            tvIntegralBalance.setText(String.valueOf(userInfo.getIntegral()));
        } else {
            ImageLoader.loadLocalImage(_mActivity, R.mipmap.ic_user_un_login, ivUserImage);
            tvUserName.setText(getStr(R.string.qingdianjidengluhuozhuce));
            tvUserVitality.setText(getStr(R.string.huolizhimao) + "0");
            // INVISIBLE instead of GONE keeps the level badge's space, so the header layout does
            // not shift between states.
            flUserLevel.setVisibility(View.INVISIBLE);
            tvIntegralBalance.setText("0");
        }

        // The tiles are rebuilt here because the invite tile's label depends on the login state
        // and the channel.
        populateTaskItems();

    }

    /**
     * Pull-to-refresh calls this as well, so a refresh reloads both the list and the header.
     */
    private void refreshData() {
        loadTaskStatus();
        loadUserInfo();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // Turning nested scrolling off leaves the list to scroll by itself inside the page layout.
        recyclerView.setNestedScrollingEnabled(false);

        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        // The builder maps each item class to its holder, so the class of each added object picks
        // which row layout it gets.
        builder.register(TaskInfoVo.class, new TaskItemHolder(_mActivity));
        builder.register(TryGameItemVo.DataBean.class, new TaskTryGameItemHolder(_mActivity));
        adapter = builder.build();
        // Stores this fragment in the adapter under the tag_fragment key, so the row holders can
        // get to it.
        adapter.putExtra(R.id.tag_fragment, this);

        recyclerView.setAdapter(adapter);

        recyclerView.setPullRefreshEnabled(true);
        // Only pull-to-refresh is active, because the list is rebuilt as a whole on each status
        // load; onLoadMore is left empty.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }


    /**
     * add header view
     */
    private void addHeaderView() {
        View headerView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_task_center_header, null);
        // The header is forced to full screen width, which matches the width used to size the task
        // tiles.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(_mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);

        FrameLayout flTaskHeader = headerView.findViewById(R.id.fl_task_header);
        llUserHeader = headerView.findViewById(R.id.ll_user_header);
        ivTaskAd = headerView.findViewById(R.id.iv_task_ad);
        ivTaskBg = headerView.findViewById(R.id.iv_task_bg);
        ivUserImage = headerView.findViewById(R.id.iv_user_image);
        tvUserName = headerView.findViewById(R.id.tv_user_name);
        flUserLevel = headerView.findViewById(R.id.fl_user_level);
        ivUserLevel = headerView.findViewById(R.id.iv_user_level);
        tvUserLevel = headerView.findViewById(R.id.tv_user_level);
        tvUserVitality = headerView.findViewById(R.id.tv_user_vitality);
        llIntegralBalance = headerView.findViewById(R.id.ll_integral_balance);
        tvIntegralBalance = headerView.findViewById(R.id.tv_integral_balance);
        tvIntegralMall = headerView.findViewById(R.id.tv_integral_mall);

        tvIntegralMall.setBackgroundResource(R.drawable.shape_gradient_button);
        llTaskCenter = headerView.findViewById(R.id.ll_task_center);

        recyclerView.addHeaderView(headerView);
    }

    private void onTaskItemClick(TaskInfoVo vo, View v) {
        performTask(vo);
    }


    /**
     * 根据任务id，执行相应的任务操作
     *
     * @param vo
     */
    public void performTask(TaskInfoVo vo) {
        // Ids 1, 2, 3 and 7 come from the status list and ids 4, 5 and 6 from the header tiles;
        // any other id does nothing.
        switch (vo.getTaskId()) {
            case 1: // 每日签到
                start(new TaskSignInFragment());
                EventReporter.getInstance().report(8, 116);
                break;
            case 2: // 每日充值
                String tips = getStr(R.string.youxineichongzhirenyijinejijiangli50jifeno);
                // No first-button text is given, so only one button is shown, and its action 1 has
                // no case in jumpByAction, so tapping it only closes the dialog.
                showTaskTipDialog(getStr(R.string.meirichongzhi), tips, null, getStr(R.string.wozhidaole), 0, 1);
                EventReporter.getInstance().report(8, 117);
                break;
            case 3: // 新手任务
                start(new NewbieTaskListFragment());
                EventReporter.getInstance().report(8, 115);
                break;
            case 4: // 分享好友
                // Nothing happens and nothing is reported unless checkLogin returns true.
                if (checkLogin()) {
                    if (ChannelUtils.isSpecialChannel()) {
                        // A cached share dialog is reused only when both it and invite data exist;
                        // otherwise invite data is requested under this page's state key while a
                        // loading view is shown.
                        if (shareDialog != null && inviteInfo != null) {
                            shareDialog.showInviteDialog(this.inviteInfo);
                        } else if (viewModel != null) {
                            showLoading();
                            viewModel.getInviteData((String) getStateEventKey());
                        }
                    } else {
                        start(new InviteFriendFragment());
                    }
                    EventReporter.getInstance().report(8, 118);
                }
                break;
            case 5: // 游戏点评
                tips = getStr(R.string.taskdianping1);
                // Button one uses action 1, which only closes the dialog; button two uses action
                // 2, which opens the favourite game list after a login check.
                showTaskTipDialog(getStr(R.string.youzhidianpingyoujiang), tips, getStr(R.string.guanbi), getStr(R.string.qianwangcanyu), 1, 2);
                EventReporter.getInstance().report(8, 119);
                break;
            case 6: // 游戏问答
                tips = getStr(R.string.taskwenda1);
                // Same as the review tip, except that button two uses action 3, which opens the
                // user's Q&A page.
                showTaskTipDialog(getStr(R.string.youxiwenda), tips, getStr(R.string.guanbi), getStr(R.string.qianwangcanyu), 1, 3);
                EventReporter.getInstance().report(8, 120);
                break;
            case 7:
                // Opened through FragmentHolderActivity directly, so it does not go through this
                // class's start routing.
                FragmentHolderActivity.startFragment(_mActivity, TryGamePlayListFragment.newInstance());
                EventReporter.getInstance().report(8, 113);
                break;
        }
    }

    @Override
    protected void onSupportVisible() {
        super.onSupportVisible();
        // Each time the page becomes visible, the header is redrawn from the cached user and the
        // task list is reloaded; user info is not fetched again here.
        updateUserInfo();
        loadTaskStatus();
    }

    /**
     * @param action1 按钮1点击后的跳转类型 (2: 我的收藏游戏, 3: 我的问答)
     * @param action2 按钮2点击后的跳转类型
     */
    private void showTaskTipDialog(String title, String process, String btn1Text, String btn2Text, int action1, int action2) {

        // Every call makes a new dialog that is filled and shown at once, and it is closed only by
        // a button handler or by the dialog itself.
        CenterDialog dialog = new CenterDialog(_mActivity, LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_task_tip, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);

        LinearLayout llRootView = dialog.findViewById(R.id.ll_rootView);
        GradientDrawable rootBg = new GradientDrawable();
        // The background is drawn in code with 4 dp corners and a 0.5 dp border; at density 3 the
        // border is (int) 1.5 = 1 px wide.
        rootBg.setCornerRadius(density * 4);
        rootBg.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        rootBg.setStroke((int) (density * 0.5), ContextCompat.getColor(_mActivity, R.color.color_dcdcdc));
        llRootView.setBackground(rootBg);

        TextView tvTaskTitle = dialog.findViewById(R.id.tv_task_title);
        TextView tvTaskProcess = dialog.findViewById(R.id.tv_task_process);
        TextView tvBtnOne = dialog.findViewById(R.id.btn_txt_1);
        View viewMidLine = dialog.findViewById(R.id.view_mid_line);
        TextView tvBtnTwo = dialog.findViewById(R.id.btn_txt_2);

        tvTaskTitle.setText(title);
        tvTaskProcess.setText(process);
        // A null or empty label hides that button, and no listener is attached to it.
        if (TextUtils.isEmpty(btn1Text)) {
            tvBtnOne.setVisibility(View.GONE);
        } else {
            tvBtnOne.setVisibility(View.VISIBLE);
            tvBtnOne.setText(btn1Text);
            tvBtnOne.setOnClickListener(v -> onTipButtonOneClick(action1, dialog, v));
        }
        if (TextUtils.isEmpty(btn2Text)) {
            tvBtnTwo.setVisibility(View.GONE);
            // The middle divider is hidden together with button two, so a single remaining button
            // shows no separator.
            viewMidLine.setVisibility(View.GONE);
        } else {
            tvBtnTwo.setVisibility(View.VISIBLE);
            viewMidLine.setVisibility(View.VISIBLE);
            tvBtnTwo.setText(btn2Text);
            tvBtnTwo.setOnClickListener(v -> onTipButtonTwoClick(action2, dialog, v));
        }
        dialog.show();
    }

    private void onTipButtonOneClick(int action, CenterDialog dialog, View v) {
        // The jump runs before the dismiss; for an action with no case in jumpByAction only the
        // dismiss has any effect.
        jumpByAction(action);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void onTipButtonTwoClick(int action, CenterDialog dialog, View v) {
        jumpByAction(action);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void jumpByAction(int action) {
        // Only 2 and 3 lead anywhere; 0, 1 and every other value do nothing, so the calling button
        // just closes the dialog.
        switch (action) {
            case 2:
                if (checkLogin()) {
                    start(new MyFavouriteGameListFragment());
                }
                break;
            case 3:
                if (checkLogin()) {
                    // Reads the uid and nickname straight from UserManager after the login check
                    // passes.
                    start(UserQaCollapsingCenterFragment.newInstance(UserManager.getInstance().getUserInfo().getUid(), UserManager.getInstance().getUserInfo().getUser_nickname()));
                }
                break;
        }
    }


    /**
     * populate the content inside container in task center list
     */
    private void populateTaskItems() {
        List<TaskInfoVo> items = new ArrayList<>();

        // The "invite" label is shown only to a logged-in user outside the special channel;
        // otherwise the same id 4 tile is labelled "share".
        if (UserManager.getInstance().isLogin() && !ChannelUtils.isSpecialChannel()) {
            items.add(new TaskInfoVo(4, R.mipmap.ic_task_item_invite_friend, getStr(R.string.yaoqinghaoyou), getStr(R.string.zuigaojiangliyiwanjifen)));
        } else {
            items.add(new TaskInfoVo(4, R.mipmap.ic_task_item_invite_friend, getStr(R.string.fenxianghaoyou), getStr(R.string.yiqilaizhuanjing)));
        }
        items.add(new TaskInfoVo(5, R.mipmap.ic_task_item_game_comment, getStr(R.string.youxidianping), getStr(R.string.jifen500meiri)));
        items.add(new TaskInfoVo(6, R.mipmap.ic_task_item_game_qa, getStr(R.string.youxiwenda), getStr(R.string.jifen100meiri)));

        // Old tiles are removed first, so repeated calls to updateUserInfo do not pile up
        // duplicates.
        llTaskCenter.removeAllViews();
        for (TaskInfoVo infoVo : items) {
            llTaskCenter.addView(createTaskItemView(infoVo));
        }
    }


    public void onTryGameItemClick(TryGameItemVo.DataBean item, int position) {
        FragmentHolderActivity.startFragment(_mActivity, TryGameDetailFragment.newInstance(item.getTid()));
        // The position is reported one-based, so the first trial game is reported as 1.
        EventReporter.getInstance().reportWithPosition(8, 113, position + 1);
    }


    private void updateAdBanner(TaskSignInfoVo.TaskAppJumpInfoBean data) {
        // Starts from the default state (plain background shown, ad hidden, no click handler), so
        // a null banner after an earlier valid one returns to the plain look.
        ivTaskAd.setVisibility(View.GONE);
        ivTaskBg.setVisibility(View.VISIBLE);
        ivTaskAd.setOnClickListener(null);
        if (data == null) {
            return;
        }

        ivTaskAd.setVisibility(View.VISIBLE);
        ivTaskBg.setVisibility(View.GONE);

        // The image is loaded as a Bitmap into a custom target, so its own size can set the view's
        // height before it is shown.
        RequestBuilder<Bitmap> glideRequest = Glide.with(_mActivity)
                .asBitmap()
                .load(data.getAd_pic())
                .placeholder(R.mipmap.img_placeholder_v_1);

        glideRequest.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource,
                                        @Nullable Transition<? super Bitmap> transition) {
                if (resource != null) {

                    int maxWidth = ScreenUtils.getScreenWidth(_mActivity);
                    // The height keeps the image's aspect ratio at full screen width; a 750x300
                    // image on a 1080 px screen gives 1080 * 300 / 750 = 432 px, and multiplying
                    // before dividing keeps the integer result exact there.
                    int maxHeight = maxWidth * resource.getHeight() / resource.getWidth();

                    // FrameLayout params are used, so this relies on ivTaskAd sitting inside a
                    // FrameLayout.
                    ivTaskAd.setLayoutParams(new FrameLayout.LayoutParams(maxWidth, maxHeight));
                    ivTaskAd.setImageBitmap(resource);
                }
            }
        });

        // The click is attached before the image arrives, so tapping the placeholder already opens
        // the jump target.
        ivTaskAd.setOnClickListener(v -> onAdClick(data, v));

    }

    private void onAdClick(TaskSignInfoVo.TaskAppJumpInfoBean data, View v) {
        appJump(data);
    }

    @Override
    public void onClick(View v) {
        // Every entry except the points mall needs a login first; when checkLogin returns false
        // nothing is opened or reported.
        switch (v.getId()) {
            case R.id.ll_user_header://跳转个人中心
                if (checkLogin()) {
                    start(CommunityUserFragment.newInstance(UserManager.getInstance().getUserInfo().getUid()));
                    EventReporter.getInstance().report(8, 110);
                }
                break;
            case R.id.ll_integral_balance://积分收支记录
                if (checkLogin()) {
                    start(new IntegralDetailFragment());
                    EventReporter.getInstance().report(8, 111);
                }
                break;
            case R.id.tv_integral_mall:
                start(new CommunityIntegralMallFragment());
                EventReporter.getInstance().report(8, 112);
                break;
            case R.id.tv_user_vitality://活力值明细
                if (checkLogin()) {
                    start(new ActValueListFragment());
                }
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_center;
    }

    @Override
    public int getContainerId() {
        // Names the child container that the base class treats as this page's content area.
        return R.id.ll_content_layout;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public Object getStateEventKey() {
        // The same key is passed with the invite data request in performTask.
        return AppConstants.PAGE_TASK_CENTER;
    }

    @Override
    public void start(ISupportFragment toFragment) {
        // Inside MainActivity, pages open in a separate FragmentHolderActivity; inside a parent
        // SupportFragment, they go onto the parent's stack; otherwise the default start is used.
        if (_mActivity instanceof MainActivity) {
            // The cast requires toFragment to be a SupportFragment; any other ISupportFragment
            // throws ClassCastException here.
            FragmentHolderActivity.startFragment(_mActivity, (SupportFragment) toFragment);
        } else if (getParentFragment() != null && getParentFragment() instanceof SupportFragment) {
            ((SupportFragment) getParentFragment()).start(toFragment);
        } else {
            super.start(toFragment);
        }
    }

    @Override
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        // Uses the same routing as start, passing requestCode along each path.
        if (_mActivity instanceof MainActivity) {
            FragmentHolderActivity.startFragmentForResult(_mActivity, (SupportFragment) toFragment, requestCode);
        } else if (getParentFragment() != null && getParentFragment() instanceof SupportFragment) {
            ((SupportFragment) getParentFragment()).startForResult(toFragment, requestCode);
        } else {
            super.startForResult(toFragment, requestCode);
        }
    }
}
