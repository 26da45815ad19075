/*
 * Binds one answer row in a question-and-answer list: the answerer's avatar, nickname and level
 * from the answer's community info, the answer text, its posting date, a reward badge and a like
 * counter. Each bind installs fresh click listeners. Avatar and nickname open the answerer's
 * community profile through the holder's fragment, and the like counter forwards to
 * GameQaDetailFragment when that fragment is the host. The like counter's color, icon and enabled
 * state reflect whether the current user already liked the answer. The ViewHolder looks up the
 * row's views once and gives the reward label a rounded gradient background built in code.
 */
package com.sy277.app.core.view.community.qa.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.view.community.qa.GameQaDetailFragment;
import com.sy277.app.core.view.community.user.CommunityUserFragment;
import com.sy277.app.user.UserManager;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.utils.CommonUtil;
import com.sy277.app.widget.imageview.ClipRoundImageView;

public class AnswerItemHolder extends BaseItemHolder<AnswerInfoVo, AnswerItemHolder.ViewHolder> {

    public AnswerItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, @NonNull AnswerInfoVo vo) {
        // User details are filled only when the answer carries community info, and the level block
        // is made visible in that case.
        CommunityInfoVo communityVo = vo.getCommunity_info();
        if (communityVo != null) {
            ImageLoader.load(context, communityVo.getUser_icon(), holder.avatar, R.mipmap.ic_user_login);
            holder.nickname.setText(communityVo.getUser_nickname());
            holder.levelLayout.setVisibility(View.VISIBLE);
            UserManager.setUserLevel(communityVo.getUser_level(), holder.levelIcon, holder.levelText);
        }
        holder.content.setText(vo.getContent());
        // The stored time is multiplied by 1000L, so the product is computed in long arithmetic
        // and cannot overflow int; for example, 1,600,000,000 becomes 1,600,000,000,000 before
        // formatting.
        holder.time.setText(CommonUtil.formatTime(vo.getAdd_time() * 1000L, getString(R.string.mmdd)));
        // The badge is hidden for answers without a reward and shown again for those with one,
        // so a recycled row always matches the answer it binds.
        if (vo.getReward_integral() == 0) {
            holder.integralLayout.setVisibility(View.GONE);
        } else {
            holder.integralLayout.setVisibility(View.VISIBLE);
        }
        // The lambdas capture the answer bound now, so a tap acts on this row's data; rebinding a
        // recycled row replaces both listeners.
        holder.avatar.setOnClickListener((view) -> {
            openAvatarUserProfile(vo, view);
        });
        holder.nickname.setOnClickListener((view) -> {
            openNicknameUserProfile(vo, view);
        });

        holder.likeCount.setText(String.valueOf(vo.getLike_count()));
        // A me_like of 1 gives the main color, the selected icon and a disabled view, so a tap
        // never reaches the like listener. Any other value restores the grey color, the plain icon
        // and the enabled state, so a recycled row does not keep an earlier like.
        if (vo.getMe_like() == 1) {
            holder.likeCount.setTextColor(ContextCompat.getColor(context, R.color.color_main));
            holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_new_game_comment_like_select), null, null, null);
            holder.likeCount.setEnabled(false);
        } else {
            holder.likeCount.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_new_game_comment_like), null, null, null);
            holder.likeCount.setEnabled(true);
        }
        // The listener is set on every bind, but it only fires while the view is enabled, which
        // happens only when me_like is not 1.
        holder.likeCount.setOnClickListener((view) -> {
            likeAnswer(holder, vo, view);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_qa_answer;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * With no fragment attached the tap does nothing; otherwise the profile for the answer's uid
     * is pushed.
     */
    private void openAvatarUserProfile(@NonNull AnswerInfoVo vo, View v) {
        if (fragment != null) {
            fragment.start(CommunityUserFragment.newInstance(vo.getUid()));
        }
    }

    /**
     * Same target as the avatar tap: both open the profile for the answer's uid.
     */
    private void openNicknameUserProfile(@NonNull AnswerInfoVo vo, View v) {
        if (fragment != null) {
            fragment.start(CommunityUserFragment.newInstance(vo.getUid()));
        }
    }

    /**
     * Only a GameQaDetailFragment host handles likes; it receives the like view together with the
     * answer id. In any other host the tap is ignored.
     */
    private void likeAnswer(@NonNull final ViewHolder holder, @NonNull final AnswerInfoVo vo, View v) {
        if (fragment != null && fragment instanceof GameQaDetailFragment) {
            ((GameQaDetailFragment) fragment).likeAnswer(holder.likeCount, vo.getAid());
        }
    }

    /**
     * Inner holder that caches the row's views so binding does no lookups.
     */
    public class ViewHolder extends AbsHolder {
        private ClipRoundImageView avatar;
        private TextView nickname;
        private LinearLayout integralLayout;
        private TextView integralGain;
        private TextView content, time, likeCount;
        private FrameLayout levelLayout;
        private ImageView levelIcon;
        private TextView levelText;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (ClipRoundImageView) findViewById(R.id.profile_image);
            nickname = (TextView) findViewById(R.id.tv_user_nickname);
            integralLayout = (LinearLayout) findViewById(R.id.ll_integral_gain);
            integralGain = (TextView) findViewById(R.id.tv_integral_gain);
            content = (TextView) findViewById(R.id.tv_game_user_answer);
            time = (TextView) findViewById(R.id.tv_answer_time);
            likeCount = (TextView) findViewById(R.id.tv_like_count);
            levelLayout = (FrameLayout) findViewById(R.id.fl_user_level);
            levelIcon = (ImageView) findViewById(R.id.iv_user_level);
            levelText = (TextView) findViewById(R.id.tv_user_level);
            // The label background is a rectangle with a 16 dp corner radius and a two-color
            // left-to-right gradient. At density 3 the radius is 48 px.
            GradientDrawable integralBackground = new GradientDrawable();
            integralBackground.setShape(GradientDrawable.RECTANGLE);
            integralBackground.setCornerRadius(16f * ScreenUtils.getDensity(context));
            integralBackground.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            integralBackground.setColors(new int[]{Color.parseColor("#ff8a19"), Color.parseColor("#ff6119")});
            integralGain.setBackground(integralBackground);
        }
    }
}
