/*
 * Renders the recently played H5 games row. bindItem clears the horizontal list and hides the
 * header when the item carries no games. Otherwise it widens the list to the screen width and adds
 * one icon-and-name cell per GameInfoVo, each built by createGameView. A click on a cell goes to
 * onGameClick, which opens game detail through the host fragment when one is attached.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.mainpage.H5PlayedVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.util.screen.ScreenUtil;
import com.sy277.app.glide.ImageLoader;

public class GameH5PlayedItemHolder extends BaseItemHolder<H5PlayedVo, GameH5PlayedItemHolder.ViewHolder> {
    /**
     * Screen density, read once in the constructor; every dp size in this holder is multiplied by
     * it, so 5 dp at density 3 becomes 15 px.
     */
    private float density;

    public GameH5PlayedItemHolder(Context context) {
        super(context);
        density = ScreenUtils.getDensity(mContext);
    }
    private View createGameView(GameInfoVo game){
        // Inflated with a null parent, so the cell gets no layout params from a parent; bindItem
        // supplies LinearLayout params when it adds the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_palyed_h5_game,null);
        LinearLayout mLayout = view.findViewById(R.id.ll_item);
        ImageView mIcon = view.findViewById(R.id.gameIconIV);
        TextView mName = view.findViewById(R.id.tv_game_name);
        // A null game still yields a cell, but one with no icon, name or click listener.
        if (game != null) {
            ImageLoader.loadImage(mContext, game.getGameicon(), mIcon);
            // Caps the name at 54 dp so a long name cannot widen the cell.
            mName.setMaxWidth((int) (54*density));
            mName.setText(game.getGamename());
            mLayout.setOnClickListener(v -> {
                onGameClick(game,v);
            });
        }
        return view;
    }
    private void onGameClick(GameInfoVo game, View view) {
        // With no attached fragment the click does nothing.
        if (mFragment != null) {
            mFragment.goGameDetail(game.getGameid(),game.getGame_type());
        }
    }
    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull H5PlayedVo item) {
        // Cleared first because the holder is reused, so cells from a previous bind would
        // otherwise pile up.
        holder.listLayout.removeAllViews();
        // A null item or an empty game list hides the whole header and leaves the list empty.
        if (item==null||item.getData()==null||item.getData().isEmpty()){
            holder.headerLayout.setVisibility(View.GONE);
            return;
        }
        holder.headerLayout.setVisibility(View.VISIBLE);
        int width = ScreenUtil.getScreenWidth(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.listLayout.setLayoutParams(layoutParams);

        for (int i = 0; i < item.getData().size(); i++) {
            GameInfoVo data = item.getData().get(i);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayoutParams.gravity = Gravity.CENTER;
            // Only the first cell gets a 5 dp left inset. Every cell has 8 dp on the right and 5
            // dp above and below, so at density 2 the first cell's margins are 10, 10, 16 and 10
            // px.
            int left = i == 0 ? (int) (5 * density) : 0;
            linearLayoutParams.setMargins(left, (int) (5 * density), (int) (8 * density), (int) (5 * density));
            holder.listLayout.addView(createGameView(data),linearLayoutParams);

        }

    }




    @Override
    public int getLayoutId() {
        return R.layout.item_game_h5_played;
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout headerLayout,listLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            headerLayout = findView(R.id.ll_main_header_h5_play_new);
            HorizontalScrollView scrollView = findView(R.id.hs_h5_play_new_list);
            listLayout = findView(R.id.ll_h5_play_new_list);
        }
    }
}
