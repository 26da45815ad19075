/*
 * Shows one game's question-and-answer list as a paged list, with a game header above it, an ask
 * button pinned at the bottom and a task icon in the action bar. initView reads the game id,
 * builds the header and the button, then calls refreshQuestions, which sets page to 1 and calls
 * loadQuestions. onLoadMore, onRefresh, onRetry and an OK result from the detail screen all lead
 * into that same method. The shared page field decides whether a response replaces the rows and
 * rebinds the header, or is appended. canAsk comes from the first page's game info and gates the
 * ask dialog, whose confirm button goes through onClick to submitQuestion.
 */
package com.sy277.app.core.view.community.qa;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.qa.QAListVo;
import com.sy277.app.core.data.model.community.qa.QuestionInfoVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.widget.dialog.CenterDialog;
import com.sy277.app.core.view.community.qa.holder.QuestionItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.qa.QaViewModel;
import com.sy277.app.glide.ImageLoader;

import java.util.List;

/**
 * The fragment listens for clicks itself so the dialog's confirm button can be handled in onClick
 * by its view id.
 */
public class GameQaListFragment extends BaseListFragment<QaViewModel> implements View.OnClickListener{
    /**
     * gameId comes from the "gameid" argument and stays 0 when there are no arguments; playCount
     * is copied from the first page's game info in bindGameInfo.
     */
    private int gameId,
    playCount;
    /**
     * Stays false until a first page arrives with can_question equal to 1, so tapping ask before
     * the first load shows the daily-limit warning.
     */
    private boolean canAsk=false;

    /**
     * The 1-based page that the current or next request asks for; the load callbacks and
     * onLoadMore both read and change it, and pageSize is also given to the base list through
     * getPageSize.
     */
    private int page=1;
    private int pageSize=12;

    /**
     * Sizes are dp values scaled by density; at density 3 the button is 120 px tall with 108 px
     * side margins. The button is only attached, and the bottom bar only shown, when the base
     * class has a bottomLayout.
     */
    private void addAskButton(){
        Button button=new Button(_mActivity);
        int height=(int)(40*density);
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
        layoutParams.rightMargin=layoutParams.leftMargin=(int)(36*density);
        layoutParams.topMargin=(int)(22*density);
        layoutParams.bottomMargin=(int)(14*density);
        button.setLayoutParams(layoutParams);
        button.setText(getStr(R.string.woyaoqingjiao));
        button.setTextColor(ContextCompat.getColor(_mActivity,R.color.white));

        GradientDrawable bgDrawable=new GradientDrawable();
        bgDrawable.setCornerRadius(48*density);
        bgDrawable.setColor(ContextCompat.getColor(_mActivity,R.color.color_main));
        button.setBackground(bgDrawable);

        // The click goes through onAskClick, which checks login and then canAsk before opening the
        // dialog.
        button.setOnClickListener(v->onAskClick(v));
        if(bottomLayout!=null){
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.addView(button);
        }
    }

    private LinearLayout contentLayout2;
    private ImageView gameIcon;
    private TextView gameName,playedUserCount,questionCount;

    /**
     * The header is inserted at index 0 of content_layout so it sits above the list, and its views
     * are kept in fields that bindGameInfo fills later.
     */
    private void addGameHeader(){
        View gameHeaderView;
        contentLayout2=findView(R.id.content_layout);
        if(contentLayout2!=null){
            gameHeaderView= LayoutInflater.from(_mActivity).inflate(R.layout.layout_game_qa_list_header,null,false);
            gameIcon=gameHeaderView.findViewById(R.id.iv_game_icon);
            gameName=gameHeaderView.findViewById(R.id.tv_game_name);
            playedUserCount=gameHeaderView.findViewById(R.id.tv_user_count_played_game);
            questionCount=gameHeaderView.findViewById(R.id.tv_questions_count);
            playedUserCount.setVisibility(View.GONE);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            gameHeaderView.setLayoutParams(lp);
            contentLayout2.addView(gameHeaderView,0);
        }
    }

