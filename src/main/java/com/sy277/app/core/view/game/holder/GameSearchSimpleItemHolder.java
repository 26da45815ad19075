/*
 * Builds each search-as-you-type row in code as a single TextView sized from the screen density,
 * instead of inflating a layout. At bind time the game name gets an orange span on every
 * case-insensitive, non-overlapping match of the item's search value. A tap records the game
 * through GameSearchFragment, then asks the holder's fragment to open the detail page.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.search.GameSimpleInfoVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.view.game.GameSearchFragment;

import java.util.Locale;

/**
 * A one-line game row of the search-as-you-type list: the name with the typed keyword
 * highlighted; a tap saves the game in the search history and opens its detail page.
 */
public class GameSearchSimpleItemHolder extends BaseItemHolder<GameSimpleInfoVo, GameSearchSimpleItemHolder.ViewHolder> {

    public GameSearchSimpleItemHolder(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Sizes are in dp scaled by density: at density 2.0 the row is 88 px high with 32 px side
        // padding.
        float density = ScreenUtils.getDensity(context);
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        view.setTextSize(14);
        view.setSingleLine(true);
        view.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        view.setBackgroundColor(Color.WHITE);
        return createViewHolder(view);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull GameSimpleInfoVo item) {
        String name = item.getGamename() == null ? "" : item.getGamename();
        SpannableString text = new SpannableString(name);
        String key = item.getSearchValue();
        if (!TextUtils.isEmpty(key)) {
            // Both strings are lowered with Locale.ROOT so matching doesn't depend on the device
            // language; spans are placed by index into the original name.
            String lowerName = name.toLowerCase(Locale.ROOT);
            String lowerKey = key.toLowerCase(Locale.ROOT);
            int color = ContextCompat.getColor(context, R.color.color_ff9900);
            // Each search resumes after the previous match. Example: key "drag" in "Dragon drag"
            // spans 0–4 and 7–11, and key "aa" in "aaa" spans only 0–2.
            for (int i = lowerName.indexOf(lowerKey); i >= 0; i = lowerName.indexOf(lowerKey, i + lowerKey.length())) {
                text.setSpan(new ForegroundColorSpan(color), i, i + lowerKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        holder.nameView.setText(text);
        holder.itemView.setOnClickListener(v -> {
            // The game is recorded only on the search page. goGameDetail runs for any non-null
            // fragment, using the id and type of the simple item itself.
            if (mFragment instanceof GameSearchFragment) {
                ((GameSearchFragment) mFragment).onGameSelected(item.getGameInfoVo());
            }
            if (mFragment != null) {
                mFragment.goGameDetail(item.getGameid(), item.getGame_type());
            }
        });
    }

    public static class ViewHolder extends AbsHolder {
        private final TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The item view is the TextView made in onCreateViewHolder, so the cast holds.
            nameView = (TextView) itemView;
        }
    }
}
