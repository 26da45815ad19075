/*
 * Shows one question with a paged list of its answers and lets the viewer answer it, mark it
 * solved, like an answer, or open related pages. initView reads the question id, builds the
 * header, bottom bar and floating bar, then loads page one. Each successful page-one load binds
 * the question into the header and calls refreshBottomBar. That method uses login state, question
 * ownership and server flags to choose one bottom bar layout, the floating answer bar, or neither.
 * Answering goes through a lazily built dialog, and a successful submit, solve or reload always
 * restarts from page one. The methods share pageIndex, questionData, ownerUid, canAnswer and
 * showBlankTail.
 */
package com.sy277.app.core.view.community.qa;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.widget.dialog.CenterDialog;
import com.sy277.app.core.event.ResultEvent;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.qa.AnswerInfoVo;
import com.sy277.app.core.data.model.community.qa.QaDetailInfoVo;
import com.sy277.app.core.data.model.nodata.BlankDataVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.BlankItemHolder;
import com.sy277.app.core.view.community.qa.holder.AnswerItemHolder;
import com.sy277.app.core.view.community.user.CommunityUserFragment;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.qa.QaViewModel;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.user.UserManager;
import com.sy277.app.utils.CommonUtil;
import com.sy277.app.widget.imageview.ClipRoundImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The base list fragment owns the recycler view, adapter and paging flags; this subclass supplies
 * item types, page size, header and bottom views, and the request for each page.
 */
public class GameQaDetailFragment extends BaseListFragment<QaViewModel> implements View.OnClickListener {
    /**
     * Read from the "qid" argument and sent with every detail, answer and solve request; stays 0
     * when no arguments were set.
     */
    private int questionId;
    //header
    private ClipRoundImageView userAvatar;
    private TextView userNickname, timeText, titleText;
    private TextView answerCountText;
    private LinearLayout gameNameLayout;
    private TextView gameNameText;
    /**
     * Uid of the question's author, compared with the logged-in user's uid to choose the owner
     * branch of refreshBottomBar.
     */
    private int ownerUid;

    //bottom
    private RelativeLayout bottomContainer;
    private ImageView bottomIcon;
    private TextView bottomText, actionButton1, actionButton2;
    /**
     * Copied from the question's can_answer field; refreshBottomBar treats 1 as "show the floating
     * answer bar", -2 as "show the thank-you bar" and any other value as the ask-prompt bar.
     */
    private int canAnswer = 0;
    /**
     * True only while the floating bar is visible; then a BlankDataVo row is appended when the
     * last page arrives, leaving space at the list end because the floating bar overlays the list
     * bottom.
     */
    private boolean showBlankTail = false;

    //floatView
    private FrameLayout contentContainer;
    private RelativeLayout floatContainer;
    private TextView askQuestionsText, floatText;

    //回答弹窗
    private String questionContent;
    /**
     * Built on the first showAnswerDialog call and reused afterwards; the dialog's view fields
     * below stay null until then.
     */
    private CenterDialog answerDialog;
    private TextView dialogTitle, confirmButton;
    private EditText answerEditText;
    private TextView dialogQuestionText;

    //list
    private int pageIndex = 1;
    /**
     * pageIndex starts at 1 and is reset by reloadFirstPage. pageSize is also returned by
     * getPageSize, and a page with fewer than 12 answers counts as the last one for the blank-tail
     * row.
     */
    private int pageSize = 12;

    /**
     * Null until the first successful page-one load; openQuestionEdit returns early while it is
     * null.
     */
    private QaDetailInfoVo.DataBean questionData;

