/*
 * Binds one game record into a list row: the name, icon, type text, a colored discount tag, label
 * chips and a detail button. onBindViewHolder styles the row's views from a GameInfoVo. It builds
 * the discount tag's background in code and adds one chip per label from createLabelView. It then
 * picks the row's click action from whether the game is online, and finally narrows the name to
 * leave room for a visible discount tag. Every view is reset to an explicit state on each bind,
 * because the inner ViewHolder's views are reused across rows.
 */
package com.sy277.app.core.view.community.user.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：游戏足迹布局
 *
 */
public class GameFootPrintItemHolder extends BaseItemHolder<GameInfoVo, GameFootPrintItemHolder.ViewHolder> {

    public GameFootPrintItemHolder(Context context) {
        super(context);
        this.density = ScreenUtils.getDensity(context);
    }

    /**
     * Pixels per dp, set in the constructor. It scales every padding, margin, radius and width
     * below, e.g. 6 dp of padding becomes 12 px when density is 2.0.
     */
    private float density;

    /**
     * Widest the game name may be, in dp, before any room is taken for the discount tag.
     */
    protected int baseMaxWidth = 194;

    @Override
    public int getLayoutId() {
        return R.layout.item_favourite_game;
    }

    @Override
    public ViewHolder createViewHolder(View rootLayout) {
        return new ViewHolder(rootLayout);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder vh, @NonNull final GameInfoVo entity) {
        String gameName = entity.getGamename();
        vh.gameName.setText(gameName);
        //载图标
        ImageLoader.load(mContext, entity.getGameicon(), vh.gameIconIV);
        //游戏最新游戏折扣等
        vh.discountLayout.setVisibility(View.VISIBLE);
        vh.gameSize.setVisibility(View.VISIBLE);
        vh.gameSize.setText(entity.getGame_type_name());
        vh.gameType.setVisibility(View.VISIBLE);
        vh.gameType.setText(entity.getGenre_str());
        vh.midLine.setVisibility(View.VISIBLE);
        // Width in dp to take from the name when the discount tag shows. It stays 0 on every path
        // that hides the tag.
        int discountLayoutMargin = 0;
        if (entity.getGame_type() == 1) {
            //game_type 为 1 时不显示折扣
            vh.discountTag.setVisibility(View.GONE);
        } else if(entity.showDiscount() != 0) {
            vh.discountTag.setVisibility(View.VISIBLE);
            // Tag padding is 6 dp across and 1 dp down; at density 3.0 that is 18 px and 3 px.
            vh.discountTag.setPadding(
                    (int) (6 * density),
                    (int) (1 * density),
                    (int) (6 * density),
                    (int) (1 * density)
            );
            vh.discountTag.setTextColor(Color.parseColor("#FFFFFF"));
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(24 * density);
            //showDiscount 为 2 时显示限时折扣，为 1 时显示普通折扣
            discountLayoutMargin = 40;
            if (entity.showDiscount() == 2) {
                vh.discountTag.setText(entity.getFlash_discount() + getString(R.string.zhe));
                int[] colors = new int[2];
                colors[0] = Color.parseColor("#C000FF");
                colors[1] = Color.parseColor("#F126D7");
                shape.setColors(colors);
                shape.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            } else if (entity.showDiscount() == 1) {
                vh.discountTag.setText(entity.getDiscount() + getString(R.string.zhe));
                shape.setColor(Color.parseColor("#FF3600"));
            } else {
                vh.discountTag.setVisibility(View.GONE);
            }
            // Set in every visible branch, so a reused row never keeps a gradient from an earlier
            // bind.
            vh.discountTag.setBackground(shape);
        } else {
            vh.discountTag.setVisibility(View.GONE);
        }
        // Hidden first, so rows with game_type 1 and rows with no labels never show chips.
        vh.tagContainer.setVisibility(View.GONE);
        if (entity.getGame_type() != 1) {
            // Collects game_labels, then appends first_label at the end. Either may be null, and a
            // null one is simply skipped.
            List<GameInfoVo.GameLabelsBean> labelList = new ArrayList<>();
            if (entity.getGame_labels() != null) {
                labelList.addAll(entity.getGame_labels());
            }
            if (entity.getFirst_label() != null) {
                labelList.add(entity.getFirst_label());
            }
            // Clears chips added by an earlier bind of this reused row; otherwise chips would pile
            // up.
            vh.tagContainer.removeAllViews();
            if (labelList.size() > 0) {
                vh.tagContainer.setVisibility(View.VISIBLE);
                // With three or more chips the row has no room for the genre text, so it and its
                // divider are hidden. With two chips both stay visible.
                if (labelList.size() >= 3) {
                    vh.midLine.setVisibility(View.GONE);
                    vh.gameType.setVisibility(View.GONE);
                }
                for (GameInfoVo.GameLabelsBean labelsBean : labelList) {
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    layoutParams.setMargins(
                            0, 0, (int) (4 * density), 0
                    );
                    // Each chip gets a 4 dp right margin to keep it apart from the next one.
                    vh.tagContainer.addView(createLabelView(labelsBean), layoutParams);
                }
            }
        }
        if (entity.isGameOnline()) {
            vh.gameIntro.setTextColor(ContextCompat.getColor(this.mContext, R.color.color_8e8e94));
            String playCountStr = CommonUtil.formatCount(entity.getPlay_count());
            String renwanguogaiyouxi = getString(R.string.you3) + playCountStr + getString(R.string.renwanguogaiyouxi);
            int endIndex = 1 + playCountStr.length();
            SpannableString ss = new SpannableString(renwanguogaiyouxi);
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.mContext, R.color.color_main)), 1, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            vh.gameIntro.setMovementMethod(LinkMovementMethod.getInstance());
            vh.gameIntro.setText(getString(R.string.duorentuijian));
            vh.gameIntro.setCompoundDrawablePadding((int) (6 * density));
            vh.gameIntro.setCompoundDrawablesWithIntrinsicBounds(
                    this.mContext.getResources().getDrawable(R.mipmap.ic_game_play_count),
                    null,
                    null,
                    null
            );
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setCornerRadius(250 * density);
            drawable.setColor(ContextCompat.getColor(mContext, R.color.white));
            drawable.setStroke((int) (1 * density), ContextCompat.getColor(mContext, R.color.color_main));
            vh.detailButton.setTextColor(ContextCompat.getColor(mContext, R.color.color_main));
            vh.detailButton.setText(getString(R.string.xiangqing));
            vh.detailButton.setBackground(drawable);
            // Online rows open the game detail page through openGameDetail. Offline rows only show
            // a toast.
            vh.llRootView.setOnClickListener(v->{
                openGameDetail(entity,v);
            });
        } else {
            vh.gameIntro.setText(getString(R.string.yixiajia));
            vh.gameIntro.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff0000));
            vh.gameIntro.setCompoundDrawablePadding(0);
            vh.gameIntro.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setCornerRadius(250 * density);
            drawable.setColor(ContextCompat.getColor(mContext, R.color.white));
            drawable.setStroke((int) (1 * density), ContextCompat.getColor(mContext, R.color.color_cccccc));
            vh.detailButton.setTextColor(ContextCompat.getColor(mContext, R.color.color_cccccc));
            vh.detailButton.setText(getString(R.string.xiangqing));
            vh.detailButton.setBackground(drawable);
            vh.llRootView.setOnClickListener(v->{
                onOfflineGameClick(v);
            });
        }
        // The name width depends only on the tag's final visibility. A visible tag gives 194 − 40
        // = 154 dp, which is 462 px at density 3.0. A hidden tag keeps the full 194 dp.
        int realGameNameMaxWidth = this.baseMaxWidth - (vh.discountTag.getVisibility() == View.VISIBLE ? discountLayoutMargin : 0);
        vh.gameName.setMaxWidth((int) (realGameNameMaxWidth * density));
    }

    /**
     * Passes the game id and type to the host fragment. If no fragment is set, the click does
     * nothing.
     */
    private void openGameDetail(GameInfoVo info, View v) {
        if (fragment != null) {
            fragment.goGameDetail(info.getGameid(), info.getGame_type());
        }
    }

    private void onOfflineGameClick(View v) {
        ToastUtils.showToast(getString(R.string.gaiyouxiyituichujianghu));
    }

    /**
     * Builds one label chip: 10sp single-line text on a white box with a 2 dp corner radius and a
     * 1 dp border. Both the border and the text take the label's bgcolor.
     */
    private View createLabelView(GameInfoVo.GameLabelsBean labelsBean) {
        TextView label = new TextView(this.mContext);
        label.setPadding(
                (int) (4 * density),
                (int) (1 * density),
                (int) (4 * density),
                (int) (1 * density)
        );
        label.setTextSize(10);
        label.setIncludeFontPadding(false);
        label.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        label.setText(labelsBean.getLabel_name());
        label.setSingleLine(true);
        GradientDrawable bg = new GradientDrawable();
        final int strokeWidth = (int) (1 * this.density);
        // If bgcolor is missing or not a format Color.parseColor accepts, the exception is caught
        // and R.color.color_main is used instead.
        try {
            bg.setStroke(strokeWidth, Color.parseColor(labelsBean.getBgcolor()));
        } catch (Exception e) {
            e.printStackTrace();
            bg.setStroke(strokeWidth, ContextCompat.getColor(this.mContext, R.color.color_main));
        }
        bg.setColor(Color.parseColor("#FFFFFF"));
        bg.setCornerRadius(2 * density);
        label.setBackground(bg);
        try {
            // Same fallback as the border, so a bad color string gives a main-color chip and does
            // not crash the bind.
            label.setTextColor(Color.parseColor(labelsBean.getBgcolor()));
        } catch (Exception e) {
            label.setTextColor(ContextCompat.getColor(this.mContext, R.color.color_main));
        }
        return label;
    }

    /**
     * Looks up the row's views from R.layout.item_favourite_game once, so each bind reuses them.
     */
    public class ViewHolder extends AbsHolder {

        private LinearLayout llRootView;
        private ImageView gameIconIV;
        private TextView gameName;
        private TextView discountTag;
        private LinearLayout discountLayout;
        private TextView gameSize;
        private View midLine;
        private TextView gameType;
        private LinearLayout tagContainer;
        private TextView gameIntro;
        private TextView detailButton;

        public ViewHolder(View rootLayout) {
            super(rootLayout);
            llRootView = (LinearLayout) findViewById(R.id.ll_rootview);
            gameIconIV = (ImageView) findViewById(R.id.gameIconIV);
            ImageView ivSpeedTag = (ImageView) findViewById(R.id.iv_speed_tag);
            RelativeLayout rlTopTitle = (RelativeLayout) findViewById(R.id.rl_top_title);
            gameName = (TextView) findViewById(R.id.tv_game_name);
            discountTag = (TextView) findViewById(R.id.tv_tag);

            TextView tvGameBTType = (TextView) findViewById(R.id.tv_game_bt_type);
            FlexboxLayout flexBoxLayout = (FlexboxLayout) findViewById(R.id.flex_box_layout);
            discountLayout = (LinearLayout) findViewById(R.id.ll_game_discount);
            gameSize = (TextView) findViewById(R.id.tv_game_size);
            midLine = findViewById(R.id.view_mid_line);
            gameType = (TextView) findViewById(R.id.tv_game_type);
            tagContainer = (LinearLayout) findViewById(R.id.ll_game_tag_container);
            gameIntro = (TextView) findViewById(R.id.tv_game_intro);
            FrameLayout flDetail = (FrameLayout) findViewById(R.id.fl_game_detail);
            detailButton = (TextView) findViewById(R.id.tv_game_detail);
        }
    }
}
