/*
 * Binds one game row in one of two modes, chosen by game type. Type 1 shows an outlined
 * first-label tag, a genre line and a flexbox of filled labels. Every other type shows the
 * discount area with size, genre and a discount tag, plus a row of outlined labels built from the
 * game labels and the first label; type 3 also drops the size and changes the button text. Label
 * colors come from each label's bgcolor, or from a palette cycled by pickColor when that color is
 * missing or cannot be parsed. After either branch the detail button is colored, and the name
 * width shrinks by the width of any visible tag.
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
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.splash.AppStyleConfigs;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.glide.IconLoader;
import com.sy277.app.stat.event.EventReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameNormalItemHolder extends BaseItemHolder<GameInfoVo, GameNormalItemHolder.ViewHolder> {
    /**
     * Palette loaded from the color_list string array; pickColor indexes into it by label
     * position.
     */
    protected List<String> colorList ;
    private float density;
    /**
     * Name width budget in dp, before the width of a visible tag is subtracted at the end of
     * bindItem.
     */
    protected int nameWidthBase = 194;

    public GameNormalItemHolder(Context context) {
        super(context);
        density = ScreenUtils.getDensity(mContext);
        colorList = Arrays.asList(mContext.getResources().getStringArray(R.array.color_list));
   }


    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }


    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameInfoVo item) {
        IconLoader.INSTANCE.load(item.getGameicon(), holder.iconView);
        int game_type = item.getGame_type();
        // Visibility and listeners are reset on every bind because the holder is reused across
        // rows of different types.
        holder.rootLayout.setVisibility(View.VISIBLE);
        holder.rootLayout.setOnClickListener(v -> {
            onItemClick(item, game_type, v);
        });
        String name = item.getGamename();
        // Width in dp reserved for the tag beside the name; it stays 0 unless a tag is actually
        // styled below.
        int tagWidth = 0;
        holder.nameView.setText(name);
        holder.tagView.setVisibility(View.VISIBLE);
        if (game_type == 1) {
            holder.speedTagView.setVisibility(View.GONE);
            if (item.getFirst_label() != null) {
                // Color.parseColor throws on a missing or malformed bgcolor, and the catch then
                // hides the tag instead of showing it unstyled.
                try {
                    int labelColor = Color.parseColor(item.getFirst_label().getBgcolor());
                    String label_name = item.getFirst_label().getLabel_name();
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadius(24 * density);
                    drawable.setStroke((int) (0.5 * density), labelColor);
                    holder.tagView.setBackground(drawable);
                    holder.tagView.setText(label_name);
                    holder.tagView.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
                    holder.tagView.setTextColor(labelColor);
                    holder.tagView.setVisibility(View.VISIBLE);
                    // Reserves 60 dp, so while this tag is visible the name is capped at 194 - 60
                    // = 134 dp.
                    tagWidth = 60;
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.tagView.setVisibility(View.GONE);
                }
            } else {
                holder.tagView.setVisibility(View.GONE);
            }

            // For type 1 the genre text goes in btTypeView; other types put it in typeView.
            holder.btTypeView.setVisibility(View.VISIBLE);
            holder.btTypeView.setText(item.getGenre_str());
            holder.discountLayout.setVisibility(View.GONE);
            holder.tagFlexLayout.setVisibility(View.VISIBLE);
            // Cleared before labels are re-added, so labels from a previously bound game do not
            // remain.
            holder.tagFlexLayout.removeAllViews();
            if (item.getGame_labels() != null && item.getGame_labels().size() > 0) {
                int labelIndex = 0;
                for (GameInfoVo.GameLabelsBean bean : item.getGame_labels()) {
                    View mLabelView = createFilledLabel(bean, labelIndex);
                    // Each filled label is 14 dp tall, with 3 dp top and right margins, and the
                    // flexbox wraps labels onto new lines as needed.
                    ViewGroup.MarginLayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (14 * density));
                    layoutParams.setMargins(0, (int) (3 * density), (int) (3 * density), 0);
                    mLabelView.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
                    holder.tagFlexLayout.addView(mLabelView, layoutParams);
                    labelIndex++;
                }
            }


        } else {
            // Non-type-1 rows start with size, genre and separator visible; the type 3 and
            // label-count checks below may hide some of them again.
            holder.discountLayout.setVisibility(View.VISIBLE);
            holder.tagFlexLayout.setVisibility(View.GONE);
            holder.btTypeView.setVisibility(View.GONE);
            holder.sizeView.setVisibility(View.VISIBLE);
            holder.sizeView.setText(item.getClient_size() + "M");
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setText(item.getGenre_str());
            holder.midLineView.setVisibility(View.VISIBLE);
            // showDiscount selects the tag: 0 hides it, 1 shows the normal discount, 2 shows the
            // flash discount, and any other value hides it.
            int showDiscount = item.showDiscount();
            if (showDiscount == 0) {
                holder.tagView.setVisibility(View.GONE);
            } else {
                holder.tagView.setVisibility(View.VISIBLE);
                GradientDrawable tagDrawable = new GradientDrawable();
                tagDrawable.setCornerRadius(24 * density);
                holder.tagView.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
                holder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                if (showDiscount == 1) {//1代表折扣
                    holder.tagView.setText(item.getDiscount() + getString(R.string.zhe));
                    tagDrawable.setColor(Color.parseColor("#FF3600"));
                    // A discount tag reserves 40 dp, which leaves 194 - 40 = 154 dp for the name.
                    tagWidth = 40;
                } else if (showDiscount == 2) {//2代表限时折扣
                    holder.tagView.setText(item.getFlash_discount() + getString(R.string.zhe));
                    tagDrawable.setColors(new int[]{Color.parseColor("#C000FF"), Color.parseColor("#F126D7")});
                    tagDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    tagWidth = 40;
                } else {
                    holder.tagView.setVisibility(View.GONE);
                }
                // The drawable is applied even when showDiscount is neither 1 nor 2, though the
                // tag stays hidden in that case.
                holder.tagView.setBackground(tagDrawable);
            }

            // Type 3 rows show no size or separator, and the button text below switches from
            // xiazai to kaishi.
            if (game_type == 3) {//隐藏部分视图
                holder.sizeView.setVisibility(View.GONE);
                holder.midLineView.setVisibility(View.GONE);

            }
            //创建标签
            holder.tagContainer.removeAllViews();
            //标签集合
            List<GameInfoVo.GameLabelsBean> allLabels = new ArrayList<>();
            allLabels.clear();
            // The first label is appended after the game labels, so when present it is always the
            // last outlined label in the row.
            if (item.getGame_labels() != null) {
                allLabels.addAll(item.getGame_labels());
            }
            if (item.getFirst_label() != null) {
                allLabels.add(item.getFirst_label());
            }
            int labelCount = allLabels.size();
            // Three or more labels hide the genre text and separator, except for type 3. For
            // example, two game labels plus a first label make 3, which hides both.
            if (labelCount >= 3 && game_type != 3) {
                holder.midLineView.setVisibility(View.GONE);
                holder.typeView.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams labelLayoutParams;
            int index = 0;
            for (GameInfoVo.GameLabelsBean bean : allLabels) {
                View labelView = createOutlinedLabel(bean, index);
                labelLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every label but the last gets a 4 dp right gap, so with 3 labels only indexes 0
                // and 1 have one.
                labelLayoutParams.setMargins(0, 0, index == labelCount - 1 ? 0 : (int) (4 * density), 0);
                labelLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                holder.tagContainer.addView(labelView, labelLayoutParams);
                index++;
            }
            // Summary and button text are set only in this branch; this method leaves them
            // unchanged for type 1 rows.
            holder.introView.setText(item.getGame_summary());
            holder.detailView.setText(getString(R.string.xiazai));
            if (game_type == 3) {
                holder.detailView.setText(getString(R.string.kaishi));
            }

        }

        //按钮背景色根据后台配置
        GradientDrawable detailDrawable = new GradientDrawable();
        detailDrawable.setShape(GradientDrawable.RECTANGLE);
        detailDrawable.setCornerRadius(11 * density);
        detailDrawable.setColor(ContextCompat.getColor(mContext, R.color.color_main));
        try {
            if (!TextUtils.isEmpty(AppStyleConfigs.BUTTON_GAME_COLOR))
                detailDrawable.setColor(Color.parseColor(AppStyleConfigs.BUTTON_GAME_COLOR));
            else detailDrawable.setColor(ContextCompat.getColor(mContext, R.color.color_main));
        } catch (Exception e) {
            e.printStackTrace();
            detailDrawable.setColor(ContextCompat.getColor(mContext, R.color.color_main));
        }
        holder.detailView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        holder.detailView.setBackground(detailDrawable);
        //设置游戏名的最大宽度
        int nameMaxWidth = this.nameWidthBase - (holder.tagView.getVisibility() == View.VISIBLE ? tagWidth : 0);
        holder.nameView.setMaxWidth((int) (nameMaxWidth * density));
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_game_normal;
    }

    /**
     * Builds a filled label: a 10 sp TextView whose background is the label's bgcolor at reduced
     * alpha and whose text is the full bgcolor. The palette color for the label's index replaces
     * either color when bgcolor is empty or cannot be parsed.
     */
    private View createFilledLabel(GameInfoVo.GameLabelsBean bean, int index) {
        TextView mLabelView = new TextView(mContext);
        mLabelView.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
        mLabelView.setTextSize(10f);
        mLabelView.setIncludeFontPadding(false);
        mLabelView.setGravity(Gravity.CENTER);
        mLabelView.setText(bean.getLabel_name());
        mLabelView.setGravity(Gravity.CENTER);
        GradientDrawable drawable = new GradientDrawable();
        if (TextUtils.isEmpty(bean.getBgcolor())) {
            drawable.setColor(Color.parseColor(pickColor(index)));
        } else {
            try {
                // Replacing "#" with "#1A" turns #RRGGBB into #1ARRGGBB, the same color at alpha
                // 0x1A, about 10% opacity. A value that already has an alpha byte no longer parses
                // and falls back to the palette.
                drawable.setColor(Color.parseColor(bean.getBgcolor().trim().replace("#", "#1A")));
            } catch (Exception e) {
                e.printStackTrace();
                drawable.setColor(Color.parseColor(pickColor(index)));
            }
        }
        // This corner radius is 4 px, not scaled by density.
        drawable.setCornerRadius(4f);
        mLabelView.setBackground(drawable);
        try {
            // A null bgcolor makes trim throw and a malformed one makes parseColor throw; in
            // either case the text uses the palette color.
            mLabelView.setTextColor(Color.parseColor(bean.getBgcolor().trim()));
        } catch (Exception e) {
            mLabelView.setTextColor(Color.parseColor(pickColor(index)));
        }
        return mLabelView;
    }

    /**
     * Builds an outlined label: white fill, a 1 dp stroke and text in the label's bgcolor, a
     * single line and 2 dp corners. The palette color for the label's index is used when bgcolor
     * is empty or cannot be parsed.
     */
    private View createOutlinedLabel(GameInfoVo.GameLabelsBean bean, int index) {
        TextView mLabelView = new TextView(mContext);
        mLabelView.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
        mLabelView.setTextSize(10f);
        mLabelView.setIncludeFontPadding(false);
        mLabelView.setGravity(Gravity.CENTER);
        mLabelView.setText(bean.getLabel_name());
        mLabelView.setSingleLine(true);
        GradientDrawable drawable = new GradientDrawable();
        if (TextUtils.isEmpty(bean.getBgcolor())) {
            drawable.setStroke((int) (1 * density), Color.parseColor(pickColor(index)));
        } else {
            try {
                drawable.setStroke((int) (1 * density), Color.parseColor(bean.getBgcolor()));
            } catch (Exception e) {
                e.printStackTrace();
                drawable.setStroke((int) (1 * density), Color.parseColor(pickColor(index)));
            }
        }
        drawable.setColor(Color.parseColor("#FFFFFF"));
        drawable.setCornerRadius(2 * density);
        mLabelView.setBackground(drawable);
        try {
            mLabelView.setTextColor(Color.parseColor(bean.getBgcolor()));
        } catch (Exception e) {
            mLabelView.setTextColor(Color.parseColor(pickColor(index)));
        }
        return mLabelView;
    }

    /**
     * Returns the palette entry at index and wraps around for larger indexes; with a five-entry
     * palette, index 7 gives entry 7 % 5 = 2.
     */
    public String pickColor(int index) {
        if (index < colorList.size()) {
            return colorList.get(index);
        } else {
            int newIndex = index % colorList.size();
            return colorList.get(newIndex);
        }
    }

    private void onItemClick(GameInfoVo item, int game_type, View view) {
        // Game detail opens only when a fragment is attached, but the events below are reported
        // either way.
        if (mFragment != null) {
            mFragment.goGameDetail(item.getGameid(),game_type);
        }
        //统计
        int eventPosition = item.getEventPosition();
        // Each event id in the item's list is reported with the item's event position. A null or
        // empty list reports nothing, and so does any game type outside 1 to 4.
        List<Integer> eventList = item.getEventList();
        if (eventList == null || eventList.size() <= 0) return;
        for (Integer eventType : eventList) {
            switch (game_type) {
                case 1:
                    EventReporter.getInstance().reportWithPosition(1, eventType, eventPosition);
                    break;
                case 2:
                    EventReporter.getInstance().reportWithPosition(2, eventType, eventPosition);
                    break;
                case 3:
                    EventReporter.getInstance().reportWithPosition(3, eventType, eventPosition);
                    break;
                case 4:
                    EventReporter.getInstance().reportWithPosition(4, eventType, eventPosition);
                    break;
            }
        }

    }

    /**
     * Caches the row's views when the row is inflated, so bindItem can toggle them on each bind
     * without looking them up again.
     */
    public class ViewHolder extends AbsHolder {
        private LinearLayout rootLayout;
        private ImageView iconView;
        private ImageView speedTagView;
        private TextView nameView;
        private TextView tagView;
        private TextView btTypeView;
        private FlexboxLayout tagFlexLayout;
        private LinearLayout discountLayout;
        private LinearLayout tagContainer;
        private View midLineView;
        private TextView sizeView;
        private TextView typeView;
        private TextView introView;
        private TextView detailView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.ll_rootview);
            iconView = itemView.findViewById(R.id.gameIconIV);
            speedTagView = itemView.findViewById(R.id.iv_speed_tag);
            RelativeLayout titleLayout = itemView.findViewById(R.id.rl_top_title);
            nameView = itemView.findViewById(R.id.tv_game_name);
            tagView = itemView.findViewById(R.id.tv_tag);
            btTypeView = itemView.findViewById(R.id.tv_game_bt_type);
            tagFlexLayout = itemView.findViewById(R.id.flex_box_layout);
            discountLayout = itemView.findViewById(R.id.ll_game_discount);
            sizeView = itemView.findViewById(R.id.tv_game_size);
            midLineView = itemView.findViewById(R.id.view_mid_line);
            typeView = itemView.findViewById(R.id.tv_game_type);
            tagContainer = itemView.findViewById(R.id.ll_game_tag_container);
            introView = itemView.findViewById(R.id.tv_game_intro);
            FrameLayout mDetailLayout = itemView.findViewById(R.id.fl_game_detail);
            detailView = itemView.findViewById(R.id.tv_game_detail);
        }
    }
}