    /**
     * The id is stored under "qid", the same key initView reads back.
     */
    public static GameQaDetailFragment newInstance(int questionId) {
        GameQaDetailFragment fragment = new GameQaDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("qid", questionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The id must be read from the arguments before any request is made, because loadAnswers
        // sends questionId as it stands.
        if (getArguments() != null) {
            questionId = getArguments().getInt("qid");
        }
        super.initView(savedInstanceState);
        setTitle(getAppString(R.string.wendaxiangqing));
        setTitleBarVisibility(View.GONE);

        // Must be looked up before addFloatBar, which inserts the floating view into this
        // container.
        contentContainer = (FrameLayout) findViewById(R.id.fl_list_content);

        // All three views must exist before reloadFirstPage runs, because bindQuestion and
        // refreshBottomBar write into their fields.
        addHeaderView();
        addBottomBar();
        addFloatBar();

        // The first page is also requested on reload and refresh; each path resets
        // pageIndex to 1 through reloadFirstPage.
        reloadFirstPage();
    }

    /**
     * Inflates with a null parent, so the layout params are set explicitly before the view is
     * handed to the base class's addHeaderView(View).
     */
    private void addHeaderView() {
        View headerView = LayoutInflater
                .from(_mActivity)
                .inflate(R.layout.layout_qa_detail_header, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        userAvatar = headerView.findViewById(R.id.profile_image);
        userNickname = headerView.findViewById(R.id.tv_user_nickname);
        timeText = headerView.findViewById(R.id.tv_time);
        titleText = headerView.findViewById(R.id.tv_game_question_title);

        answerCountText = headerView.findViewById(R.id.tv_count_answer_total);

        gameNameLayout = headerView.findViewById(R.id.ll_game_name);
        gameNameText = headerView.findViewById(R.id.tv_game_name);

        addHeaderView(headerView);
    }

    private void addBottomBar() {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_qa_detail_bottom, null);
        // Fixed at 48dp. The bar itself stays hidden until refreshBottomBar picks a layout for it.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        bottomContainer = view.findViewById(R.id.rl_root_view);
        bottomIcon = view.findViewById(R.id.iv);
        bottomText = view.findViewById(R.id.tv);
        actionButton1 = view.findViewById(R.id.btn_action_1);
        actionButton2 = view.findViewById(R.id.btn_action_2);

        // Square corners and a 1dp stroke give the bar a flat fill with a thin border.
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(0);
        d.setColor(ContextCompat.getColor(_mActivity, R.color.color_f9f9f9));
        d.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_f2f2f2));
        bottomContainer.setBackground(d);

        bottomContainer.setVisibility(View.GONE);

