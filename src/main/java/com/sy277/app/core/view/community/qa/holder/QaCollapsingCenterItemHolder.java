/*
 * Binds a compact question row showing the game icon and name, the posting date, the question text
 * and an answer-count line in which only the number is colored. Tapping the row opens
 * GameQaDetailFragment for the question id through the holder's fragment.
 */
package com.sy277.app.core.view.community.qa.holder;

import android.content.Context;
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
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.community.qa.UserQaCenterInfoVo;
import com.sy277.app.core.view.community.qa.GameQaDetailFragment;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.utils.CommonUtil;

public class QaCollapsingCenterItemHolder extends BaseItemHolder<UserQaCenterInfoVo.QaCenterQuestionVo, QaCollapsingCenterItemHolder.ViewHolder> {
    public QaCollapsingCenterItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_qa_center_collapsing;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, @NonNull UserQaCenterInfoVo.QaCenterQuestionVo vo) {
        ImageLoader.load(context, vo.getGameicon(), holder.gameIcon);
        holder.gameName.setText(vo.getGamename());
        // The time is multiplied by 1000L so the product is computed as a long before formatting
        // with the resource pattern.
        holder.time.setText(CommonUtil.formatTime(vo.getAdd_time() * 1000L, getString(R.string.mmdd)));
        holder.questionTitle.setText(vo.getContent());
        // The offsets are taken around the appended count. StringBuilder.append(int) writes
        // decimal digits, so the span length equals the digit count. For example, a count of 0
        // colors one character and a count of 125 colors three.
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.chakanquanbu));
        int startIndex = sb.toString().length();
        sb.append(vo.getA_count());
        int stopIndex = sb.toString().length();
        sb.append(getString(R.string.gehuida));
        SpannableString ss = new SpannableString(sb.toString());
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)), startIndex, stopIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.allAnswer.setText(ss);
        // The root layout is the click target, and the lambda captures the question bound now.
        holder.itemRootLayout.setOnClickListener(v -> {
            openQaDetail(vo, v);
        });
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

    /**
     * Inner holder that caches the six views the compact layout binds.
     */
    public class ViewHolder extends AbsHolder {
        private LinearLayout itemRootLayout;
        private TextView time;
        private ImageView gameIcon;
        private TextView gameName;
        private TextView allAnswer;
        private TextView questionTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            time = (TextView) findViewById(R.id.tv_time);
            itemRootLayout = (LinearLayout) findViewById(R.id.ll_rootView);
            gameIcon = (ImageView) findViewById(R.id.iv_game_icon);
            gameName = (TextView) findViewById(R.id.tv_game_name);
            questionTitle = (TextView) findViewById(R.id.tv_game_question_title);
            allAnswer = (TextView) findViewById(R.id.tv_all_answer);
        }
    }
}
