/*
 * Binds one game list entry, with two layouts chosen by game_type. Type 1 shows an outlined first
 * label, the genre, and a flex box of tinted label chips. Other types show a discount badge, size
 * and genre text, a row of outlined tags, the summary, and an action button. Label colors come
 * from the data and fall back to a resource palette picked by label index when a color is empty or
 * fails to parse. Finally the game name's maximum width is shrunk by the badge's width whenever
 * the tag label is visible.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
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
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.splash.AppStyleConfigs;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.glide.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InnerIndexGameNormalItemHolder extends BaseItemHolder<GameInfoVo, InnerIndexGameNormalItemHolder.ViewHolder> {
    /**
     * Width budget for the game name, in density-independent units; it is multiplied by scale at
     * the end of bindItem.
     */
    protected int            baseWidth = 194;
    /**
     * Field initializers run after super(context) returns, so these read mContext as the
     * superclass constructor left it.
     */
    private   float          scale     = ScreenUtils.getDensity(mContext);
    /**
     * Fallback palette from the color_list string array; pickColor indexes it by label position.
     */
    protected List<String> colorList = Arrays.asList(mContext.getResources().getStringArray(R.array.color_list));

    public InnerIndexGameNormalItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameInfoVo item) {
        ImageLoader.load(item.getGameicon(), holder.gameIcon);

        int gameType = item.getGame_type();
        // Units reserved for the tag label beside the name: 60 for a type-1 first label, 40 for a
        // discount badge, else 0.
        int discountWidth = 0;

        holder.rootLayout.setVisibility(View.VISIBLE);
        holder.rootLayout.setOnClickListener(v -> {
            handleClick(item, gameType, v);
        });
        String gameName = item.getGamename();
        holder.gameName.setText(gameName);
        // Made visible up front; each branch below hides it again when there is nothing to show.
        holder.tagLabel.setVisibility(View.VISIBLE);
        if (gameType == 1) {
            holder.speedTag.setVisibility(View.GONE);
            if (item.getFirst_label() != null) {

                try {
                    // A bad or missing bgcolor throws here; the catch hides the label and leaves
                    // discountWidth at 0.
                    int    textColor = Color.parseColor(item.getFirst_label().getBgcolor());
                    String labelName = item.getFirst_label().getLabel_name();
                    GradientDrawable gd = new GradientDrawable();
                    // A 24*scale radius exceeds half the label's height, giving pill-shaped ends.
                    float cornerRadius = 12 * 2 * scale;
                    gd.setCornerRadius(cornerRadius);
                    // The cast truncates: density 3 gives 1 px, density 1.5 gives (int)0.75 = 0,
                    // so no stroke is drawn.
                    int strokeWidth = (int) (0.5 * scale);
                    gd.setStroke(strokeWidth, textColor);

                    holder.tagLabel.setBackground(gd);
                    holder.tagLabel.setText(labelName);
                    holder.tagLabel.setPadding((int) (4 * scale),
                            (int) (1 * scale),
                            (int) (4 * scale),
                            (int) (1 * scale)
                    );
                    holder.tagLabel.setTextColor(textColor);
                    holder.tagLabel.setVisibility(View.VISIBLE);
                    // Set only after all styling succeeds, so a failed label reserves no width.
                    discountWidth = 60;
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.tagLabel.setVisibility(View.GONE);
                }
            } else {
                holder.tagLabel.setVisibility(View.GONE);
            }

            holder.btType.setVisibility(View.VISIBLE);
            holder.btType.setText(item.getGenre_str());
            holder.discountLayout.setVisibility(View.GONE);
            holder.flexLayout.setVisibility(View.VISIBLE);
            // Recycled holders still contain chips from an earlier item, so they are removed
            // before adding the new ones.
            holder.flexLayout.removeAllViews();
            if (item.getGame_labels() != null && item.getGame_labels().size() > 0) {
                int i = 0;
                for (GameInfoVo.GameLabelsBean gameLabelsBean : item.getGame_labels()) {
                    // The running index i picks the palette fallback, so chips without a color
                    // cycle through the palette in order.
                    View      labelView     = createDiscountLabel(gameLabelsBean, i);
                    // Each chip is a fixed 14*scale tall, with 3*scale gaps on its top and right
                    // so that wrapped rows stay apart.
                    int height = (int) (14 * scale);
                    FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
                    layoutParams.setMargins(0,
                            (int) (3 * scale),
                            (int) (3 * scale),
                            0
                    );

                    labelView.setPadding((int) (4 * scale),
                            0,
                            (int) (4 * scale),
                            0
                    );
                    holder.flexLayout.addView(labelView, layoutParams);
                    i++;
                }
            }
        } else {
            // Every type other than 1, including 3, takes this layout.
            holder.discountLayout.setVisibility(View.VISIBLE);
            holder.flexLayout.setVisibility(View.GONE);
            holder.btType.setVisibility(View.GONE);
            holder.sizeText.setVisibility(View.VISIBLE);
            // The client size is shown with an "M" suffix appended to the raw value.
            holder.sizeText.setText(item.getClient_size() + "M");
            holder.typeText.setVisibility(View.VISIBLE);
            holder.typeText.setText(item.getGenre_str());
            holder.midLine.setVisibility(View.VISIBLE);

            //折扣
            if (item.showDiscount() == 0) {
                holder.tagLabel.setVisibility(View.GONE);
            } else {
                holder.tagLabel.setVisibility(View.VISIBLE);
                // If the badge is later hidden by an unknown showDiscount, this 40 is ignored,
                // because the final width check tests the label's visibility.
                discountWidth = 40;
                GradientDrawable gd = new GradientDrawable();
                float cornerRadius = 12 * 2 * scale;
                gd.setCornerRadius(cornerRadius);
                holder.tagLabel.setPadding((int) (4 * scale),
                        (int) (1 * scale),
                        (int) (4 * scale),
                        (int) (1 * scale)
                );
                holder.tagLabel.setTextColor(ContextCompat.getColor(mContext,
                        R.color.white
                ));
                if (item.showDiscount() == 1) {
                    holder.tagLabel.setText(item.getDiscount() + getString(R.string.zhe));
                    gd.setColor(Color.parseColor("#FF3600"));
                } else if (item.showDiscount() == 2) {
                    holder.tagLabel.setText(item.getFlash_discount() + getString(R.string.zhe));
                    int[] colors = {Color.parseColor("#C000FF"), Color.parseColor("#F126D7")};
                    gd.setColors(colors); // 起始颜色 -> 结束颜色
                    gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                } else {
                    holder.tagLabel.setVisibility(View.GONE);
                }
                holder.tagLabel.setBackground(gd);
            }
            // Type 3 hides the size and its separator line but keeps the genre text.
            if (gameType == 3) {
                holder.sizeText.setVisibility(View.GONE);
                holder.midLine.setVisibility(View.GONE);
            }

            //标签列表
            holder.tagContainer.removeAllViews();
            int                               i         = 0;
            // Combined list: all game_labels first, then first_label appended last, if present.
            List<GameInfoVo.GameLabelsBean> labelBeans = new ArrayList<>();
            labelBeans.clear();
            if (item.getGame_labels() != null) {
                labelBeans.addAll(item.getGame_labels());
            }
            if (item.getFirst_label() != null) {
                labelBeans.add(item.getFirst_label());
            }
            int size = labelBeans.size();
            // With three or more tags, types other than 3 drop the genre and separator to leave
            // room for the tag row.
            if (size >= 3 && gameType != 3) {
                holder.midLine.setVisibility(View.GONE);
                holder.typeText.setVisibility(View.GONE);
            }
            for (GameInfoVo.GameLabelsBean gameLabelsBean : labelBeans) {
                View                                    labelView   = createTagView(gameLabelsBean, i);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0,
                        0,
                        i == size - 1 ? 0 : (int) (4 * scale),
                        0
                );
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                holder.tagContainer.addView(labelView, layoutParams);
                i++;
            }

            holder.introText.setText(item.getGame_summary());

            // The button text defaults to xiazai, and type 3 switches it to kaishi.
            holder.detailText.setText(getString(R.string.xiazai));
            if (gameType == 3) {
                holder.detailText.setText(getString(R.string.kaishi));
            }
        }
        // Runs for both layouts. The button background is color_main, replaced by
        // AppStyleConfigs.BUTTON_GAME_COLOR when that string is non-empty and parses; a parse
        // failure falls back to color_main.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(11 * scale);
        gd.setColor(ContextCompat.getColor(mContext, R.color.color_main));
        try {
            if (!TextUtils.isEmpty(AppStyleConfigs.BUTTON_GAME_COLOR)) {
                gd.setColor(Color.parseColor(AppStyleConfigs.BUTTON_GAME_COLOR));
            } else {
                gd.setColor(ContextCompat.getColor(mContext, R.color.color_main));
            }
        } catch (Exception e) {
            e.printStackTrace();
            gd.setColor(ContextCompat.getColor(mContext, R.color.color_main));
        }
        holder.detailText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        holder.detailText.setBackground(gd);

        // Example: a visible discount badge gives 194 - 40 = 154, which at scale 3 caps the name
        // at 462 px.
        int tempBaseWidth = baseWidth - (holder.tagLabel.getVisibility() == View.VISIBLE ? discountWidth : 0);
        holder.gameName.setMaxWidth((int) (tempBaseWidth * scale));
    }

    private void handleClick(GameInfoVo item, int gameType, View v) {
        // If no fragment is attached, the tap does nothing.
        BaseFragment fragment = mFragment;
        if (fragment != null) {
            fragment.goGameDetail(item.getGameid(), gameType);
        }
    }

    /**
     * Builds an outlined tag: a 1*scale stroke and matching text in the label color or the palette
     * color, on white, with 2*scale corners.
     */
    private View createTagView(GameInfoVo.GameLabelsBean gameLabelsBean, int index) {
        TextView      tagView       = new TextView(mContext);
        tagView.setPadding((int) (4 * scale),
                (int) (1 * scale),
                (int) (4 * scale),
                (int) (1 * scale)
        );
        tagView.setTextSize(10);
        tagView.setIncludeFontPadding(false);
        tagView.setGravity(Gravity.CENTER);
        tagView.setText(gameLabelsBean.getLabel_name());
        tagView.setSingleLine(true);
        GradientDrawable gd      = new GradientDrawable();
        int              padding = (int) (1 * scale);
        // An empty bgcolor goes straight to the palette; a non-empty one that fails to parse falls
        // back to the same palette entry in the catch.
        if (TextUtils.isEmpty(gameLabelsBean.getBgcolor())) {
            gd.setStroke(padding, Color.parseColor(pickColor(index)));
        } else {
            try {
                gd.setStroke(padding, Color.parseColor(gameLabelsBean.getBgcolor()));
            } catch (Exception e) {
                e.printStackTrace();
                gd.setStroke(padding, Color.parseColor(pickColor(index)));
            }
        }
        gd.setColor(Color.parseColor("#FFFFFF"));

        float cornerRadius = 2 * scale;
        gd.setCornerRadius(cornerRadius);
        tagView.setBackground(gd);
        // 未配置颜色时文字沿用默认颜色
        String textColor = TextUtils.isEmpty(gameLabelsBean.getBgcolor()) ? pickColor(index) : gameLabelsBean.getBgcolor();
        // pickColor always yields a palette entry; a configured color that fails to parse
        // falls back to it.
        try {
            tagView.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
            e.printStackTrace();
            tagView.setTextColor(Color.parseColor(pickColor(index)));
        }
        return tagView;
    }

    /**
     * Builds a filled chip: a faint tint of the label color as the background, with the full label
     * color for the text.
     */
    private View createDiscountLabel(GameInfoVo.GameLabelsBean gameLabelsBean, int index) {
        TextView      tagView       = new TextView(mContext);
        tagView.setPadding((int) (4 * scale),
                (int) (1 * scale),
                (int) (4 * scale),
                (int) (1 * scale)
        );
        tagView.setTextSize(10);
        tagView.setIncludeFontPadding(false);
        tagView.setGravity(Gravity.CENTER);
        tagView.setText(gameLabelsBean.getLabel_name());
        tagView.setGravity(Gravity.CENTER);

        GradientDrawable gd = new GradientDrawable();
        if (TextUtils.isEmpty(gameLabelsBean.getBgcolor())) {
            gd.setColor(Color.parseColor(pickColor(index)));
        } else {
            try {
                // 背景使用 10% 透明度的标签颜色
                gd.setColor(Color.parseColor(gameLabelsBean.getBgcolor().trim().replace("#", "#1A")));
            } catch (Exception e) {
                e.printStackTrace();
                gd.setColor(Color.parseColor(pickColor(index)));
            }
        }
        // Here the corner radius is a raw 4 px and is not multiplied by scale.
        gd.setCornerRadius(4);
        tagView.setBackground(gd);
        // 未配置颜色时文字沿用默认颜色
        String textColor = TextUtils.isEmpty(gameLabelsBean.getBgcolor()) ? pickColor(index) : gameLabelsBean.getBgcolor().trim();
        try {
            tagView.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
            e.printStackTrace();
            tagView.setTextColor(Color.parseColor(pickColor(index)));
        }
        return tagView;
    }

    public String pickColor(int index) {
        // Indexes within the palette are returned directly, and larger ones wrap around: with 5
        // colors, index 7 gives entry 7 % 5 = 2.
        if (index < this.colorList.size()) {
            return this.colorList.get(index);
        }
        return this.colorList.get(index % this.colorList.size());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_normal_index_inner;
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout   rootLayout;
        private ImageView      gameIcon;
        private ImageView      speedTag;
        private TextView       gameName;
        private TextView       tagLabel;
        private TextView       btType;
        private FlexboxLayout  flexLayout;
        private LinearLayout   discountLayout;
        private TextView       sizeText;
        private View           midLine;
        private TextView       typeText;
        private LinearLayout   tagContainer;
        private TextView       introText;
        private TextView       detailText;

        public ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.ll_rootview);
            gameIcon = itemView.findViewById(R.id.gameIconIV);
            speedTag = itemView.findViewById(R.id.iv_speed_tag);
            RelativeLayout topTitleLayout = itemView.findViewById(R.id.rl_top_title);
            gameName = itemView.findViewById(R.id.tv_game_name);
            tagLabel = itemView.findViewById(R.id.tv_tag);
            btType = itemView.findViewById(R.id.tv_game_bt_type);
            flexLayout = itemView.findViewById(R.id.flex_box_layout);
            discountLayout = itemView.findViewById(R.id.ll_game_discount);
            sizeText = itemView.findViewById(R.id.tv_game_size);
            midLine = itemView.findViewById(R.id.view_mid_line);
            typeText = itemView.findViewById(R.id.tv_game_type);
            tagContainer = itemView.findViewById(R.id.ll_game_tag_container);
            introText = itemView.findViewById(R.id.tv_game_intro);
            FrameLayout detailLayout = itemView.findViewById(R.id.fl_game_detail);
            detailText = itemView.findViewById(R.id.tv_game_detail);
        }
    }
}
