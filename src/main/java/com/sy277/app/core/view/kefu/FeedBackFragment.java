/*
 * Feedback screen where the user picks one of four radio types, writes a message and submits it
 * through FeedBackViewModel; a counter is shown above the form. initData builds the views, which
 * selects type 1, then asks the view model for the count. Each type change restyles every radio
 * button, sets feedbackType and switches the hint and the optional help link or contact row.
 * onClick checks the form before submitFeedback. A successful submit clears the form and reloads
 * the count.
 */
package com.sy277.app.core.view.kefu;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.kefu.FeedBackTypeListVo;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.widget.dialog.CenterDialog;
import com.sy277.app.core.vm.kefu.FeedBackViewModel;

public class FeedBackFragment extends BaseFragment<FeedBackViewModel> implements View.OnClickListener {
    private TextView submitView;
    private RadioGroup feedbackTypeGroup;
    private EditText feedbackInput;
    private TextView howToSuggestView; // 如何提建议？
    private LinearLayout qqInputLayout;
    private EditText qqInput;
    private TextView opinionCountView;

    /**
     * Stays null until the first selection and is set back to "" by resetForm; onClick's
     * TextUtils.isEmpty check treats both as "no type chosen".
     */
    private String feedbackType;//反馈类型："1" ~ "4"，未选择时为空

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initActionBar();
        setTitle(getStringRes(R.string.yijianfankui));
        initViews();
        loadFeedbackCount();
    }

    private void initViews() {
        submitView = (TextView) findViewById(R.id.tv_submit);
        LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_content_layout);


        feedbackTypeGroup = (RadioGroup) findViewById(R.id.rg_feedback);
        RadioButton rbFeedback1 = (RadioButton) findViewById(R.id.rb_feedback_1);
        RadioButton rbFeedback2 = (RadioButton) findViewById(R.id.rb_feedback_2);
        RadioButton rbFeedback3 = (RadioButton) findViewById(R.id.rb_feedback_3);
        RadioButton rbFeedback4 = (RadioButton) findViewById(R.id.rb_feedback_4);
        feedbackInput = (EditText) findViewById(R.id.et_user_feedback);
        howToSuggestView = (TextView) findViewById(R.id.tv_how_to_suggest);
        qqInputLayout = (LinearLayout) findViewById(R.id.ll_input_qq);
        qqInput = (EditText) findViewById(R.id.tv_input_qq);
        opinionCountView = (TextView) findViewById(R.id.tv_feedback);

        howToSuggestView.setOnClickListener(this);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ContextCompat.getColor(_mActivity, R.color.color_main));
        // Corner radius is given in dp and scaled by density, so 19 dp on a density-2.0 screen
        // gives a 38 px radius.
        gd.setCornerRadius(density * 19.0F);
        submitView.setBackgroundDrawable(gd);
        submitView.setVisibility(View.VISIBLE);
        submitView.setOnClickListener(this);

        // The listener is set before the initial check below, so that selection can run
        // onFeedbackTypeChanged, which styles the buttons and sets feedbackType to "1".
        feedbackTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onFeedbackTypeChanged(group, checkedId);
        });

        feedbackTypeGroup.check(R.id.rb_feedback_1);
    }

    /**
     * Clears the form after a successful submit, leaving no type selected so the user has to
     * choose again before the next submit.
     */
    private void resetForm() {
        feedbackInput.getText().clear();
        feedbackInput.setHint(getStringRes(R.string.qingxuanzewentileixing));
        qqInput.getText().clear();
        // clearCheck runs the change listener with no matching id, so every button gets the
        // unselected style and both optional views are hidden; the listener's default case leaves
        // feedbackType untouched.
        feedbackTypeGroup.clearCheck();
        howToSuggestView.setVisibility(View.GONE);
        qqInputLayout.setVisibility(View.GONE);
        // Needed because clearCheck does not reset feedbackType; without this the old type would
        // stay set and onClick would accept a submit with nothing selected.
        feedbackType = "";
    }

    /**
     * Every child of the group is cast to RadioButton, so the group may only contain RadioButtons.
     * The checked one gets the selected look and all others the plain look.
     */
    private void onFeedbackTypeChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton rb = (RadioButton) group.getChildAt(i);
            if (rb.getId() == checkedId) {
                selectTypeButton(rb);
            } else {
                deselectTypeButton(rb);
            }
        }

        // Both optional views are hidden first, so only the case that matches shows one: type 1
        // shows the help link and type 2 shows the contact row.
        qqInputLayout.setVisibility(View.GONE);
        howToSuggestView.setVisibility(View.GONE);
        switch (checkedId) {
            case R.id.rb_feedback_1:
                howToSuggestView.setVisibility(View.VISIBLE);
                feedbackType = "1";
                feedbackInput.setHint(getStringRes(R.string.huanyingninduiwomentichugezhongjianyi));
                break;
            case R.id.rb_feedback_2:
                qqInputLayout.setVisibility(View.VISIBLE);
                feedbackType = "2";
                feedbackInput.setHint(getStringRes(R.string.bunengyukuaideshiyongappgongnengkuaigaosuwomen));
                break;
            case R.id.rb_feedback_3:
                feedbackType = "3";
                feedbackInput.setHint(getStringRes(R.string.lianxirengongkefuhuichuligengkuaio));
                break;
            case R.id.rb_feedback_4:
                feedbackType = "4";
                feedbackInput.setHint(getStringRes(R.string.qitajianyifankuiqingxiangximiaoshuo));
                break;
            default:
                break;
        }
    }

    /**
     * A new GradientDrawable is built on each call rather than shared, so changing one button's
     * background cannot affect another's.
     */
    private void selectTypeButton(RadioButton rb) {
        if (rb == null) return;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(density * 16.0F);
        drawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_main));
        rb.setBackground(drawable);
        rb.setTextColor(ContextCompat.getColor(_mActivity, R.color.white));
    }

    private void deselectTypeButton(RadioButton rb) {
        if (rb == null) return;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(density * 16.0F);
        drawable.setColor(ContextCompat.getColor(_mActivity, R.color.colorLightC));
        rb.setBackground(drawable);
        rb.setTextColor(ContextCompat.getColor(_mActivity, R.color.colorDark6));
    }



    /**
     * 提交反馈信息
     *
     * @param content 反馈内容
     * @param contact 联系方式
     * @param type    反馈类型
     */
    public void submitFeedback(String content, String contact, String type) {
        // If the view model is missing, nothing happens and no error is shown to the user.
        if (mViewModel != null) {
            mViewModel.submitFeedback(content, contact, type, new DataCallback() {
                @Override
                public void onResult(BaseVo vo) {
                    // A null response is ignored without a toast, so the form keeps its contents.
                    if ((vo != null)) {
                        if (vo.isStateOK()) {
                            ToastUtils.showSuccess(_mActivity, getStringRes(R.string.tijiaochenggongganxienindebaoguijianyi));
                            resetForm();
                            // The count is fetched again so the counter reflects the new
                            // submission; hideSoftInput closes the keyboard that is left open from
                            // typing.
                            loadFeedbackCount();
                            hideSoftInput();
                        } else {
                            ToastUtils.showError(_mActivity, vo.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * 显示提交反馈引导弹窗
     */
    private void showSuggestionDialog() {
        // The confirm button only dismisses the dialog; nothing else depends on the result.
        CenterDialog dialog = new CenterDialog(_mActivity, LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_app_opinion, null), -1, -2, Gravity.CENTER);
        dialog.findViewById(R.id.tv_btn_confirm).setOnClickListener(v -> {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    public void loadFeedbackCount() {
        if (mViewModel != null) {
            // A null response leaves the counter as it was. A response without data still shows
            // the counter, using 0.
            mViewModel.loadFeedbackTypes(new DataCallback<FeedBackTypeListVo>() {
                @Override
                public void onResult(FeedBackTypeListVo feedBackTypeListVo) {
                    if ((feedBackTypeListVo != null)) {
                        int count = 0;
                        if (feedBackTypeListVo.getData() != null) {
                            count = feedBackTypeListVo.getData().getCount();
                        }
                        showOpinionCount(count);
                    }
                }
            });
        }
    }

    /**
     * The count is padded with spaces, and the two spans cover the text from index 2 to 2 plus the
     * padded length. For example, count 7 gives " 7 ", which has length 3, so characters 2 to 5
     * are enlarged 1.3 times and recoloured.
     */
    private void showOpinionCount(int count) {
        String countStr = " " + count + " ";
        SpannableString feedbackHint = new SpannableString(_mActivity.getResources().getString(R.string.string_app_opinion, countStr));
        feedbackHint.setSpan(new RelativeSizeSpan(1.3f), 2, 2 + countStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        feedbackHint.setSpan(new ForegroundColorSpan(Color.parseColor("#5361FE")), 2, 2 + countStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        opinionCountView.setVisibility(View.VISIBLE);
        opinionCountView.setText(feedbackHint);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button and the help link use this listener; other ids fall through and
        // do nothing.
        int id = v.getId();
        if (id == R.id.tv_submit) {
            if (TextUtils.isEmpty(feedbackType)) {
                ToastUtils.showTip(_mActivity, getStringRes(R.string.qingxuanzefankuileixingo));
                return;
            }

            // The text is trimmed before its length is checked, so leading and trailing spaces do
            // not count. A message of 14 characters is rejected, and 15 or more are accepted.
            String feedbackContent = feedbackInput.getText().toString().trim();
            if (feedbackContent.length() < 15) {
                ToastUtils.showTip(_mActivity, getStringRes(R.string.qindounengfoushuodezaixiangxiyidianne));
                return;
            }

            // The contact is sent for every type, even when its row is hidden, so text typed there
            // under type 2 is still sent after switching to another type.
            String contact = qqInput.getText().toString().trim();

            // Only type 2 requires a contact; the other types can submit with an empty contact.
            if ("2".equals(feedbackType) && TextUtils.isEmpty(contact)) {
                ToastUtils.showTip(_mActivity, getStringRes(R.string.qingshurunindeqqhao));
                return;
            }

            submitFeedback(feedbackContent, contact, feedbackType);

        } else if (id == R.id.tv_how_to_suggest) {
            showSuggestionDialog();
        }
    }

    @Override
    public int getContentLayoutId() {
        // Returns the id of the content container view, not a layout resource like getLayoutId
        // does.
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