    /**
     * Requests the page held in page. The callback's loaded flag is set only by a response whose
     * state is OK, so a null or failed response on a page above 1 makes onFinish step page back; a
     * failed page 3 returns page to 2, and the next load-more asks for page 3 again.
     */
    private void loadQuestions(){
        if(mViewModel !=null){
            mViewModel.getGameQaList(gameId, page, pageSize, new DataCallback<QAListVo>() {
                private boolean loaded;

                @Override
                public void onSuccess(QAListVo data) {
                    if(data!=null){
                        if(data.isStateOK()){
                            loaded=true;
                            GameInfoVo gameInfoVo=data.getData();
                            if(gameInfoVo!=null){
                                // Only the first page rebinds the header, so later pages never
                                // overwrite the game info or canAsk.
                                if(page==1){
                                    bindGameInfo(gameInfoVo);
                                }
                                List<QuestionInfoVo> qaList=gameInfoVo.getQuestion_list();
                                if(qaList!=null){
                                    // Old rows are cleared only once new data has arrived, so a
                                    // refresh keeps showing the previous list until the
                                    // replacement is ready.
                                    if(page==1){
                                        clearData();
                                    }
                                    appendList(qaList);
                                }else{
                                    // A null question list ends paging; on the first page it also
                                    // leaves a single empty placeholder using layout 2 with 24 dp
                                    // of top padding.
                                    if(page==1){
                                        clearData();
                                        addItem(new EmptyDataVo(R.mipmap.img_empty_data_2).setLayout(2).setPaddingTop((int) (24*density)));
                                    }
                                    setNoMore(true);
                                    notifyAdapterChanged();
                                }
                            }
                        }else{
                            // loaded stays false here, so a failed later page is rolled back in
                            // onFinish.
                            ToastUtils.showError(_mActivity,data.getMsg());
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // A failed later page is requested again on the next load-more.
                    if(!loaded && page>1) page--;
                    // Runs after the rollback check, leaving the loading state and redrawing the
                    // list with whatever rows were added.
                    showContent();
                    refreshList();
                }
            });
        }
    }

    /**
     * Resetting page to 1 makes the next response clear the rows and rebind the header; used by
     * initView, onRefresh, onRetry, a successful ask and an OK result from the detail screen.
     */
    private void refreshQuestions(){
        page=1;
        loadQuestions();
    }

    /**
     * Login is checked before canAsk, so a logged-out user is handled by checkLogin before the
     * limit warning can appear.
     */
    private void onAskClick(View v){
        if(!checkLogin())return;
        if(!canAsk){
            ToastUtils.showWarning(_mActivity,getStr(R.string.jingtiandewentiyijinggouduolemingtianzailaiwenwenba));
            return;
        }
        showAskDialog();
    }

    private void onTaskIconClick(View v){
        goQaTask();

    }

    /**
     * Only QuestionInfoVo rows open the detail screen; taps on the empty placeholder do nothing.
     */
    private void onQuestionClick(View v,int pos,Object obj){
        if(obj!=null){
            if(obj instanceof QuestionInfoVo){
                QuestionInfoVo vo=(QuestionInfoVo)obj;
                int qid=vo.getQid();
                GameQaDetailFragment fragment=GameQaDetailFragment.newInstance(qid);
                // request code checked in onFragmentResult
                startForResult(fragment,1110);
            }
        }
    }

    /**
     * The id is stored under "gameid", the same key initView reads back.
     */
    public static GameQaListFragment newInstance(int gameId){
        GameQaListFragment fragment=new GameQaListFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("gameid",gameId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Any can_question value other than 1 disables asking. The summary line fills the formatted
     * string with the question count and the answer count, converted to text.
     */
    private void bindGameInfo(GameInfoVo gameInfoVo){
        canAsk = gameInfoVo.getCan_question() == 1;
        String icon=gameInfoVo.getGameicon();
        ImageLoader.loadImage(_mActivity, icon, gameIcon);
        gameName.setText(gameInfoVo.getGamename());
        playCount=gameInfoVo.getPlay_count();

        String desc = _mActivity.getResources().getString(R.string.string_game_question_and_answer,
                String.valueOf(gameInfoVo.getQuestion_count()), String.valueOf(gameInfoVo.getAnswer_count()));
        questionCount.setText(desc);
    }

    /**
     * The dialog and its views are built once and reused; the dismiss listener clears the input
     * and hides the keyboard, so each opening starts empty.
     */
    private CenterDialog askDialog;
    private TextView dialogTitle,confirmButton;
    private EditText inputEdit;
    private void showAskDialog(){
        if(askDialog==null){
            View dialogView= LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_edit_ask_question,null);
            askDialog=new CenterDialog(_mActivity,dialogView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            dialogTitle=askDialog.findViewById(R.id.tv_title);
            confirmButton=askDialog.findViewById(R.id.tv_btn_confirm);
            inputEdit=askDialog.findViewById(R.id.et_answer_commit);
            askDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    inputEdit.getText().clear();
                    hideSoftInput();
                }
            });
            // The confirm button is matched by its id tv_btn_confirm in this fragment's onClick.
            confirmButton.setOnClickListener(this);
            setupAskDialog();
        }
        // The soft keyboard is requested for the input before the dialog is shown.
        showSoftInput(inputEdit);
        askDialog.show();
    }

    /**
     * Runs once, when the dialog is first created, so the title, button style, hint and text
     * watcher are attached to the reused views a single time.
     */
    private void setupAskDialog(){
        Html.fromHtml(_mActivity.getResources().getString(R.string.string_ask_question, String.valueOf(playCount)));
        dialogTitle.setText(getStr(R.string.xiangwanguogaiyouxiderenqingjiao));

        confirmButton.setText(getStr(R.string.tiwen));
        GradientDrawable gradientDrawable=new GradientDrawable();
        gradientDrawable.setCornerRadius(16*density);
        gradientDrawable.setColor(ContextCompat.getColor(_mActivity,R.color.color_main));
        confirmButton.setBackground(gradientDrawable);


        inputEdit.setHint(getStr(R.string.zifanweineiqingmiaoshunindewentiba));
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Trims the text and, when the trimmed length is over 499, replaces it with its first
            // 499 characters and moves the cursor to the end; 520 typed characters become 499. The
            // setText call fires this watcher again, but the length is then 499, so it stops.
            @Override
            public void afterTextChanged(Editable s) {
                String answer=inputEdit.getText().toString().trim();
                int maxLenght=499;
                if(answer.length()>maxLenght){
                    inputEdit.setText(answer.substring(0,maxLenght));
                    inputEdit.setSelection(inputEdit.getText().toString().length());
                    ToastUtils.showWarning(_mActivity,getStr(R.string.qinzishuchaoguola));
                    return;
                }
            }
        });
    }

    /**
     * On an OK response it shows a success toast and reloads from page 1 so the new question
     * appears. onFinish dismisses the dialog if it is showing, which also clears the input through
     * the dismiss listener.
     */
    private void submitQuestion(String question){
        if(mViewModel !=null){
            mViewModel.askQuestion(this.gameId, question, new DataCallback() {
                @Override
                public void onSuccess(BaseVo data) {
                    if(data!=null){
                        if(data.isStateOK()){
                            ToastUtils.showSuccess(_mActivity,getStr(R.string.nindewentiyijingfachuqingguanzhuwodewenda));
                            refreshQuestions();
                        }else {
                            ToastUtils.showError(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if(askDialog!=null&&askDialog.isShowing()){
                        askDialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    protected void onStartLoad() {
        super.onStartLoad();
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request and is rolled back if the request fails.
        super.onLoadMore();
        page++;
        loadQuestions();
    }

    @Override
    public void initView(Bundle state) {
        if(getArguments()!=null){
            this.gameId=getArguments().getInt("gameid");
        }
        // gameId is read before super.initView. The header and ask button are added after it, once
        // the base layout exists, then the first load starts and the row click listener is set.
        super.initView(state);
        initActionBar(getStr(R.string.youxiwenda));
        addGameHeader();
        addAskButton();
        refreshQuestions();
        setItemListener((v,pos,obj)->onQuestionClick(v,pos,obj));
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Maps each row type to its holder: EmptyDataVo to the placeholder and QuestionInfoVo to a
        // question row, the only two types loadQuestions adds.
        BaseRecyclerAdapter.Builder builder=new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class,new EmptyItemHolder(_mActivity));
        builder.register(QuestionInfoVo.class,new QuestionItemHolder(_mActivity));
        return builder.build();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        refreshQuestions();
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    /**
     * The action-bar icon uses 6 dp padding on every side and opens the Q&A task screen through
     * goQaTask.
     */
    @Override
    protected View createHeaderView() {
        ImageView questionIcon = new ImageView(_mActivity);
        questionIcon.setImageResource(R.mipmap.ic_question_task);
        int p=(int)(6*density);
        questionIcon.setPadding(p,p,p,p);
        questionIcon.setOnClickListener(v->onTaskIconClick(v));
        return questionIcon;
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.tv_btn_confirm){
            if(!checkLogin())return;
            String question=inputEdit.getText().toString().trim();
            if(TextUtils.isEmpty(question)){
                ToastUtils.showWarning(_mActivity,getStr(R.string.qingshuruneirong));
                return;
            }
            if(question.length()<5){
                ToastUtils.showWarning(_mActivity,getStr(R.string.qinqingmiaoshudegengxiangxidiano));
                return;
            }
            if(question.length()>500){
                ToastUtils.showWarning(_mActivity,getStr(R.string.qinzishuchaoguole));
                return;
            }
            submitQuestion(question);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if(requestCode==1110 && resultCode==RESULT_OK){
            refreshQuestions();
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshQuestions();
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }
}
