/*
 * Binds one opening-server entry into the item_game_normal row, reusing its intro and detail text
 * views for the server name and start time and removing its tag views. The start time arrives in
 * seconds and uses a shorter pattern when it falls on the current day. A tap goes to the hosting
 * fragment's game detail navigation, keyed by game id and game type.
 */
package com.sy277.app.core.view.server.holder;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.ServerListVo;
import com.sy277.app.glide.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One server row: game icon and name, server name, opening time (with the date unless today).
 * A tap opens the game's detail page.
 */
public class ServerListHolder extends BaseItemHolder<ServerListVo.DataBean, ServerListHolder.ViewHolder> {

    public ServerListHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_normal;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, @NonNull ServerListVo.DataBean item) {
        ImageLoader.load(mContext, item.getGameicon(), holder.icon);
        holder.name.setText(item.getGamename());
        holder.server.setText(item.getServername());
        // The server sends seconds, and the 1000L literal keeps the product in long arithmetic,
        // because millisecond values for current times lie far above the int range.
        long millis = item.getBegintime() * 1000L;
        // On the current day only hour and minute are shown. On any other day the month and day
        // come first.
        String pattern = DateUtils.isToday(millis) ? "HH:mm" : "MM-dd HH:mm";
        holder.time.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis)));
        holder.itemView.setOnClickListener(v -> {
            // If fragment is null, the tap does nothing.
            if (fragment != null) fragment.goGameDetail(item.getGameid(), item.getGame_type());
        });
    }

    public static class ViewHolder extends AbsHolder {
        final ImageView icon;
        final TextView name;
        final TextView server;
        final TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = findViewById(R.id.gameIconIV);
            name = findViewById(R.id.tv_game_name);
            server = findViewById(R.id.tv_game_intro);
            time = findViewById(R.id.tv_game_detail);
            // A server row fills neither tag view, so both are removed from the layout instead of
            // being left blank.
            findViewById(R.id.iv_speed_tag).setVisibility(View.GONE);
            findViewById(R.id.tv_tag).setVisibility(View.GONE);
        }
    }
}
