/*
 * Runs a scripted customer-service chat: it fetches question groups, the staff status and the VIP
 * level through KefuViewModel, shows the groups as a row of tabs, and appends chat bubbles to
 * contentLayout as the user taps. A tab tap echoes the group name as a user bubble and, 250 ms
 * later, adds a prompt and that group's question list. A question tap echoes the question and, 250
 * ms later, adds an answer card with the staff-status line. Each bubble added through addTextItem,
 * addQaItem or the question-list path is also recorded in the static chatHistory, so a later
 * instance replays the transcript after its own load.
 */
package com.sy277.app.core.view.kefu;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.kefu.KefuQuestionInfoVo;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.vm.kefu.KefuViewModel;
import com.sy277.app.user.UserManager;
import com.sy277.app.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class KefuHelperFragment extends BaseFragment<KefuViewModel> implements View.OnClickListener {

    private LinearLayout contentLayout;
    private LinearLayout tabLayout;
    private TextView feedbackView;
    private ScrollView scrollView;
    private TextView tabText;

    /**
     * Static, so it outlives this fragment and is shared by every instance; onDestroy does not
     * clear it, which is what lets replayHistory restore the previous transcript.
     */
    private static List<ChatEntry> chatHistory = new ArrayList<>();
    List<KefuQuestionInfoVo.ListItemBean> questionGroups;

    /**
     * Tab TextViews in display order, used by highlightTab to restyle all of them on each tap;
     * rebuilt by buildTabs.
     */
    private List<TextView> questionViews;
    /**
     * Staff availability from the server, read by createQaItem: 0, 1 and 2 each select a status
     * word; any other value adds no word.
     */
    private int status;
    /**
     * Only the value 2 gives the clickable VIP service bubble in addServiceEntry.
     */
    private int vipLevel;
    /**
     * Every user avatar created by createUserItem, kept so refreshUserIcons can redraw them when
     * the login state changes; it only grows until onDestroy.
     */
    private List<ImageView> userIcons;

    /**
     * One recorded bubble: kind 1 holds a question list, kind 2 a question with its answer, kind 3
     * a user text; replayHistory switches on the kind.
     */
    public static class ChatEntry {
        private int kind = 0;
        private CharSequence text;
        private CharSequence subtitle;
        private List<KefuQuestionInfoVo.ItemBean> items;
        private int count;

        public CharSequence getSubtitle() {
            return subtitle;
        }

        public List<KefuQuestionInfoVo.ItemBean> getItems() {
            return items;
        }

        public CharSequence getText() {
            return text;
        }

        public int getKind() {
            return kind;
        }

        public ChatEntry(CharSequence text, CharSequence subtitle) {
            this.kind = 2;
            this.text = text;
            this.subtitle = subtitle;
            this.count = count;
        }

        public ChatEntry(List<KefuQuestionInfoVo.ItemBean> items) {
            this.kind = 1;
            this.items = items;
        }

        public ChatEntry(CharSequence text) {
            this.kind = 3;
            this.text = text;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kefu_helper;
    }

    @Override
    protected void onSupportVisible() {
        super.onSupportVisible();
        // Redraws the avatars each time the page becomes visible, so returning after logging in or
        // out shows the right picture.
        refreshUserIcons();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        setTitleText(getStringRes(R.string.kefuzhongxin));
        initViews();
        // initViews must run first because loadKefuData's callback uses contentLayout, tabLayout
        // and scrollView.
        loadKefuData();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Reloads the data; a successful response runs buildTabs again, which appends another
        // service bubble.
        loadKefuData();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_feedback:
                // The feedback page opens only when isLoggedIn() returns true; otherwise nothing
                // is started here.
                if (isLoggedIn()) {
                    FeedBackFragment feedBackFragment = new FeedBackFragment();
                    start(feedBackFragment);
                }
                break;
        }

    }


    private void onKefuClick(View view) {
        openKefuService();
    }

    private void onQuestionClick(KefuQuestionInfoVo.ListItemBean questionGroup, View view) {
        // The tab's view id is its 10000-based index from buildTabs, so the third group's tab has
        // id 10002 and only that tab is drawn highlighted.
        highlightTab(view.getId());
        addTextItem(questionGroup.getName());
        // Posts the list 250 ms later so it lands below the user's echo bubble.
        addQuestionsDelayed(questionGroup.getList());
    }

    private void onServiceClick(View view) {
        openKefuService();
    }

    private void onQaClick(String text, String subtitle, View view) {
        addTextItem(text);
        // The answer card is posted 250 ms after the echoed question, keeping it below that
        // bubble.
        addQaDelayed(text, subtitle);
    }

    private void scrollToBottom() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    private void scrollToBottomDelayed() {
        // Posted to the view's queue so the scroll runs after the newly added bubble has been laid
        // out; scrolling at once would stop at the old bottom.
        scrollView.post(()->scrollToBottom());
    }

    private void refreshUserIcons() {
        if (userIcons == null || userIcons.isEmpty()) {
            return;
        }
        for (ImageView imageView : userIcons) {
            // Login is checked per icon: logged-in users get their remote avatar with
            // R.mipmap.ic_user_login as fallback, others the fixed help-user image.
            if (UserManager.getInstance().isLogin()) {
                String uerIcon = UserManager.getInstance().getUserInfo().getUser_icon();
                ImageLoader.load(_mActivity, uerIcon, imageView, R.mipmap.ic_user_login);
            } else {
                imageView.setImageResource(R.mipmap.ic_kefu_help_user);
            }
        }
    }


    /**
     * Takes a view id, not a list position; matching is by TextView id against the ids set in
     * createTabItem.
     */
    private void highlightTab(int index) {
        if (questionViews != null && questionViews.size() > 0) {
            for (TextView textView : questionViews) {
                // A new drawable per tab, so the tabs never share background state when one is
                // restyled.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(24 * density);
                drawable.setColor(ContextCompat.getColor(_mActivity, R.color.white));
                if (textView.getId() == index) {
                    drawable.setStroke(1, ContextCompat.getColor(_mActivity, R.color.color_fbb028));
                    textView.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_fbb028));
                } else {
                    drawable.setStroke(1, ContextCompat.getColor(_mActivity, R.color.color_dadada));
                    textView.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_201e1e));
                }
                textView.setBackground(drawable);
            }
        }
    }

    /**
     * Copies and clears chatHistory before replaying because each add method it calls records its
     * entry again; iterating the live list would keep growing it. After the loop chatHistory holds
     * the same kind-1, 2 and 3 entries in the same order.
     */
    private void replayHistory() {
        if (chatHistory == null || chatHistory.isEmpty()) {
            return;
        }
        List<ChatEntry> history = new ArrayList<>();
        history.addAll(chatHistory);
        chatHistory.clear();
        // Replayed bubbles use the immediate add methods, not the 250 ms delayed ones, so the
        // whole transcript is rebuilt in order right away.
        for (int i = 0; i < history.size(); i++) {
            ChatEntry chatEntry = history.get(i);
            int kind = chatEntry.getKind();
            switch (kind) {
                case 0:
                    addServiceEntry();
                    break;
                case 1:
                    addQuestionGroup(chatEntry.getItems());
                    break;
                case 2:
                    addQaItem(chatEntry.getText(), chatEntry.getSubtitle());
                    break;
                case 3:
                    addTextItem(chatEntry.getText());
                    break;
            }
        }
    }


    /**
     * Always appends the service bubble first, even when no groups arrived; the tab row is rebuilt
     * only when questionGroups is non-empty.
     */
    private void buildTabs() {
        addServiceEntry();
        if (questionGroups != null && questionGroups.size() > 0) {
            if (questionViews == null) {
                questionViews = new ArrayList<>();
            }
            // Clears the list and the tab row before refilling, so a repeated load replaces the
            // tabs instead of duplicating them.
            questionViews.clear();
            tabLayout.removeAllViews();
            // Ids start at 10000 and increase by one per group; highlightTab relies on these ids
            // to find the tapped tab.
            int index = 10000;
            for (KefuQuestionInfoVo.ListItemBean group : questionGroups) {
                View view = createTabItem(index, group);
                if (view != null) {
                    tabLayout.addView(view);
                }
                index++;
            }
        }
    }

    /**
     * The service bubble is not recorded in chatHistory, so a replay does not repeat it; buildTabs
     * adds a fresh one on each load.
     */
    private void addServiceEntry() {
        View view;
        boolean isVIP = vipLevel == 2;
        if (isVIP) {
            //vip2
            StringBuilder sb = new StringBuilder();
            sb.append(getStringRes(R.string.kefuvip1));

            // st and en bracket the R.string.vipkefu text, so only that part is coloured; the
            // leading text and the trailing "!" keep the default colour.
            int st = sb.length();
            sb.append(getStringRes(R.string.vipkefu));

            int en = sb.length();
            sb.append("!");

            SpannableString ss1 = new SpannableString(sb.toString());
            ss1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_0595e8)), st, en, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Only the VIP bubble gets a click listener, opening the service through
            // openKefuService.
            view = createPlainItem(ss1, v -> onServiceClick(v));
        } else {
            //非vip2
            view = createPlainItem(getStringRes(R.string.kefuvip2), null);
        }
        if (view != null) {
            contentLayout.addView(view);
        }
        scrollToBottomDelayed();
    }

    private void addQuestionsDelayed(List<KefuQuestionInfoVo.ItemBean> questions) {
        contentLayout.postDelayed(() -> {
            addQuestionsNow(questions);
        }, 250);
    }

    /**
     * Adds the prompt bubble and then the question list; the entry is recorded only when
     * createQuestionList returns a view, which it does even for an empty list.
     */
    private void addQuestionsNow(List<KefuQuestionInfoVo.ItemBean> questions) {
        View view1 = createPlainItem(getStringRes(R.string.jinshixiangwenyixiawentimakeyizhijiedianjichakano), null);
        if (view1 != null) {
            contentLayout.addView(view1);
        }

        View view2 = createQuestionList(questions);
        if (view2 != null) {
            contentLayout.addView(view2);
            chatHistory.add(new ChatEntry(questions));
        }
        scrollToBottomDelayed();
    }

    /**
     * Same steps as addQuestionsNow; replayHistory uses it to rebuild a recorded question list.
     */
    private void addQuestionGroup(List<KefuQuestionInfoVo.ItemBean> questions) {
        View view1 = createPlainItem(getStringRes(R.string.jinshixiangwenyixiawentimakeyizhijiedianjichakano), null);
        if (view1 != null) {
            contentLayout.addView(view1);
        }

        View view2 = createQuestionList(questions);
        if (view2 != null) {
            contentLayout.addView(view2);
            chatHistory.add(new ChatEntry(questions));
        }
        scrollToBottomDelayed();
    }

    private void addQaDelayed(CharSequence title, CharSequence content) {
        contentLayout.postDelayed(() -> {
            addQaNow(title, content);
        }, 250);
    }

    private void addQaNow(CharSequence title, CharSequence content) {
        addQaItem(title, content);
    }

    /**
     * Records the entry as a kind-2 ChatEntry after adding the card, so replaying it records it
     * again in the same position.
     */
    private void addQaItem(CharSequence title, CharSequence content) {
        View view = createQaItem(title, content);
        if (view != null) {
            contentLayout.addView(view);
        }
        scrollToBottomDelayed();
        chatHistory.add(new ChatEntry(title, content));
    }

    /**
     * Adds a user bubble and records it as a kind-3 ChatEntry.
     */
    private void addTextItem(CharSequence text) {
        View view = createUserItem(text);
        if (view != null) {
            contentLayout.addView(view);
        }
        scrollToBottomDelayed();
        chatHistory.add(new ChatEntry(text));
    }

    private void initViews() {
        contentLayout = (LinearLayout) findView(R.id.ll_kefu_content);
        HorizontalScrollView tabScrollView = (HorizontalScrollView) findView(R.id.hsv_kefu_tab);
        tabLayout = (LinearLayout) findView(R.id.ll_kefu_tab);
        scrollView = (ScrollView) findView(R.id.scrollView);
        tabText = (TextView) findView(R.id.tv_kefu_tab_txt);
        feedbackView = (TextView) findView(R.id.tv_feedback);

        feedbackView.setOnClickListener(this);
        GradientDrawable drawable = new GradientDrawable();
        // Styles the feedback button as a pill: 8 dp side padding, 24 dp corner radius and a 1 dp
        // grey border.
        feedbackView.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
        drawable.setCornerRadius(24 * density);
        drawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_999999));
        feedbackView.setBackground(drawable);
        feedbackView.setGravity(Gravity.CENTER);
        feedbackView.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_999999));
        // 24 dp tall, aligned right and vertically centred with a 16 dp right margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (24 * density));
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = (int) (16 * density);
        feedbackView.setLayoutParams(layoutParams);
    }

    /**
     * Inflates a plain bubble; listener may be null for bubbles that do nothing when tapped.
     */
    private View createPlainItem(CharSequence title, View.OnClickListener listener) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_kefu_helper_item_1, null);
        TextView textView = view.findViewById(R.id.text);
        textView.setText(title);
        textView.setOnClickListener(listener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return view;
    }

    private View createQaItem(CharSequence title, CharSequence text) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_kefu_helper_item_2, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_text = view.findViewById(R.id.tv_text);
        TextView tv_kefu_status = view.findViewById(R.id.tv_kefu_status);

        tv_title.setText(title);
        tv_text.setText(text);

        StringBuilder sb = new StringBuilder();
        sb.append(getStringRes(R.string.rengongkefu));
        sb.append(getStringRes(R.string.zhuangtaizuomao));
        // status_st is taken after both label strings, so the status span covers only the word
        // chosen below.
        int status_st = sb.toString().length();


        if (status == 0) {
            sb.append(getStringRes(R.string.xiuxizhong));
        } else if (status == 1) {
            sb.append(getStringRes(R.string.kongxian));
        } else if (status == 2) {
            sb.append(getStringRes(R.string.fanmang));
        }
        int status_en = sb.toString().length();

        sb.append(")");

        SpannableString stringBuilder = new SpannableString(sb.toString());

        // Colours the first four characters of the status line.
        stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_0595e8)), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // When status is not 0, 1 or 2 nothing is appended, so status_st equals status_en and this
        // span covers no text.
        stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_ff180f)), status_st, status_en, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tv_kefu_status.setText(stringBuilder);

        // Tapping the status line opens the service, the same action as the VIP bubble.
        tv_kefu_status.setOnClickListener(v -> onKefuClick(v));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return view;
    }

    private View createUserItem(CharSequence text) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_kefu_helper_item_3, null);
        ImageView kefuIcon = view.findViewById(R.id.iv_kefu_icon);
        TextView textView = view.findViewById(R.id.text);
        // Each user bubble's avatar is registered here so refreshUserIcons can update it later.
        if (userIcons == null) {
            userIcons = new ArrayList<>();
        }
        userIcons.add(kefuIcon);
        textView.setText(text);
        if (UserManager.getInstance().isLogin()) {
            String uerIcon = UserManager.getInstance().getUserInfo().getUser_icon();
            ImageLoader.load(_mActivity, uerIcon, kefuIcon, R.mipmap.ic_user_login);
        } else {
            kefuIcon.setImageResource(R.mipmap.ic_kefu_help_user);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return view;
    }

    private View createTabItem(int index, KefuQuestionInfoVo.ListItemBean questionsBean) {
        int mHeight = (int) (24 * density);
        FrameLayout rel = new FrameLayout(_mActivity);
        rel.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mHeight));

        TextView textView = new TextView(_mActivity);
        // Fits four tabs across the space beside tabText: each tab has 5 dp margins on both sides,
        // so four tabs take eight margins. With a 1080 px screen, density 3, tabText 200 px wide
        // and no padding: (1080 - 200 - 15 * 8) / 4 = 190 px per tab.
        int itemWidth = (ScreenUtils.getScreenWidth(_mActivity) - tabText.getMeasuredWidth() - tabText.getPaddingLeft() - tabText.getPaddingRight() - (int) (5 * density) * 8) / 4;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, mHeight);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.leftMargin = (int) (5 * density);
        layoutParams.rightMargin = (int) (5 * density);
        textView.setLayoutParams(layoutParams);
        textView.setId(index);
        textView.setText(questionsBean.getName());
        textView.setTextSize(13);
        textView.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_201e1e));
        textView.setGravity(Gravity.CENTER);
        // Assumes buildTabs has already created questionViews; the tab is added so highlightTab
        // can restyle it.
        questionViews.add(textView);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(24 * density);
        drawable.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        drawable.setStroke(1, ContextCompat.getColor(_mActivity, R.color.color_dadada));
        textView.setBackground(drawable);
        // The listener captures this tab's group, so a tap shows that group's questions.
        textView.setOnClickListener(v -> onQuestionClick(questionsBean, v));

        rel.addView(textView);
        return rel;
    }

    private View createQuestionList(List<KefuQuestionInfoVo.ItemBean> questionA) {
        LinearLayout rel = new LinearLayout(_mActivity);
        rel.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) (16 * density);
        layoutParams.rightMargin = (int) (16 * density);
        layoutParams.topMargin = (int) (8 * density);
        layoutParams.bottomMargin = (int) (8 * density);
        rel.setLayoutParams(layoutParams);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(6 * density);
        drawable.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        drawable.setStroke(1, Color.parseColor("#DADADA"));
        rel.setBackground(drawable);

        // A null or empty list gives a GONE container, not null, so callers still add it and
        // record the entry.
        if (questionA != null && questionA.size() > 0) {
            rel.setVisibility(View.VISIBLE);
            int i = 0;
            for (KefuQuestionInfoVo.ItemBean questions : questionA) {
                View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_kefu_helper_item_kefu_title, null);
                LinearLayout ll_kefu_title = view.findViewById(R.id.ll_kefu_title);
                TextView tv_kefu_title = view.findViewById(R.id.tv_kefu_title);
                View view_line = view.findViewById(R.id.view_line);
                String title = questions.getQuestion();
                String content = questions.getAnswer();
                tv_kefu_title.setText(title);
                // Each row captures its own question and answer, so a tap echoes that question and
                // shows its answer.
                ll_kefu_title.setOnClickListener(v -> onQaClick(title, content, v));
                // The divider is hidden on the last row only; with three questions, rows 0 and 1
                // show it and row 2 does not.
                if (i == questionA.size() - 1) {
                    view_line.setVisibility(View.GONE);
                } else {
                    view_line.setVisibility(View.VISIBLE);
                }
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams1);
                rel.addView(view);
                i++;
            }
        } else {
            rel.setVisibility(View.GONE);
        }
        return rel;
    }

    /**
     * replayHistory runs on every response, even a failed one or a null one, so the earlier
     * transcript is rebuilt after any fresh tabs. Nothing runs when mViewModel is null.
     */
    private void loadKefuData() {
        if (mViewModel != null) {
            mViewModel.loadKefuTips(new DataCallback<KefuQuestionInfoVo>() {
                @Override
                public void onSuccess(KefuQuestionInfoVo data) {
                    if (data != null) {
                        // A non-OK response shows the server message and leaves the previous
                        // groups, status and VIP level in place.
                        if (data.isStateOK()) {
                            if (data.getData() != null) {
                                // A null list keeps the earlier questionGroups, and a null vipinfo
                                // keeps the earlier vipLevel.
                                if (data.getData().getList() != null) {
                                    questionGroups = data.getData().getList();
                                }
                                status = data.getData().getStatus();
                                if (data.getData().getVipinfo() != null) {
                                    vipLevel = data.getData().getVipinfo().getLevel();
                                }
                                buildTabs();
                            }

                        } else {
                            ToastUtils.show(_mActivity, data.getMsg());
                        }
                    }
                    replayHistory();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs on completion of the request, whatever the result, so the loading
                    // indicator is always dismissed.
                    dismissLoading();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the avatar references are released; chatHistory is static and is kept for the next
        // instance.
        if (userIcons != null) {
            userIcons.clear();
        }
    }
}
