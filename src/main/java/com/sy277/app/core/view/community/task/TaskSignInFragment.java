/*
 * Shows a daily sign-in screen. onInitView sets up the title bar, finds and styles the widgets,
 * then asks TaskViewModel for sign info. A successful reply is passed to bindSignData, which
 * splits the days into ViewPager pages of five and fills the streak and total text, the points
 * balance, the sign-in button and an optional promo block. Every click goes through onClick. The
 * arrows move between pages using currentPageIndex, which they share with setupViewPager. The
 * sign-in button calls userSignIn and, on success, reloads the sign info. Each request is wrapped
 * in loading() and loadingComplete() from its callback.
 */
package com.sy277.app.core.view.community.task;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.srdz.zdy8.R;
import com.sy277.app.adapter.ViewPagerAdapter;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.config.AppConstants;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.task.TaskSignInfoVo;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.community.integral.CommunityIntegralMallFragment;
import com.sy277.app.core.vm.community.task.TaskViewModel;
import com.sy277.app.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TaskSignInFragment extends BaseFragment<TaskViewModel> implements View.OnClickListener{
    private ImageView refreshIntegralButton;
    private FrameLayout integralMallLayout;
    private ImageView signInButton;
    private TextView signInIntegralText;
    private LinearLayout signInAdLayout;
    private ImageView signInAdPic;
    private TextView signInAdTitle;
    private TextView signInAdSubTitle;
    /**
     * Holds one view per page of up to five sign days and is rebuilt on every setupViewPager call.
     * It stays null until the first successful load, which is why showNextPage checks it.
     */
    List<View> pageViews;
    //当前页码
    private int currentPageIndex = 0;
    /**
     * Holds the first entry whose isToday() is true, and is assigned only in bindSignData. If a
     * reload returns no such entry, the entry from the earlier load is kept and still drives the
     * sign-in button.
     */
    private TaskSignInfoVo.SignListBean todaySignItem;
    private LinearLayout taskTagLayout;
    private ImageView signPageLeft;
    private ViewPager viewPager;
    private ImageView signPageRight;
    private TextView signInInfoText;
    private TextView integralCountText;

    /** 初始化视图 */
    private void initViews(){
        ImageView taskInfoBg = findView(R.id.iv_task_info_bg);
        taskTagLayout = findView(R.id.ll_task_tag);
        ImageView taskTagIcon = findView(R.id.iv_task_tag);
        TextView taskTypeText = findView(R.id.tv_task_type);
        FrameLayout taskLayout = findView(R.id.ll_task_layout);
        signPageLeft = findView(R.id.iv_sign_page_left);
        viewPager = findView(R.id.mViewPager);
        signPageRight = findView(R.id.iv_sign_page_right);
        signInInfoText = findView(R.id.tv_sign_in_info);
        integralCountText = findView(R.id.tv_integral_count);
        refreshIntegralButton = findView(R.id.iv_refresh_integral);
        integralMallLayout = findView(R.id.fl_integral_mall);
        TextView integralMallText = findView(R.id.tv_integral_mall);
        signInButton = findView(R.id.iv_button_sign_in);
        signInIntegralText = findView(R.id.tv_sign_in_integral);
        signInAdLayout = findView(R.id.ll_sign_in_ad_view);
        signInAdPic = findView(R.id.iv_sign_in_ad_pic);
        signInAdTitle = findView(R.id.iv_sign_in_ad_title);
        signInAdSubTitle = findView(R.id.iv_sign_in_ad_sub_title);

        /* 设置背景 */
        setupBackgrounds();
        /* 绑定点击事件 */
        bindClickListeners();

        // Fills the detail line with 0 and 0 until loadSignInfo returns real counts. The string
        // resource holds HTML markup, so it goes through Html.fromHtml.
        String signDetailStr = _mActivity.getResources().getString(R.string.string_sign_in_detail, String.valueOf(0), String.valueOf(0));
        signInInfoText.setText(Html.fromHtml(signDetailStr));
    }

    /**
     * Builds one day cell. The date colour depends on isToday(), and the status badge depends on
     * the getIs_today() code combined with getIs_sign(). A code other than 0, 1 or 2 leaves the
     * badge as the layout inflated it.
     */
    private View createSignItemView(TaskSignInfoVo.SignListBean signList){
        // Each cell is one fifth of 320dp, so a full page of five fills a 320dp row. At density
        // 3.0 this is 320 * 3 / 5 = 192 px.
        int width = (int) (320 * density / 5);
        View signInItem = LayoutInflater.from(_mActivity).inflate(R.layout.layout_sign_in_item, null);
        TextView timeText = signInItem.findViewById(R.id.tv_sign_in_date);
        ImageView signedInIcon = signInItem.findViewById(R.id.iv_signed_in);
        TextView signStatusText = signInItem.findViewById(R.id.tv_sign_in_status);
        TextView signIntegralText = signInItem.findViewById(R.id.tv_sign_in_earnings);
        ImageView signInImageView = signInItem.findViewById(R.id.iv_sign_in_image);
        signInItem.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        timeText.setText(signList.getDay_time());
        signIntegralText.setText("+"+ signList.getIntegral());
        signIntegralText.setTextColor(ContextCompat.getColor(_mActivity, R.color.white));
        if (signList.isToday()) {
            timeText.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ffe400));
        }else {
            timeText.setTextColor(ContextCompat.getColor(_mActivity, R.color.white));
        }
        // With code 1, a signed day shows only the check icon and yellow points. An unsigned day
        // shows a filled yellow "daiqian" pill and the gold image.
        if (signList.getIs_today() == 1) {
            if (signList.getIs_sign() == 1) {
                signStatusText.setVisibility(View.GONE);
                signedInIcon.setVisibility(View.VISIBLE);
                signInImageView.setVisibility(View.GONE);
                signIntegralText.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ffe400));
            } else {
                signStatusText.setText(getResString(R.string.daiqian));
                GradientDrawable signStatusTextBg = new GradientDrawable();
                signStatusTextBg.setCornerRadius(12 * density);
                signInImageView.setVisibility(View.VISIBLE);
                signStatusTextBg.setColor(ContextCompat.getColor(_mActivity, R.color.color_ffe400));
                signStatusText.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_7b9ee6));
                signInImageView.setImageResource(R.mipmap.ic_task_sign_in_gold);
                signStatusText.setBackground(signStatusTextBg);
            }



        } else if (signList.getIs_today() == 2) {
            signStatusText.setText(getResString(R.string.daiqian));
            GradientDrawable signStatusTextBg = new GradientDrawable();
            signStatusTextBg.setCornerRadius(12 * density);
            signInImageView.setVisibility(View.VISIBLE);
            signStatusTextBg.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.white));
            signStatusText.setTextColor(ContextCompat.getColor(_mActivity, R.color.white));
            signInImageView.setImageResource(R.mipmap.ic_task_sign_in_silver);
            signStatusText.setBackground(signStatusTextBg);
        } else if (signList.getIs_today() == 0) {
            if (signList.getIs_sign() == 1) {
                signStatusText.setVisibility(View.GONE);
                signedInIcon.setVisibility(View.VISIBLE);
                signInImageView.setVisibility(View.GONE);
                signIntegralText.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ffe400));
            } else {
                signStatusText.setText(getResString(R.string.weiqian));
                timeText.setTextColor(ContextCompat.getColor(_mActivity, R.color.white));
                signStatusText.setTextColor(ContextCompat.getColor(_mActivity, R.color.white));
                GradientDrawable signStatusTextBg = new GradientDrawable();
                signStatusTextBg.setCornerRadius(12 * density);
                signStatusTextBg.setColor(Color.parseColor("#47FFFFFF"));
                signStatusText.setBackground(signStatusTextBg);
            }

        }


        return signInItem;
    }

    /**
     * Wraps up to five cells in one horizontal page. A null list gives an empty page rather than
     * an error.
     */
    private View createSignPageView(List<TaskSignInfoVo.SignListBean> signInList){
        View signPage = LayoutInflater.from(_mActivity).inflate(R.layout.layout_sign_in_page, null);
        LinearLayout container = signPage.findViewById(R.id.ll_container);
        signPage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (signInList != null) {
            for (TaskSignInfoVo.SignListBean item : signInList) {
                container.addView(createSignItemView(item));
            }
        }
        return signPage;
    }

    /**
     * 加载签到信息
     */
    private void loadSignInfo() {
        // Without a view model nothing is requested, so neither onBefore nor onAfter runs and the
        // loading state is never entered.
        if (this.viewModel != null) {
            ((TaskViewModel) this.viewModel).getSignInfo(new DataCallback<TaskSignInfoVo>() {
                @Override
                public void onSuccess(TaskSignInfoVo taskSignVo) {
                    // A null reply is ignored. A reply whose state is not OK only shows its
                    // message as a toast, and the previous data stays on screen.
                    if (taskSignVo != null) {
                        if (taskSignVo.isStateOK()) {
                            TaskSignInfoVo.DataBean data = taskSignVo.getData();
                            bindSignData(data);
                        } else {
                            ToastUtils.show(taskSignVo.getMsg());
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // Ends the loading state started in onBefore and shows the content layout,
                    // whether the data was bound or not.
                    showSuccess();
                    loadingComplete();
                }

                @Override
                public void onBefore() {
                    super.onBefore();
                    loading();
                }
            });
        }
    }

    private void initSignData() {
        loadSignInfo();
    }

    /**
     * Delegates to appJump with the promo's jump info; the clicked view is passed in but not read.
     */
    private void onSignAdClick(TaskSignInfoVo.TaskAppJumpInfoBean taskAppJumpInfoBean, View view) {
        appJump(taskAppJumpInfoBean);
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        signPageLeft.setOnClickListener(this);
        signPageRight.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        integralMallLayout.setOnClickListener(this);
        refreshIntegralButton.setOnClickListener(this);
    }

    /**
     * The tag strip gets 16dp rounding on its right-hand corners only. GradientDrawable reads the
     * radii array as x and y pairs for top-left, top-right, bottom-right and bottom-left. The mall
     * tile gets all four corners rounded.
     */
    private void setupBackgrounds() {
        GradientDrawable taskTagLayoutBg = new GradientDrawable();
        float corners = 16 * density;
        taskTagLayoutBg.setCornerRadii(new float[]{0, 0, corners, corners, corners, corners, 0, 0});
        taskTagLayoutBg.setColor(Color.parseColor("#8A6293FF"));
        taskTagLayout.setBackground(taskTagLayoutBg);
        GradientDrawable integralMallLayoutBg = new GradientDrawable();
        integralMallLayoutBg.setCornerRadius(corners);
        integralMallLayoutBg.setColor(ContextCompat.getColor(_mActivity, R.color.color_f5f5f5));
        integralMallLayout.setBackground(integralMallLayoutBg);
    }

    /**
     * title2 goes to the main title and title to the subtitle. The click listener is replaced on
     * each bind, so it always opens the latest promo.
     */
    private void bindAdView(TaskSignInfoVo.TaskAppJumpInfoBean ad) {
        if (ad != null) {
            ImageLoader.loadImage(_mActivity, ad.getAd_pic(), signInAdPic, R.mipmap.img_placeholder_v_1);
            signInAdTitle.setText(ad.getTitle2());
            signInAdSubTitle.setText(ad.getTitle());
            signInAdLayout.setOnClickListener(v -> onSignAdClick(ad, v));
        }
    }

    private void setupViewPager(List<TaskSignInfoVo.SignListBean> signList){
        if (signList == null) return;
        try {
            if (pageViews == null) {
                pageViews = new ArrayList<>();
            }
            pageViews.clear();
            // Items are grouped five per page; a page is built when its fifth item or the last item
            // arrives. With 12 items, pages hold items 0–4, 5–9 and 10–11. An empty list yields no
            // pages.
            List<TaskSignInfoVo.SignListBean> children = null;
            for (int i = 0; i < signList.size(); i++) {
                if(i % 5 == 0){
                    children = new ArrayList<>();
                }
                children.add(signList.get(i));
                if((i % 5 == 4 || i == signList.size() - 1) && children != null){
                    pageViews.add(createSignPageView(children));
                }
            }
            // A fresh adapter replaces the old one on every load. After signing in, the pager is
            // rebuilt and moves to the last page again.
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pageViews);
            viewPager.setAdapter(viewPagerAdapter);
            // Opens on the last page, so with 12 items it lands on index 2. currentPageIndex is
            // set here and then follows through onPageSelected.
            viewPager.setCurrentItem(pageViews.size() - 1, true);
            currentPageIndex = viewPager.getCurrentItem();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    currentPageIndex = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } catch (Exception e) {
            // Any exception while building the pages is printed and swallowed, and
            // currentPageIndex may keep its previous value.
            e.printStackTrace();
        }

    }

    /**
     * Sets todaySignItem first, then rebuilds the pager, then fills the counts, the button and the
     * promo block in that order.
     */
    private void bindSignData(TaskSignInfoVo.DataBean data) {
        if (data == null) return;
        List<TaskSignInfoVo.SignListBean> signList = data.getSign_list();
        for(TaskSignInfoVo.SignListBean signListBean : signList) {
            if (signListBean.isToday()) {
                todaySignItem = signListBean;
                break;
            }
        }
        setupViewPager(signList);
        String signDetailStr = _mActivity.getResources().getString(R.string.string_sign_in_detail, String.valueOf(data.getContinued_days()), String.valueOf(data.getSigned_days()));
        signInInfoText.setText(Html.fromHtml(signDetailStr));
        // The points balance shown here is the only place getIntegral is displayed. The refresh
        // button updates it by calling loadSignInfo.
        integralCountText.setText(String.valueOf(data.getIntegral()));

        // The text is made visible even when todaySignItem is null. In that case both the button
        // and the text keep their earlier content.
        signInIntegralText.setVisibility(View.VISIBLE);
        // If today is not yet signed, the button is enabled and the text reads "jinrijia" plus
        // sign_integral. Once signed, the button is disabled and shows the signed image, and the
        // text switches to "mingrijia" plus the same amount.
        if (todaySignItem != null) {
            if (todaySignItem.getIs_sign() != 1) {
                signInButton.setImageResource(R.mipmap.ic_task_button_sign_in);
                signInButton.setEnabled(true);
                signInIntegralText.setText(getString(R.string.jinrijia) + data.getSign_integral());
            } else {
                signInButton.setImageResource(R.mipmap.ic_task_button_signed_in);
                signInButton.setEnabled(false);
                signInIntegralText.setText(getString(R.string.mingrijia) + data.getSign_integral());
            }
        }

        // The promo block is shown only when the reply carries sign_illustration; otherwise it is
        // hidden.
        TaskSignInfoVo.TaskAppJumpInfoBean signInIllustration = data.getSign_illustration();

        if(signInIllustration != null){
            signInAdLayout.setVisibility(View.VISIBLE);
            bindAdView(signInIllustration);
        }else{
            signInAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On success it reloads the sign info so the button switches to its signed state, then asks
     * the view model to refresh user data. Unlike loadSignInfo, its onAfter does not call
     * showSuccess.
     */
    private void signIn() {
        if (this.viewModel != null) {
            ((TaskViewModel) this.viewModel).userSignIn(new DataCallback() {
                @Override
                public void onSuccess(BaseVo baseVo) {
                    if (baseVo != null) {
                        if (baseVo.isStateOK()) {
                            ToastUtils.success(_mActivity, getResString(R.string.qiandaochenggong));
                            loadSignInfo();
                            ((TaskViewModel) viewModel).refreshUserData();
                        } else {
                            // A failed sign-in shows the server message as a toast and leaves the
                            // button enabled, so the user can tap it again.
                            ToastUtils.error(_mActivity, baseVo.getMsg());
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    loadingComplete();
                }

                @Override
                public void onBefore() {
                    super.onBefore();
                    loading();
                }
            });
        }
    }

    /** 向后翻页 */
    private void showNextPage() {
        // Moves one page right and stops at the last page. For example, with three pages and the
        // index at 2, the index becomes 3 and is clamped back to 2.
        if (pageViews == null) return;
        currentPageIndex++;
        if (currentPageIndex > pageViews.size() - 1) {
            currentPageIndex = pageViews.size() - 1;
        }
        viewPager.setCurrentItem(currentPageIndex, true);
    }

    /** 向前翻页 */
    private void showPreviousPage() {
        // Moves one page left and stops at 0. It needs no null check because it never reads
        // pageViews.
        currentPageIndex--;
        if (currentPageIndex < 0) {
            currentPageIndex = 0;
        }
        viewPager.setCurrentItem(currentPageIndex, true);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        this.setTitleText(this.getResString(R.string.qiandao));
        this.setBackIcon(R.mipmap.ic_actionbar_back_white);
        this.setTitleTextColor(ContextCompat.getColor(_mActivity, R.color.white));
        this.setTitleLineVisibility(View.GONE);
        initViews();
        initSignData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_sign_page_left:
                showPreviousPage();
                break;
            case R.id.iv_sign_page_right:
                showNextPage();
                break;
            case R.id.iv_button_sign_in:
                if(checkLogin()){
                    signIn();
                }
                break;
            case R.id.iv_refresh_integral:
                if (checkLogin()) {
                    loadSignInfo();
                }
                break;
            case R.id.fl_integral_mall:
                this.start(new CommunityIntegralMallFragment());
                break;
        }
    }

    @Override
    public Object getStateEventKey() {
        return AppConstants.TASK_SIGN_IN;
    }

    @Override
    public int getContentLayoutId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_sign_in;
    }
}
