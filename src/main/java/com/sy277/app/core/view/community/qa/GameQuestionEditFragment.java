/*
 * A full-screen form for asking a question about one game. newInstance packs the game id, name and
 * play count; initView reads them back before super.initView, shows the content and calls
 * initViews. initViews finds the views, builds the play-count prompt with the number in bold,
 * wires keyboard-driven focus and border changes, links the submit button's state to whether the
 * input is blank, and opens the keyboard. Submit trims the text, validateAndSubmit checks login
 * and length, and postQuestion sends it. On success it posts ResultEvent 20050 on the default
 * EventBus and opens the new question's detail screen in place of this one.
 */
package com.sy277.app.core.view.community.qa;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.callback.KeyboardHelper;
import com.sy277.app.core.data.model.community.qa.BaseItemVo;
import com.sy277.app.core.event.ResultEvent;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.util.keyboard.KeyboardUtils;
import com.sy277.app.core.vm.community.qa.QaViewModel;

import org.greenrobot.eventbus.EventBus;

public class GameQuestionEditFragment extends BaseFragment<QaViewModel> {

    private ImageView backButton;
    private TextView submitButton,titleView;
    private LinearLayout inputContainer;
    private TextView playCountText;
    private EditText questionInput;
    private TextView serviceButton;

    /**
     * Both come from the arguments in initView, which runs before initViews, so setupPlayCountText
     * already sees the passed play count.
     */
    private int gameId,playCount;

    /**
     * Checks run in order: login, empty, fewer than 5 characters, more than 500. A 4-character
     * question gets the more-detail warning and a 501-character one the too-long warning. Nothing
     * caps the length while typing here, so the 500 check is the only limit.
     */
    private void validateAndSubmit(String question) {
        if(!checkLogin())return;

        if (TextUtils.isEmpty(question)) {
            ToastUtils.showWarning(_mActivity, getStr(R.string.qingshuruneirong));
            return;
        }
        if (question.length() < 5) {
            ToastUtils.showWarning(_mActivity, getStr(R.string.qinqingmiaoshudegengxiangxidiano));
            return;
        }
        if (question.length() > 500) {
            ToastUtils.showWarning(_mActivity, getStr(R.string.qinzishuchaoguole));
            return;
        }
        postQuestion(question);

    }

