/*
 * Binds one question that the user can answer: the game icon and name, the question text, its
 * date, and an answer-count line in which only the number is colored. Tapping the row opens
 * GameQaDetailFragment for the question's id through the holder's fragment. The ViewHolder looks
 * up the row's views once and styles the answer button with a rounded fill and the main text
 * color.
 */
package com.sy277.app.core.view.community.qa.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder2;
import com.sy277.app.core.data.model.community.qa.UserQaCanAnswerInfoVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.view.community.qa.GameQaDetailFragment;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.utils.CommonUtil;

public class QaCanAnswerItemHolder extends BaseItemHolder2<UserQaCanAnswerInfoVo.AnswerInviteInfoVo, QaCanAnswerItemHolder.ViewHolder> {
    public QaCanAnswerItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_qa_can_answer;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, @NonNull UserQaCanAnswerInfoVo.AnswerInviteInfoVo vo) {
        ImageLoader.load(context, vo.getGameicon(), holder.gameIcon);
        holder.gameName.setText(vo.getGamename());
        // The count is placed between two string resources, and its start and end offsets are
        // recorded so the color span covers only the digits. For example, with a four-character
        // prefix and a count of 12, startIndex is 4 and stopIndex is 6.
        String allCount = String.valueOf(vo.getA_count());
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.chakanquanbu));
        int startIndex = sb.toString().length();
        sb.append(allCount);
        int stopIndex = sb.toString().length();
        sb.append(getString(R.string.gehuida));
        SpannableString ss = new SpannableString(sb.toString());
        // INCLUSIVE_EXCLUSIVE means text inserted at the span's start would take the color and
        // text inserted at its end would not.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)), startIndex, stopIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.answerCount.setText(ss);
        // This holder formats the date with a literal pattern rather than the string resource the
        // other holders use, after scaling the time by 1000L in long arithmetic.
        holder.time.setText(CommonUtil.formatTime(vo.getAdd_time() * 1000L, "MM-dd"));
        holder.question.setText(vo.getContent());
        // The whole item layout is the click target, and the lambda captures the question bound
        // now.
        holder.itemLayout.setOnClickListener(v -> {
            openQaDetail(vo, v);
        });
    }

    /**
     * Without a fragment the tap is ignored; otherwise the detail page for the question id is
     * pushed.
     */
    private void openQaDetail(@NonNull UserQaCanAnswerInfoVo.AnswerInviteInfoVo vo, View v) {
        if (fragment != null) {
            fragment.start(GameQaDetailFragment.newInstance(vo.getQid()));
        }
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout itemLayout;
        private ImageView gameIcon;
        private TextView gameName;
        private TextView time;
        private TextView question;
        private TextView answerCount;
        /**
         * The action button is only styled here; no click listener is attached to it in this
         * holder.
         */
        private TextView actionButton;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) findViewById(R.id.ll_item);
            gameIcon = (ImageView) findViewById(R.id.iv_game_icon);
            gameName = (TextView) findViewById(R.id.tv_game_name);
            time = (TextView) findViewById(R.id.tv_time);
            question = (TextView) findViewById(R.id.tv_qa_question);
            answerCount = (TextView) findViewById(R.id.tv_qa_answer_count);
            actionButton = (TextView) findViewById(R.id.btn_action_answer);
            GradientDrawable answerBackground = new GradientDrawable();
            // The corner radius is 48 dp scaled by density, for example 144 px at density 3. The
            // fill comes from a hex ARGB string.
            answerBackground.setCornerRadius(ScreenUtils.getDensity(context) * 48f);
            answerBackground.setColor(Color.parseColor("#14FF8F19"));
            actionButton.setTextColor(ContextCompat.getColor(context, R.color.color_main));
            actionButton.setBackground(answerBackground);
        }
    }
}
