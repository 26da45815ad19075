/*
 * Binds one question in the user's Q&A center list. A display mode chosen at construction changes
 * how the date and review state are shown. Every bind fills the game icon and name, the question
 * text led by an inline ask icon, the reward badge, the posting date and an answer-count line, and
 * makes the row open GameQaDetailFragment for the question. Mode 1 replaces the date with the last
 * answer time. Mode 2 shows a mask, hides the count and disables the row when the verify status is
 * -1. Screen density is read once in the constructor and reused by the ViewHolder to size its
 * rounded backgrounds.
 */
package com.sy277.app.core.view.community.qa.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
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
import com.sy277.app.core.data.model.community.qa.UserQaCenterInfoVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.view.community.qa.GameQaDetailFragment;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.utils.CommonUtil;

public class QaCenterItemHolder extends BaseItemHolder<UserQaCenterInfoVo.QaCenterQuestionVo, QaCenterItemHolder.ViewHolder> {
    /**
     * The density is cached in the constructor. The inner ViewHolder reads it, and because it is
     * set before any holder can be created, it is always available there.
     */
    private float density;
    /**
     * Only the values 1 and 2 change the binding; any other mode leaves just the common fields.
     */
    private int mode;

    public QaCenterItemHolder(Context context, int mode) {
        super(context);
        this.mode = mode;
        this.density = ScreenUtils.getDensity(this.context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_qa_center;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, @NonNull UserQaCenterInfoVo.QaCenterQuestionVo vo) {
        ImageLoader.load(context, vo.getGameicon(), holder.gameIcon);
        holder.gameName.setText(vo.getGamename());
        // A leading space is placed before the content as a one-character slot that the ImageSpan
        // below draws the ask icon over, covering range [0, 1).
        SpannableStringBuilder spb = new SpannableStringBuilder(" " + vo.getContent());
        Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_game_question_ask);
        // A drawable fetched from resources starts with empty bounds, and ImageSpan sizes itself
        // from those bounds, so it is given its intrinsic size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        spb.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.questionTitle.setText(spb);
        // The reward badge is hidden for a zero-reward question and shown otherwise.
        if (vo.getReward_integral() == 0) {
            holder.integralLayout.setVisibility(View.GONE);
        } else {
            holder.integralLayout.setVisibility(View.VISIBLE);
        }
        holder.date.setText(CommonUtil.formatTime(vo.getAdd_time() * 1000L, getString(R.string.mmdd)));
        // The count is formatted into the string resource and the result is parsed as HTML, so any
        // markup in that resource styles the line.
        holder.allAnswer.setText(Html.fromHtml(this.context.getResources().getString(R.string.string_game_answer_info_count, String.valueOf(vo.getA_count()))));
        // Both views are hidden on every bind, and nothing in this holder shows them again.
        holder.completeIcon.setVisibility(View.GONE);
        holder.needAnswerLayout.setVisibility(View.GONE);
        if (mode == 1) {
            // In mode 1 the date is overwritten, replacing the add time set above with the last
            // answer time, scaled by 1000L in the same way.
            holder.date.setText(CommonUtil.formatTime(vo.getLast_answer_time() * 1000L, getString(R.string.mmdd)));
        } else if (mode == 2) {
            // Both branches set the mask, the count and the enabled state, so a recycled row never
            // keeps another question's review state.
            if (vo.getVerify_status() == -1) {
                holder.notApprovedMask.setVisibility(View.VISIBLE);
                holder.allAnswer.setVisibility(View.GONE);
                // A disabled root view does not perform clicks, so a question with status -1
                // cannot open its detail page even though the listener below is still attached.
                holder.itemRootLayout.setEnabled(false);
            } else {
                holder.notApprovedMask.setVisibility(View.GONE);
                holder.allAnswer.setVisibility(View.VISIBLE);
                holder.itemRootLayout.setEnabled(true);
            }
        }
        holder.itemRootLayout.setOnClickListener((v -> {
            openQaDetail(vo, v);
        }));
    }

    /**
     * Without a fragment the tap is ignored; otherwise the detail page for the question id is
     * pushed.
     */
    private void openQaDetail(@NonNull UserQaCenterInfoVo.QaCenterQuestionVo vo, View v) {
        if (fragment != null) {
            fragment.start(GameQaDetailFragment.newInstance(vo.getQid()));
        }
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout itemRootLayout;
        private ImageView gameIcon;
        private TextView gameName;
        private ImageView completeIcon;
        private LinearLayout integralLayout;
        private TextView integralGain;
        private TextView questionTitle;
        private TextView date;
        private TextView allAnswer;
        private FrameLayout notApprovedMask;
        private LinearLayout needAnswerLayout;
        private FrameLayout writeAnswerLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            itemRootLayout = (LinearLayout) findViewById(R.id.ll_rootView);
            gameIcon = (ImageView) findViewById(R.id.iv_game_icon);
            completeIcon = (ImageView) findViewById(R.id.iv_question_complete);
            gameName = (TextView) findViewById(R.id.tv_game_name);
            integralLayout = (LinearLayout) findViewById(R.id.fl_user_integral);
            integralGain = (TextView) findViewById(R.id.tv_integral_gain);
            questionTitle = (TextView) findViewById(R.id.tv_game_question_title);
            date = (TextView) findViewById(R.id.tv_date);
            allAnswer = (TextView) findViewById(R.id.tv_all_answer);
            notApprovedMask = (FrameLayout) findViewById(R.id.fl_not_approved_mask_layer);
            needAnswerLayout = (LinearLayout) findViewById(R.id.ll_need_answer);
            writeAnswerLayout = (FrameLayout) findViewById(R.id.fl_write_answer);
            GradientDrawable integralBackground = new GradientDrawable();
            integralBackground.setShape(GradientDrawable.RECTANGLE);
            // The badge uses a 16 dp radius and a two-color left-to-right gradient, for example 32
            // px at density 2.
            integralBackground.setCornerRadius(16f * density);
            integralBackground.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            integralBackground.setColors(new int[]{Color.parseColor("#ff8a19"), Color.parseColor("#ff6119")});
            integralGain.setBackground(integralBackground);
            GradientDrawable writeAnswerSelected = new GradientDrawable();
            writeAnswerSelected.setCornerRadius(16f * density);
            // The stroke width is 0.8 dp truncated to whole pixels: at density 2.75 it becomes 2.2
            // and then 2 px. It is drawn in the main color around a 16 dp rounded shape.
            writeAnswerSelected.setStroke((int) (0.8 * density), ContextCompat.getColor(context, R.color.color_main));
            writeAnswerLayout.setBackground(writeAnswerSelected);
        }
    }
}
