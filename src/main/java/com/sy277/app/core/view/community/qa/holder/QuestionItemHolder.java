/*
 * Binds a question row showing its text, an answer-count line, a preview of the first answer or a
 * placeholder when there are none, and the avatar from the question's community info. The
 * useNewLayout flag is fixed in the constructor before any view is inflated, and both getLayoutId
 * and bindViewHolder branch on it. In the new-layout path, tapping the avatar opens that user's
 * community profile through the holder's fragment. The ViewHolder looks up the views of both
 * layout variants in one place.
 */
package com.sy277.app.core.view.community.qa.holder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.qa.AnswerInfoVo;
import com.sy277.app.core.data.model.community.qa.QuestionInfoVo;
import com.sy277.app.core.view.community.user.CommunityUserFragment;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.utils.CommonUtil;

public class QuestionItemHolder extends BaseItemHolder<QuestionInfoVo, QuestionItemHolder.ViewHolder> {
    /**
     * Chooses both the inflated layout and the binding path; it must not change after the adapter
     * has inflated rows, or bindings would target the wrong views.
     */
    private boolean useNewLayout;

    public QuestionItemHolder(Context context) {
        super(context);
        try {
            // Reads this app's own versionCode. A NameNotFoundException is printed and the flag
            // keeps its default until the assignment below.
            PackageInfo info = context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            useNewLayout = info.versionCode > 120;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The new layout is always used, whatever the version check gave.
        useNewLayout = true;
    }

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, @NonNull QuestionInfoVo vo) {
        if (useNewLayout) {
            holder.questionTitle.setText(vo.getContent());
            // The count is formatted into the string resource and parsed as HTML, and its text
            // color is set explicitly on every bind.
            int allAnswerCount = vo.getA_count();
            holder.allAnswer.setVisibility(View.VISIBLE);
            holder.allAnswer.setTextColor(ContextCompat.getColor(context, R.color.color_232323));
            holder.allAnswer.setText(Html.fromHtml(this.context.getResources().getString(R.string.string_game_question_all_answer, String.valueOf(allAnswerCount))));
            // The preview starts hidden on each bind, so a recycled row shows it only when the
            // branches below decide to.
            holder.answerText.setVisibility(View.GONE);
            if (vo.getAnswerlist() != null && vo.getAnswerlist().size() > 0) {
                // Any failure while reading the first list entry, such as the cast, is caught and
                // printed so the rest of the row still binds.
                try {
                    if (vo.getAnswerlist().size() >= 1) {
                        holder.answerText.setVisibility(View.VISIBLE);
                        holder.answerText.setText(((AnswerInfoVo) vo.getAnswerlist().get(0)).getContent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With a null or empty answer list, the count line is hidden and the preview slot
                // shows the placeholder string instead.
                holder.allAnswer.setVisibility(View.GONE);
                holder.answerText.setVisibility(View.VISIBLE);
                holder.answerText.setText(getString(R.string.zanwuhuidadengdaidashenganlai));
            }
            CommunityInfoVo communityInfoVo = vo.getCommunity_info();
            if (communityInfoVo != null) {
                ImageLoader.load(context, communityInfoVo.getUser_icon(), holder.userImage, R.mipmap.ic_user_login);
                // The listener is attached only when community info exists, and the lambda
                // captures that info for the profile lookup.
                holder.userImage.setOnClickListener((v) -> openUserProfile(communityInfoVo, v));
            }
        } else {
            holder.questionTitle.setText(vo.getContent());
            int allAnswerCount = vo.getA_count();
            holder.allAnswer.setText(Html.fromHtml(this.context.getResources().getString(R.string.string_game_question_all_answer, String.valueOf(allAnswerCount))));
            if (vo.getAnswerlist() != null && vo.getAnswerlist().size() > 0) {
                holder.answerList.setVisibility(View.VISIBLE);
                holder.noAnswerLayout.setVisibility(View.GONE);
                holder.answer1Layout.setVisibility(View.GONE);
                holder.answer2Layout.setVisibility(View.GONE);
                holder.allAnswerLayout.setVisibility(View.VISIBLE);
                try {
                    if (vo.getAnswerlist().size() >= 1) {
                        holder.answer1Layout.setVisibility(View.VISIBLE);
                        holder.answer1Text.setText(((AnswerInfoVo) vo.getAnswerlist().get(0)).getContent());
                    }
                    if (vo.getAnswerlist().size() >= 2) {
                        holder.answer2Layout.setVisibility(View.VISIBLE);
                        holder.answer2Text.setText(((AnswerInfoVo) vo.getAnswerlist().get(1)).getContent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.date.setText(CommonUtil.formatTime(vo.getAdd_time() * 1000L, getString(R.string.mmdd)));
            } else {
                holder.answerList.setVisibility(View.GONE);
                holder.noAnswerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses the community info's user_id. Without a fragment the tap is ignored.
     */
    private void openUserProfile(@NonNull final CommunityInfoVo vo, View v) {
        if (fragment != null) {
            fragment.start(CommunityUserFragment.newInstance(vo.getUser_id()));
        }
    }

    @Override
    public int getLayoutId() {
        // Inflation follows the flag set in the constructor.
        return useNewLayout ? R.layout.item_qa_question_2 : R.layout.item_qa_question;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Holds references for both layout variants; each bind path touches only the views its layout
     * uses.
     */
    public class ViewHolder extends AbsHolder {
        private LinearLayout answerList;
        private TextView questionTitle;
        private LinearLayout answer1Layout;
        private TextView answer1Text;
        private LinearLayout answer2Layout;
        private TextView answer2Text;
        private LinearLayout allAnswerLayout;
        private TextView allAnswer;
        private TextView date;
        private FrameLayout noAnswerLayout;
        private ImageView userImage;
        private TextView answerText;

        public ViewHolder(View itemView) {
            super(itemView);
            LinearLayout rootView = (LinearLayout) findViewById(R.id.rootView);
            questionTitle = (TextView) findViewById(R.id.tv_game_question_title);
            answerList = (LinearLayout) findViewById(R.id.ll_answer_list);
            answer1Layout = (LinearLayout) findViewById(R.id.ll_answer_1);
            answer1Text = (TextView) findViewById(R.id.tv_answer_1);
            answer2Layout = (LinearLayout) findViewById(R.id.ll_answer_2);
            answer2Text = (TextView) findViewById(R.id.tv_answer_2);
            allAnswerLayout = (LinearLayout) findViewById(R.id.ll_answer_all);
            allAnswer = (TextView) findViewById(R.id.tv_all_answer);
            date = (TextView) findViewById(R.id.tv_date);
            noAnswerLayout = (FrameLayout) findViewById(R.id.fl_no_answer_list);
            userImage = (ImageView) findViewById(R.id.iv_user_image);
            answerText = (TextView) findViewById(R.id.tv_answer);
        }
    }
}
