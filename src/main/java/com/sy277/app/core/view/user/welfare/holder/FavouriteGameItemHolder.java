/*
 * Binds one favourite game (GameInfoVo) into a list row, filling the name, icon, type and genre
 * text, a discount tag, label chips, and an online or offline state. The discount branch decides
 * both whether the tag shows and the `offset` that is later taken from the name's maximum width.
 * Online games open their detail page on click through mFragment. Offline rows show a grey detail
 * button and have their click listener cleared. A long press on any row asks for confirmation,
 * then calls cancelFavourite on the fragment that initView read from the item view's tag.
 */
package com.sy277.app.core.view.user.welfare.holder;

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
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.view.user.welfare.MyFavouriteGameListFragment;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class FavouriteGameItemHolder extends BaseItemHolder<GameInfoVo, FavouriteGameItemHolder.ViewHolder> {

    /**
     * Display density, read once in the constructor; every dp size in this class is multiplied by
     * it to get pixels.
     */
    private float density;
    /**
     * Largest width of the game name in dp, before the discount tag's allowance is taken off; it
     * is protected, so a subclass may change it.
     */
    protected int baseNameWidth = 194;
    /**
     * Taken from the item view's tag in initView and used only by removeFavourite.
     */
    BaseFragment subFragment;

    public FavouriteGameItemHolder(Context context) {
        super(context);
        this.density = ScreenUtils.getDensity(context);
    }

    @Override
    protected void onBindViewHolder(@NonNull FavouriteGameItemHolder.ViewHolder viewHolder, @NonNull GameInfoVo data) {
        String gameTypeName = data.getGamename();
        viewHolder.gameName.setText(gameTypeName);
        ImageLoader.loadImage(mContext, data.getGameicon(), viewHolder.gameIcon);

        viewHolder.discountLayout.setVisibility(View.VISIBLE);
        viewHolder.sizeText.setVisibility(View.VISIBLE);
        viewHolder.sizeText.setText(data.getGame_type_name());
        viewHolder.typeText.setText(data.getGenre_str());

        // Width in dp taken off the name when the discount tag is visible; the branches below set
        // it to 0 whenever they hide the tag.
        int offset = 40;

        // Game type 1 never shows a discount tag; offset keeps 40 here, but the tag is GONE, so
        // the width calculation at the end ignores it.
        if (data.getGame_type() == 1) {
            viewHolder.discountTag.setVisibility(View.GONE);
        } else {
            // showDiscount() picks the style: 2 gives a flash discount on a left-to-right
            // gradient, 1 gives the normal discount on a solid fill, and any other non-zero value
            // hides the tag.
            if (data.showDiscount() != 0) {
                viewHolder.discountTag.setVisibility(View.VISIBLE);
                viewHolder.discountTag.setPadding(
                        (int) (density * 6), (int) (density * 1),
                        (int) (density * 6), (int) (density * 1)
                );
                viewHolder.discountTag.setTextColor(Color.parseColor("#FFFFFF"));

                GradientDrawable drawable = new GradientDrawable();
                // A radius of 24 dp is larger than the tag's height, which gives it fully rounded
                // ends.
                drawable.setCornerRadius(density * 24);

                if (data.showDiscount() == 2) {
                    viewHolder.discountTag.setText(data.getFlash_discount() + getString(R.string.zhe));
                    drawable.setColors(new int[]{
                            Color.parseColor("#C000FF"),
                            Color.parseColor("#F126D7")
                    });
                    drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                } else if (data.showDiscount() == 1) {
                    viewHolder.discountTag.setText(data.getDiscount() + getString(R.string.zhe));
                    drawable.setColor(Color.parseColor("#FF3600"));
                } else {
                    viewHolder.discountTag.setVisibility(View.GONE);
                    offset = 0;
                }
                viewHolder.discountTag.setBackground(drawable);

            } else {
                offset = 0;
                viewHolder.discountTag.setVisibility(View.GONE);
            }
        }

        // The labels are gathered into a new list, so appending first_label never changes the
        // model's own list; the game labels come first and first_label is added last.
        List<GameInfoVo.GameLabelsBean> label = new ArrayList<>();
        if (data.getGame_labels() != null) label.addAll(data.getGame_labels());

        if (data.getFirst_label() != null) label.add(data.getFirst_label());

        // Rows are recycled, so the chips of the previous game must be removed before new ones are
        // added, or they would pile up.
        viewHolder.tagContainer.removeAllViews();
        viewHolder.midLine.setVisibility(View.VISIBLE);
        viewHolder.typeText.setVisibility(View.VISIBLE);
        if (label.size() > 0) {

            // Three or more labels hide the type text and its divider. They are set visible
            // again above on every bind, so a recycled row shows them when it has fewer labels.
            if (label.size() >= 3) {
                viewHolder.midLine.setVisibility(View.GONE);
                viewHolder.typeText.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams labelParam;
            for (GameInfoVo.GameLabelsBean bean : label) {
                labelParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each chip gets a 4 dp right margin as the gap to the next one.
                labelParam.setMargins(0, 0, (int) (density * 4), 0);
                viewHolder.tagContainer.addView(createLabelView(bean), labelParam);
            }
        }

        LinearLayout.LayoutParams p;

        // The online state decides the intro text, its icon and colour, the detail button's
        // outline colour and whether a tap opens the detail page.
        if (data.isGameOnline()) {
            String count = CommonUtil.formatCount(data.getPlay_count());
            String c = getString(R.string.you3) + count + getString(R.string.renwanguogaiyouxi);
            SpannableString ss = new SpannableString(c);
            int end = count.length() + 1;
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_main)), 1, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            viewHolder.introText.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.introText.setText(getString(R.string.duorentuijian));
            viewHolder.introText.setCompoundDrawablePadding((int) (density * 6));
            viewHolder.introText.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_item_mygame), null, null, null);
            viewHolder.introText.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));

            GradientDrawable detailDrawable = new GradientDrawable();
            detailDrawable.setShape(GradientDrawable.RECTANGLE);
            detailDrawable.setCornerRadius(12 * density);
            detailDrawable.setColor(ContextCompat.getColor(mContext, R.color.white));
            int strokeSize = (int) (density * 1);
            detailDrawable.setStroke(strokeSize, ContextCompat.getColor(mContext, R.color.color_main));
            viewHolder.detailText.setTextColor(ContextCompat.getColor(mContext, R.color.color_main));
            viewHolder.detailText.setText(getString(R.string.xiangqing));
            viewHolder.detailText.setBackground(detailDrawable);

            // The detail button is fixed at 52×22 dp; at density 3 that is 156×66 px.
            p = new LinearLayout.LayoutParams((int) (52 * density), (int) (22 * density));
            p.gravity = Gravity.CENTER;
            viewHolder.detailLayout.setLayoutParams(p);

            viewHolder.rootView.setOnClickListener((v) -> openGameDetail(data,v));
        } else {
            // Offline games show red text and a grey outlined detail button, with the compound
            // icon removed so the text has no leading image.
            viewHolder.introText.setText(getString(R.string.yixiajia));
            viewHolder.introText.setCompoundDrawablePadding(0);
            viewHolder.introText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            viewHolder.introText.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff0000));

            GradientDrawable detailOptDrawable = new GradientDrawable();
            detailOptDrawable.setShape(GradientDrawable.RECTANGLE);
            detailOptDrawable.setCornerRadius(12 * density);
            detailOptDrawable.setColor(ContextCompat.getColor(mContext, R.color.white));
            detailOptDrawable.setStroke((int) (density * 1), ContextCompat.getColor(mContext, R.color.color_cccccc));
            viewHolder.detailText.setTextColor(ContextCompat.getColor(mContext, R.color.color_cccccc));

            p = new LinearLayout.LayoutParams((int) (52 * density), (int) (22 * density));
            p.gravity = Gravity.CENTER;
            viewHolder.detailLayout.setLayoutParams(p);
            viewHolder.detailText.setText(getString(R.string.xiangqing));
            viewHolder.detailText.setBackground(detailOptDrawable);

            // The listener is cleared because a recycled row may still hold the click listener of
            // an online game; without this, tapping an offline row would open a detail page.
            viewHolder.rootView.setOnClickListener(null);
        }

        // The long-press listener returns true, so the event is consumed and no normal click
        // follows.
        viewHolder.rootView.setOnLongClickListener(view -> confirmRemove(data, view));

        // Worked example: with the tag visible and offset 40, the width is 194 − 40 = 154 dp, or
        // 308 px at density 2. With the tag hidden it stays 194 dp.
        int adjustWidth = baseNameWidth - (viewHolder.discountTag.getVisibility() == View.VISIBLE ? offset : 0);
        viewHolder.gameName.setMaxWidth((int) (adjustWidth * density));
    }

    /**
     * Passes the game id and type to the host fragment's goGameDetail; it does nothing when no
     * fragment is attached.
     */
    private void openGameDetail(GameInfoVo data,View v) {
        if (mFragment != null) {
            mFragment.goGameDetail(data.getGameid(),data.getGame_type());
        }
    }

    /**
     * Shows a yes/no dialog. Yes dismisses the dialog and removes the favourite, and No only
     * dismisses it. The row's data is captured when the listener is set, so the dialog acts on the
     * game bound at that moment.
     */
    private boolean confirmRemove(GameInfoVo data, View view) {
        new AlertDialog.Builder(mContext)
                .setTitle(getString(R.string.tishi))
                .setMessage(getString(R.string.shifouquxiaoshoucanggaiyouxi))
                .setPositiveButton(getString(R.string.shi), (dialog, which) -> {
                    dialog.dismiss();
                    removeFavourite(data);
                })
                .setNegativeButton(getString(R.string.fou), (dialog, which) -> dialog.dismiss())
                .create()
                .show();
        return true;
    }

    /**
     * Acts only when the tagged fragment is a MyFavouriteGameListFragment, which then cancels the
     * favourite by game id; any other fragment, or none, leaves the list unchanged.
     */
    private void removeFavourite(GameInfoVo data) {
        if (subFragment != null && subFragment instanceof MyFavouriteGameListFragment) {
            ((MyFavouriteGameListFragment) subFragment).cancelFavourite(data.getGameid());
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The tag under tag_sub_fragment must hold a BaseFragment or be null; any other object
        // makes this cast throw ClassCastException.
        subFragment = (BaseFragment) view.getTag(R.id.tag_sub_fragment);
    }

    @Override
    public FavouriteGameItemHolder.ViewHolder createViewHolder(View view) {
        return new FavouriteGameItemHolder.ViewHolder(view);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_favourite_game;
    }

    /**
     * Builds one label chip: a single-line text on a white rounded box whose border and text take
     * the label's bgcolor.
     */
    private View createLabelView(GameInfoVo.GameLabelsBean label) {
        TextView tv = new TextView(mContext);
        tv.setPadding((int) (density * 4),
                (int) (density * 1),
                (int) (density * 4),
                (int) (density * 1));

        // With no unit given, setTextSize uses sp, so the chip text scales with the user's font
        // setting.
        tv.setTextSize(10);
        tv.setIncludeFontPadding(false);
        tv.setGravity(Gravity.CENTER);
        tv.setText(label.getLabel_name());
        tv.setSingleLine(true);

        GradientDrawable drawable = new GradientDrawable();
        int strokeWid = (int) (density * 1);
        // Color.parseColor throws on a null or malformed bgcolor; both the border and the text
        // then fall back to color_main, so a bad colour never breaks the bind.
        try {
            drawable.setStroke(strokeWid, Color.parseColor(label.getBgcolor()));
        } catch (Exception e) {
            e.printStackTrace();
            drawable.setStroke(strokeWid, ContextCompat.getColor(mContext, R.color.color_main));
        }
        drawable.setColor(Color.parseColor("#FFFFFF"));
        drawable.setCornerRadius(density * 2);
        tv.setBackground(drawable);
        try {
            tv.setTextColor(Color.parseColor(label.getBgcolor()));
        } catch (Exception e) {
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_main));
        }
        return tv;
    }

    /**
     * Looks up the row's views once, when the holder is created, so that every bind reuses the
     * same references.
     */
    public class ViewHolder extends AbsHolder {
        private LinearLayout rootView;
        private ImageView gameIcon;
        private TextView gameName;
        private TextView discountTag;
        private LinearLayout discountLayout;
        private TextView sizeText;
        private View midLine;
        private TextView typeText;
        private LinearLayout tagContainer;
        private TextView introText;
        private FrameLayout detailLayout;
        private TextView detailText;

        public ViewHolder(View itemView) {
            super(itemView);

            rootView = (LinearLayout) findView(R.id.ll_rootview);

            ImageView speedTagView = (ImageView) findView(R.id.iv_speed_tag);
            RelativeLayout rlTopTitle = (RelativeLayout) findView(R.id.rl_top_title);
            gameIcon = (ImageView) findView(R.id.gameIconIV);
            gameName = (TextView) findView(R.id.tv_game_name);
            discountTag = (TextView) findView(R.id.tv_tag);
            TextView btTypeText = (TextView) findView(R.id.tv_game_bt_type);
            FlexboxLayout flexBoxLayout = (FlexboxLayout) findView(R.id.flex_box_layout);
            discountLayout = (LinearLayout) findView(R.id.ll_game_discount);
            sizeText = (TextView) findView(R.id.tv_game_size);
            midLine = findView(R.id.view_mid_line);
            typeText = (TextView) findView(R.id.tv_game_type);
            tagContainer = (LinearLayout) findView(R.id.ll_game_tag_container);
            introText = (TextView) findView(R.id.tv_game_intro);
            detailLayout = (FrameLayout) findView(R.id.fl_game_detail);
            detailText = (TextView) findView(R.id.tv_game_detail);
        }
    }
}