        // If the base class provides no bottomLayout, the bar is not attached, but its fields are
        // still assigned, so later calls on them do not hit null.
        if (null != bottomLayout) {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.addView(view);
        }
    }

    private void addFloatBar() {
        View floatView = LayoutInflater
                .from(_mActivity)
                .inflate(R.layout.layout_collapsing_game_qa_float, null);
        floatContainer = floatView.findViewById(R.id.ll_container);
        askQuestionsText = floatView.findViewById(R.id.tv_ask_questions);
        floatText = floatView.findViewById(R.id.tv_float_text);

        floatText.setText(getAppString(R.string.dashenqiujieda));
        askQuestionsText.setText(getAppString(R.string.shouyaohuida));

        GradientDrawable id = new GradientDrawable();
        // A 48dp corner radius gives the wrap-content bar fully rounded ends.
        id.setCornerRadius(48 * density);
        id.setColor(Color.parseColor("#DA333333"));
        floatContainer.setBackground(id);

        // This is the only click action on the floating bar: it opens the answer dialog.
        askQuestionsText.setOnClickListener(v -> {
            onAnswerClicked(v);
        });


        // Anchored to the bottom of the content container with a 36dp bottom margin, so it floats
        // over the list.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        lp.setMargins(0, 0, 0, (int) (36 * density));
        floatView.setLayoutParams(lp);

        floatContainer.setVisibility(View.GONE);

        if (null != contentContainer) {
            // Index 1 places the bar after the container's first child in drawing order.
            // FrameLayout.addView throws if the container has no child yet, so the list content
            // must already be in place.
            contentContainer.addView(floatView, 1);
        }
    }

    /**
     * A reload after an error restarts paging from the first page.
     */
    @Override
    protected void onReload() {
        super.onReload();
        reloadFirstPage();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    /**
     * Pull-to-refresh also discards the current page position and reloads page one.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadFirstPage();
    }

    /**
     * Increments the page before requesting it, so loadAnswers sends the new page number.
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        pageIndex++;
        loadAnswers();
    }

    /**
     * Maps each list item class to its holder. The adapter also carries this fragment as an extra
     * under the tag_fragment key.
     */
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();

        //数据为空时
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        //回答item
        builder.register(AnswerInfoVo.class, new AnswerItemHolder(_mActivity));

        //BlankView
        builder.register(BlankDataVo.class, new BlankItemHolder(_mActivity));

        BaseRecyclerAdapter adapter = builder.build();
        adapter.putExtra(R.id.tag_fragment, this);

        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    /**
     * The base class shows this view above the list. It starts as GONE; when clicked it opens the
     * user's own question-and-answer page.
     */
    @Override
    protected View createHeaderView() {
        TextView tv = new TextView(_mActivity);
        tv.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_232323));
        tv.setTextSize(12);
        tv.setText(getAppString(R.string.wodewenda));
        int padding = (int) (6 * density);
        tv.setPadding(padding, padding, padding, padding);
        tv.setOnClickListener(this::onMyQaClicked);
        tv.setVisibility(View.GONE);
        return tv;
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }

    /**
     * Every full reload goes through here, so pageIndex == 1 inside loadAnswers always means a
     * fresh list.
     */
    private void reloadFirstPage() {
        pageIndex = 1;
        loadAnswers();
    }

    /**
     * Handles only the dialog's confirm button. The text is trimmed first, so input of only spaces
     * counts as empty. A trimmed length of 101 triggers the over-limit warning, while exactly 100
     * is submitted.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_btn_confirm) {
            if (!isAdded()) return;
            String trim = answerEditText.getText().toString().trim();
            if (TextUtils.isEmpty(trim)) {
                ToastUtils.showWarning(_mActivity, getAppString(R.string.qingshuruneirong));
                return;
            }
            if (trim.length() > 100) {
                ToastUtils.showWarning(_mActivity, getAppString(R.string.qinzishuchaoguole));
                return;
            }
            submitAnswer(trim);
        }
    }


    /**
     * The callback's onFinish hides loading and redraws the list after each request. In onSuccess,
     * page one also rebinds the header, and a non-null answer list is appended after clearing on
     * page one. A null answer list ends paging: page one shows the empty placeholder, and a later
     * page may add the blank tail.
     */
    private void loadAnswers() {
        if (null != viewModel) {
            viewModel.getDetail(questionId, pageIndex, pageSize, new DataCallback<QaDetailInfoVo>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoading();
                    refreshList();
                }

                @Override
                public void onSuccess(QaDetailInfoVo data) {
                    // A null response or a null data body returns without changing the list.
                    if (null == data) return;
                    if (data.isStateOK()) {
                        if (data.getData() == null) return;

                        // Only page one carries the question header data; on later pages only the
                        // answers are used.
                        if (pageIndex == 1) {
                            bindQuestion(data.getData());
                        }

                        List<AnswerInfoVo> answerlist = data.getData().getAnswerlist();
                        if (answerlist != null) {
                            if (pageIndex == 1) {
                                clearData();
                            }

                            appendList(answerlist);

                            // Example: on page 2, 5 of 12 answers arrive while the floating bar is
                            // shown, so 5 < 12 and one blank row is appended after them.
                            if (answerlist.size() < getPageSize() && showBlankTail) {
                                addItem(new BlankDataVo());
                            }
                        } else {
                            if (pageIndex == 1) {
                                clearData();
                                // Placeholder with layout variant 2 and 12dp top padding.
                                addItem(new EmptyDataVo(R.mipmap.img_empty_data_1).setLayout(2).setPaddingTop((int) (12 * density)));
                            } else {
                                if (showBlankTail) {
                                    addItem(new BlankDataVo());
                                }
                            }
                            // A null list is the only case where this code sets no-more; a short
                            // non-null page leaves that to the base class.
                            setNoMore(true);

                            notifyAdapterChanged();
                        }

                    } else {
                        ToastUtils.showError(_mActivity, data.getMsg());
                    }
                }
            });
        }
    }

    /**
     * ownerUid, canAnswer and questionData are all set before refreshBottomBar runs, because that
     * method reads all three.
     */
    private void bindQuestion(QaDetailInfoVo.DataBean data) {
        questionData = data;

        ownerUid = data.getUid();

        canAnswer = data.getCan_answer();
        refreshBottomBar();

        gameNameText.setText(data.getGamename());
        // The listener captures this bind's data, so each reload replaces it with the latest game
        // id and type.
        gameNameLayout.setOnClickListener(v -> onGameClicked(data, v));

        CommunityInfoVo community_info = data.getCommunity_info();

        // Without community info, the avatar, nickname and their click listeners keep whatever an
        // earlier bind set.
        if (null != community_info) {
            ImageLoader.load(_mActivity, community_info.getUser_icon(), userAvatar, R.mipmap.ic_user_login);

            userNickname.setText(community_info.getUser_nickname());

            View.OnClickListener listener = v -> onUserClicked(community_info, v);

            userAvatar.setOnClickListener(listener);
            userNickname.setOnClickListener(listener);

        }

        // Kept so the answer dialog can show the question text each time it opens.
        questionContent = data.getContent();

        titleText.setText(data.getContent());

        // add_time is in seconds. Example: 1,700,000,000 becomes 1,700,000,000,000 ms. The long
        // literal keeps the multiplication in long arithmetic, so it cannot overflow int.
        long time = data.getAdd_time() * 1000L;
        timeText.setText(CommonUtil.formatTime(time, getAppString(R.string.mmdd)));

        answerCountText.setVisibility(View.VISIBLE);
        // Three cases. A positive count shows the formatted count, with the header and list on
        // white. Zero shows the waiting text on a grey background. A negative count hides the
        // line. Example: a_count 3 fills the string resource's placeholder with "3" and renders it
        // as HTML.
        if (data.getA_count() > 0) {
            answerCountText.setText(
                    Html.fromHtml(
                            _mActivity.getResources().getString(
                                    R.string.string_game_question_info_answer_count,
                                    String.valueOf(data.getA_count())
                            )
                    )
            );

            answerCountText.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.white));
            recyclerView.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.white));
        } else if (data.getA_count() == 0) {
            answerCountText.setText(getAppString(R.string.geludashenganlaizhong));

            answerCountText.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_f9f9f9));
            recyclerView.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_f9f9f9));
        } else {
            answerCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both bars and clears showBlankTail first, so at most one of them is visible
     * afterwards. For the owner, status 0 with can_solve 0 shows the info-only bar only when there
     * are no answers; can_solve 1 offers the solve button; status 1 offers asking again. Other
     * flag combinations leave both bars hidden.
     */
    private void refreshBottomBar() {
        floatContainer.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);

        showBlankTail = false;
        if (UserManager.getInstance().isLogin()) {
            // This branch relies on getUserInfo being non-null whenever isLogin is true.
            int self_uid = UserManager.getInstance().getUserInfo().getUid();
            if (ownerUid == self_uid) {
                int a_count = questionData.getA_count();
                int status = questionData.getStatus();
                int can_solve = questionData.getCan_solve();

                if (status == 0) {
                    if (can_solve == 0) {
                        // With a_count above 0 and can_solve 0 nothing is shown, because there is
                        // no else branch here.
                        if (a_count == 0) {
                            showBottomBar(R.mipmap.ic_game_qa_detail_3,
                                    getAppString(R.string.zuixinhuifuqingguanzhuwodehuida),
                                    "",
                                    null,
                                    "",
                                    null
                            );
                        }
                    } else if (can_solve == 1) {
                        showBottomBar(R.mipmap.ic_game_qa_detail_4,
                                getAppString(R.string.shifoujiejuenidewenti),
                                getAppString(R.string.shide),
                                this::onSolveClicked,
                                "",
                                null
                        );
                    }
                } else if (status == 1) {
                    showBottomBar(R.mipmap.ic_game_qa_detail_2,
                            getAppString(R.string.gengduowanfataolunjingzaiyouxiwendao),
                            getAppString(R.string.wohaixiangwen),
                            this::onAskClicked,
                            "",
                            null
                    );
                }
            } else {
                // Non-owners who may answer get only the floating bar, and showBlankTail makes
                // room for it at the list end.
                if (canAnswer == 1) {
                    floatContainer.setVisibility(View.VISIBLE);
                    showBlankTail = true;
                } else if (canAnswer == -2) {
                    showBottomBar(R.mipmap.ic_game_qa_detail_1,
                            getAppString(R.string.yiweitajiedaganxie),
                            getAppString(R.string.gengduowenda),
                            this::onViewUserQaClicked,
                            "",
                            null
                    );
                } else {
                    showBottomBar(R.mipmap.ic_game_qa_detail_2,
                            getAppString(R.string.woyeyaowendashen),
                            getAppString(R.string.guanyuwenda),
                            this::onQaGuideClicked,
                            getAppString(R.string.qutiwen),
                            this::onAskPromptClicked
                    );
                }
            }
        } else {
            // Guests see the same texts as the non-owner default, wired to the guest handlers,
            // which call the same methods.
            showBottomBar(R.mipmap.ic_game_qa_detail_2,
                    getAppString(R.string.woyeyaowendashen),
                    getAppString(R.string.guanyuwenda),
                    this::onGuestQaGuideClicked,
                    getAppString(R.string.qutiwen),
                    this::onGuestAskClicked
            );
        }
    }

    /**
     * An empty button text hides that button and leaves its old listener in place. The listener is
     * replaced only when the button is shown, so a null listener is passed only together with
     * empty text.
     */
    private void showBottomBar(int iconRes, String text,
                               String btn1Text, View.OnClickListener btn1Click,
                               String btn2Text, View.OnClickListener btn2Click) {
        bottomContainer.setVisibility(View.VISIBLE);

        bottomIcon.setImageResource(iconRes);
        bottomText.setText(text);

        if (TextUtils.isEmpty(btn1Text)) {
            actionButton1.setVisibility(View.GONE);
        } else {
            actionButton1.setVisibility(View.VISIBLE);
            actionButton1.setText(btn1Text);
            actionButton1.setOnClickListener(btn1Click);
        }

        if (TextUtils.isEmpty(btn2Text)) {
            actionButton2.setVisibility(View.GONE);
        } else {
            actionButton2.setVisibility(View.VISIBLE);
            actionButton2.setText(btn2Text);
            actionButton2.setOnClickListener(btn2Click);
        }
    }

    /**
     * The first call inflates the dialog, finds its views, wires confirm to onClick and styles it
     * through setupAnswerDialog. Every call refreshes the question text, because a reload may have
     * changed questionContent.
     */
    private void showAnswerDialog() {
        if (null == answerDialog) {
            View root_view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_edit_ask_question, null);
            answerDialog = new CenterDialog(_mActivity, root_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            dialogTitle = answerDialog.findViewById(R.id.tv_title);
            confirmButton = answerDialog.findViewById(R.id.tv_btn_confirm);
            answerEditText = answerDialog.findViewById(R.id.et_answer_commit);
            dialogQuestionText = answerDialog.findViewById(R.id.tv_dialog_question);

            // Closing the dialog in any way also hides the keyboard opened below.
            answerDialog.setOnDismissListener(dialog -> hideSoftInput());

            confirmButton.setOnClickListener(this);
            setupAnswerDialog();
        }

        showSoftInput(answerEditText);

        dialogQuestionText.setText(questionContent);
        answerDialog.show();
    }

    /**
     * On success it closes the dialog, clears the draft and reloads page one, so the new answer
     * and the updated flags and bar appear. It then reports RESULT_OK to the caller and posts a
     * ResultEvent with code 20051. On failure the dialog stays open with the text intact.
     */
    private void submitAnswer(String inputString) {
        if (null != viewModel) {
            viewModel.addAnswer(questionId, inputString, new DataCallback() {
                @Override
                public void onSuccess(BaseVo data) {
                    if (null == data) return;
                    if (data.isStateOK()) {
                        ToastUtils.showSuccess(_mActivity, getAppString(R.string.huidachenggongganxieninderexinchang));
                        if (answerDialog != null && answerDialog.isShowing()) {
                            answerDialog.dismiss();
                        }

                        if (answerEditText != null) answerEditText.getText().clear();

                        reloadFirstPage();

                        setFragmentResult(RESULT_OK, null);

                        EventBus.getDefault().post(new ResultEvent<>(20051));
                    } else {
                        ToastUtils.showError(_mActivity, data.getMsg());
                    }
                }
            });
        }
    }

    /**
     * The span covers only the text added between st_index and en_index. Example: a 10-char prefix
     * and a 4-char middle color the range [10, 14), and the trailing "~" stays in the default
     * color.
     */
    private void setupAnswerDialog() {
        StringBuilder s = new StringBuilder();
        s.append(getAppString(R.string.huidatongguoyoujiangdanrizuigaojiang));

        int st_index = s.toString().length();

        s.append(getAppString(R.string.jifen100));

        int en_index = s.toString().length();

        s.append("~");
        SpannableString ss = new SpannableString(s.toString());
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_main)), st_index, en_index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        dialogTitle.getPaint().setFakeBoldText(true);
        dialogTitle.setTextSize(15f);
        dialogTitle.setText(ss);


        confirmButton.setText(getAppString(R.string.huida));
        confirmButton.setBackgroundResource(R.drawable.shape_gradient_button);

        answerEditText.setHintTextColor(ContextCompat.getColor(_mActivity, R.color.color_d6d6d6));
        answerEditText.setHint(getAppString(R.string.dashenbangbangwoyalaizimengxindeninshi));
        answerEditText.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_f9f9f9));

        answerEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Trims, then cuts the text to 100 characters and moves the cursor to the end. The
            // setText call runs this watcher again, but the text is now 100 characters or fewer,
            // so it stops there. Leading or trailing spaces are dropped only when the limit is
            // exceeded.
            @Override
            public void afterTextChanged(Editable s) {
                String content = answerEditText.getText().toString().trim();
                if (content.length() > 100) {
                    answerEditText.setText(content.substring(0, 100));
                    answerEditText.setSelection(answerEditText.getText().toString().length());
                    ToastUtils.showWarning(_mActivity, getAppString(R.string.qinzishuchaoguola));
                }
            }
        });
    }

    /**
     * Ignores clicks that arrive after the fragment is detached, before it touches the dialog or
     * _mActivity.
     */
    private void onAnswerClicked(View v) {
        if (!isAdded()) return;

        showAnswerDialog();
    }

    private void onMyQaClicked(View v) {
        if (!isAdded()) return;

        start(UserQaCollapsingCenterFragment.newSelfInstance());
    }

    /**
     * The guest handlers, the owner's ask handler and the ask-prompt handler all end in
     * openQuestionEdit; the checks inside it apply to each of them.
     */
    private void onGuestAskClicked(View v) {
        openQuestionEdit();
    }

    private void onSolveClicked(View v) {
        solveQuestion();
    }

    private void onAskClicked(View v) {
        openQuestionEdit();
    }

    /**
     * Opens the question-and-answer page of the logged-in user, built from that user's uid and
     * nickname.
     */
    private void onViewUserQaClicked(View v) {
        start(UserQaCollapsingCenterFragment.newInstance(UserManager.getInstance().getUserInfo().getUid(),
                UserManager.getInstance().getUserInfo().getUser_nickname()
        ));
    }

    /**
     * Both guide handlers open the same rule page, for signed-in and guest viewers alike.
     */
    private void onQaGuideClicked(View v) {
        openRulePage();
    }

    private void onAskPromptClicked(View v) {
        openQuestionEdit();
    }

    private void onGuestQaGuideClicked(View v) {
        openRulePage();
    }

    /**
     * Does nothing until a page-one load has stored questionData. It asks only when can_question
     * is 1; any other value shows a warning instead. The question editor receives the game id,
     * name and play count from the stored question.
     */
    private void openQuestionEdit() {
        if (!isAdded()) return;
        if (null == questionData) return;
        boolean canQuestion = questionData.getCan_question() == 1;
        if (!canQuestion) {
            ToastUtils.showWarning(_mActivity, getAppString(R.string.rangdashenxiuxihuiershaodengzailaiwenwenne));
            return;
        }
        start(GameQuestionEditFragment.newInstance(questionData.getGameid(), questionData.getGamename(), questionData.getPlay_count()));
    }

    /**
     * The game type is passed along with the id so the base class can open the matching game
     * detail page.
     */
    private void onGameClicked(QaDetailInfoVo.DataBean data, View view) {
        goGameDetail(data.getGameid(), data.getGame_type());
    }

    private void onUserClicked(CommunityInfoVo data, View view) {
        start(CommunityUserFragment.newInstance(data.getUser_id()));
    }


    //solve
    private void solveQuestion() {
        // On success it reloads page one, so the new status and can_solve flags reach
        // refreshBottomBar and the bar changes to match.
        if (null != viewModel) {
            viewModel.solve(questionId, new DataCallback() {
                @Override
                public void onSuccess(BaseVo data) {
                    if (null == data) return;
                    if (data.isStateOK()) {
                        reloadFirstPage();
                    } else {
                        ToastUtils.showToast(data.getMsg());
                    }
                }
            });
        }
    }

    //like
    public void likeAnswer(View view, int qid) {
        // Disables the clicked view from start to finish, so repeated taps do not send duplicate
        // likes. The qid parameter is matched against each answer's aid in updateAnswerLike.
        if (null != viewModel) {
            viewModel.like(qid, new DataCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoading();
                    view.setEnabled(false);
                }

                @Override
                public void onSuccess(BaseVo data) {
                    if (null == data) return;
                    if (data.isStateOK()) {
                        // Updates the item locally with like state 1 instead of reloading the
                        // list.
                        updateAnswerLike(qid, 1);
                    } else {
                        ToastUtils.showToast(data.getMsg());
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoading();
                    view.setEnabled(true);
                }
            });
        }
    }

    /**
     * Guests return early. The count always rises by 1, whatever LikeResult is, and any exception
     * while scanning is printed and ignored.
     */
    private void updateAnswerLike(int aid, int LikeResult) {
        if (null == adapter) return;
        if (!UserManager.getInstance().isLogin()) return;

        try {
            // i is incremented before the type check, so it counts every adapter item, not only
            // answers. Example: a match at the first item gives i = 1 and notifyItemChanged(2).
            int i = 0;
            for (Object data : adapter.getData()) {
                i++;
                if (data instanceof AnswerInfoVo) {
                    AnswerInfoVo item = (AnswerInfoVo) data;
                    // Stops at the first answer with a matching aid, so only one item is updated.
                    if (item.getAid() == aid) {
                        item.setMe_like(LikeResult);
                        item.setLike_count(item.getLike_count() + 1);

                        //刷新对应位置的item
                        adapter.notifyItemChanged(i + 1);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
