/*
 * Binds the game navigation block: an outlined all-types button and a grid of genre tags, five per
 * row, in a FlexboxLayout. Tapping the button opens the classification screen for the item's game
 * type. Tapping a tag opens the same screen filtered by that genre. Both paths report a statistics
 * event whose ids depend on game types 1 to 4.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.GameNavigationVo;
import com.sy277.app.core.data.model.mainpage.navigation.GameNavigationListVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.util.screen.ScreenUtil;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.classification.GameClassificationFragment;
import com.sy277.app.stat.event.EventReporter;

public class GameNavigationItemHolder extends BaseItemHolder<GameNavigationListVo, GameNavigationItemHolder.ViewHolder> {
    /**
     * Density cached at construction and used for every dp-to-px conversion below.
     */
    private float density;

    public GameNavigationItemHolder(Context context) {
        super(context);
        density = ScreenUtils.getDensity(context);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameNavigationListVo item) {
        //全部分类按钮
        GradientDrawable mainColorDrawable = new GradientDrawable();
        // A 24 dp radius with a 0.8 dp stroke in the main color gives a pill-shaped outline.
        mainColorDrawable.setCornerRadius(24 * density);
        mainColorDrawable.setStroke((int) (0.8 * density), ContextCompat.getColor(mContext, R.color.color_main));
        holder.allTypeView.setBackground(mainColorDrawable);
        // The listener captures the item, so a reused holder always acts on the item from the
        // latest bind.
        holder.allTypeView.setOnClickListener(v -> {
            onTypeClick(item, v);
        });
        //游戏分类
        holder.tagFlexLayout.removeAllViews();
        FlexboxLayout.LayoutParams linearLayoutParams;
        int margin = (int) (5 * density);
        // Tag width splits the screen width, minus 24 dp of side space and four 5 dp gaps, into
        // five equal columns. For example, a 720 px screen at density 2 gives (720 - 48 - 40) / 5
        // = 126 px per tag.
        int left = (int) ((ScreenUtil.getScreenWidth(mContext) - 24 * density - 4 * (5 * density)) / 5);
        int height = (int) (30 * density);
        // A null genre list leaves the grid empty while the all-types button still works.
        if (item.getData() != null) {
            int position = 0;
            for (GameNavigationVo temp : item.getData()) {
                TextView tagView = new TextView(mContext);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(4 * density);
                drawable.setStroke((int) (1 * density), ContextCompat.getColor(mContext, R.color.color_d9d9d9));
                tagView.setBackground(drawable);
                tagView.setGravity(Gravity.CENTER);
                tagView.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                tagView.setTextSize(13f);
                tagView.setText(temp.getGenre_name());
                linearLayoutParams = new FlexboxLayout.LayoutParams(left, height);
                // The right margin is dropped on every fifth tag (positions 4, 9, ...), so five
                // tags plus four gaps fill exactly the row width computed above.
                linearLayoutParams.setMargins(0, margin, (position + 1) % 5 == 0 ? 0 : margin, 0);
                holder.tagFlexLayout.addView(tagView, linearLayoutParams);
                // A copy of the loop counter, because the lambda needs an effectively final value.
                int finalPosition = position;
                tagView.setOnClickListener(v -> {
                    onGenreClick(item, temp, finalPosition, v);
                });
                position++;
            }
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.item_game_navigation;
    }

    private void onTypeClick(GameNavigationListVo item, View v) {
        if (mFragment != null) {
            // Passes the game type as a string and a second argument of 1. The event report below
            // runs whether or not a fragment is attached.
            GameClassificationFragment fragment = GameClassificationFragment.newInstance(String.valueOf(item.getGame_type()), 1);
            FragmentHolderActivity.startFragment(mFragment.getActivity(), fragment);

        }
        // Each game type from 1 to 4 maps to its own event id; any other type reports nothing.
        switch (item.getGame_type()) {
            case 1:
                EventReporter.getInstance().report(1, 11);
                break;
            case 2:
                EventReporter.getInstance().report(2, 30);
                break;
            case 3:
                EventReporter.getInstance().report(3, 48);
                break;
            case 4:
                EventReporter.getInstance().report(4, 62);
                break;
        }
    }

    private void onGenreClick(GameNavigationListVo item, GameNavigationVo temp, int position, View v) {
        // Both the game type and the genre id are passed as strings to build the genre-filtered
        // classification screen.
        GameClassificationFragment fragment = GameClassificationFragment.newInstanceWithGenre(String.valueOf(item.getGame_type()), String.valueOf(temp.getGenre_id()));
        FragmentHolderActivity.startFragment(mFragment.getActivity(), fragment);
        //统计
        switch (item.getGame_type()) {
            case 1:
                // The reported position is one-based, so the first tag reports 1. The same four
                // type-to-event mappings apply as in onTypeClick, with different event ids.
                EventReporter.getInstance().reportWithPosition(1, 12, position + 1);
                break;
            case 2:
                EventReporter.getInstance().reportWithPosition(2, 31, position + 1);
                break;
            case 3:
                EventReporter.getInstance().reportWithPosition(3, 49, position + 1);
                break;
            case 4:
                EventReporter.getInstance().reportWithPosition(4, 63, position + 1);
                break;
        }
    }
    public class ViewHolder extends AbsHolder {
        private TextView allTypeView;
        private FlexboxLayout tagFlexLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            allTypeView = itemView.findViewById(R.id.tv_game_all_type);
            tagFlexLayout = itemView.findViewById(R.id.flex_box_layout);
        }
    }
}