    private void initViews() {
        backButton = findView(R.id.iv_back);
        submitButton = findView(R.id.tv_ask_questions);
        titleView = findView(R.id.tv_title);
        inputContainer=findView(R.id.ll_edit_question);
        playCountText = findView(R.id.tv_game_play_count);
        questionInput = findView(R.id.et_ask_question);
        serviceButton = findView(R.id.btn_go_kefu);

        titleView.setText(getStr(R.string.woyaotiwen));

        backButton.setOnClickListener(v->onBackClick(v));
        setupPlayCountText();
        setupKeyboardListener();
        // The service button gets a rounded outline with a 1 dp stroke and opens the
        // customer-service screen.
        GradientDrawable goToKeFuDrawable=new GradientDrawable();
        goToKeFuDrawable.setCornerRadius(48*density);
        goToKeFuDrawable.setStroke((int)(1*density), ContextCompat.getColor(_mActivity,R.color.color_d6d6d6));
        serviceButton.setBackground(goToKeFuDrawable);
        serviceButton.setOnClickListener(v->onServiceClick(v));
        questionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text=questionInput.getText().toString().trim();
                updateSubmitState(TextUtils.isEmpty(text));
            }
        });
        // The button starts gray and disabled, before any text has been typed.
        updateSubmitState(true);
        submitButton.setOnClickListener(v->onSubmitClick(v));
        // post defers opening the keyboard until the current setup has finished.
        post(() -> showKeyboard());
    }

    private void onBackClick(View v) {
        pop();
    }

    private void onServiceClick(View v) {
        openKefuService();
    }

    private void onSubmitClick(View v){
        String question=questionInput.getText().toString().trim();
        validateAndSubmit(question);
    }

    private void showKeyboard() {
        KeyboardUtils.showSoftInput(_mActivity, questionInput);
    }

    /**
     * The input is not focusable while the keyboard is hidden, so a tap on it opens the keyboard
     * explicitly; onKeyboardShow then restores focus.
     */
    private void onInputClick(View v){
        KeyboardUtils.showSoftInput(_mActivity, questionInput);
    }

    public static GameQuestionEditFragment newInstance(int gameId,String gameName,int playCount) {
        GameQuestionEditFragment fragment = new GameQuestionEditFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", gameId);
        bundle.putString("gamename", gameName);
        bundle.putInt("game_play_count", playCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A true argument, meaning blank input, paints a gray rounded background and disables the
     * button; false uses the gradient drawable and enables it.
     */
    private void updateSubmitState(boolean enabled) {
         if(enabled){
             GradientDrawable gradientDrawable=new GradientDrawable();
             gradientDrawable.setCornerRadius(48*density);
             gradientDrawable.setColor(ContextCompat.getColor(_mActivity,R.color.color_d6d6d6));
             submitButton.setBackground(gradientDrawable);
         }else{
             submitButton.setBackgroundResource(R.drawable.shape_gradient_button);
         }
        submitButton.setEnabled(!enabled);
    }

    /**
     * The input is focusable, shows a cursor and has the focused border only while the keyboard is
     * visible. Hiding the keyboard removes all three, so the cursor never blinks in a field the
     * user cannot type into.
     */
    private void setupKeyboardListener() {
        new KeyboardHelper(_mActivity).setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardHide(int keyboardHeight) {
                // 键盘关闭
                questionInput.setFocusable(false);
                questionInput.setFocusableInTouchMode(false);
                questionInput.setCursorVisible(false);
                updateInputBorder(false);
            }

            @Override
            public void onKeyboardShow(int keyboardHeight) {
                // 键盘打开
                questionInput.setFocusable(true);
                questionInput.setFocusableInTouchMode(true);
                questionInput.setCursorVisible(true);
                questionInput.requestFocus();
                updateInputBorder(true);
            }
        });

        questionInput.setOnClickListener(v-> onInputClick(v));

        // 初始化边框状态
        updateInputBorder(false);
    }

    /**
     * Builds a new drawable on each call: white fill, 5 dp corners and a 1 dp stroke whose color
     * depends on hasFocus.
     */
    private void updateInputBorder(boolean hasFocus) {
        GradientDrawable inputBackground = new GradientDrawable();
        inputBackground.setCornerRadius(5 * density);
        inputBackground.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        inputBackground.setStroke(
                (int) (1 * density),
                ContextCompat.getColor(_mActivity, hasFocus ?
                        R.color.color_ffb300 : R.color.color_f2f2f2)
        );
        inputContainer.setBackground(inputBackground);
    }

    /**
     * The text is prefix, count and suffix; start and end are measured around the count, so the
     * color and bold spans cover only the digits. With a prefix of n characters and a count of
     * 128, the spans run from n to n+3.
     */
    private void setupPlayCountText() {
        StringBuilder builder = new StringBuilder();
        builder.append(getStr(R.string.xiang4));

        // 添加带样式的数字
        String count = String.valueOf(playCount);
        int start = builder.length();
        int end = start + count.length();
        builder.append(count);

        // 添加剩余文本
        builder.append(getStr(R.string.weiwanguogaiyouxiderenqingjiao));

        // 创建SpannableString并设置样式
        SpannableString spannable = new SpannableString(builder.toString());

        // 数字样式
        spannable.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_333333)),
                start, end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        spannable.setSpan(new StyleSpan(Typeface.BOLD),
                start, end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        playCountText.setText(spannable);
    }

    /**
     * onStart disables the submit button to block repeat sends while the request runs, and
     * onFinish enables it again.
     */
    private void postQuestion(String question){
        if(mViewModel !=null){
            mViewModel.askQuestion(gameId, question, new DataCallback<BaseItemVo>() {
                @Override
                public void onSuccess(BaseItemVo data) {
                    if(data!=null){
                        if(data.isStateOK()){
                            ToastUtils.showSuccess(_mActivity,getStr(R.string.nindewentiyijingfachuqingguanzhuwodewenda));
                            // notify subscribers that a new question was posted
                            EventBus.getDefault().post(new ResultEvent<>(20050));
                            // The response data is the id of the new question, which is used to
                            // open its detail screen in place of this form.
                            int qid=data.getData();
                            startWithPop(GameQaDetailFragment.newInstance(qid));
                        }else {
                            ToastUtils.showError(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    submitButton.setEnabled(true);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    submitButton.setEnabled(false);
                }
            });
        }
    }

    @Override
    public void initView(Bundle state) {
        if(getArguments()!=null){
            this.gameId=getArguments().getInt("gameid");
            String gameName=getArguments().getString("gamename");
            this.playCount=getArguments().getInt("game_play_count");
        }
        super.initView(state);

        // The content is shown before initViews touches the views.
        showContent();
        initViews();
    }

    /**
     * The container id and layout resource are given to the base fragment to build the screen.
     */
    @Override
    public int getContentLayoutId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_question_edit;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
