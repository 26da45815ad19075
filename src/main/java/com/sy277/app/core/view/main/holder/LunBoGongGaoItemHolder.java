/*
 * Binds a rotating announcement bar. The item's announcement list goes to a BulletinView through a
 * BulletinAdapter. Tapping an entry looks up that position in the same list and opens it through
 * AppRouter. A divider is hidden for game_type 4 and shown otherwise.
 */
package com.sy277.app.core.view.main.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.AppRouter;
import com.sy277.app.core.data.model.gonggao.LunBoGongGaoListVo;
import com.sy277.app.core.data.model.mainpage.LunBoGongGao;

import java.util.List;

import me.bakumon.library.view.BulletinView;

public class LunBoGongGaoItemHolder extends BaseItemHolder<LunBoGongGaoListVo, LunBoGongGaoItemHolder.ViewHolder> {
    public LunBoGongGaoItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull LunBoGongGaoListVo data) {
        // The divider is set in both cases because recycled holders may carry the other state from
        // a previous item.
        if (data.getGame_type() == 4){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on each bind from the current data list.
        holder.bulletinView.setAdapter(new BulletinAdapter(mContext, data.getData()));

        holder.bulletinView.setOnBulletinItemClickListener(position -> onBulletinClick(data, position));
    }

    private void onBulletinClick(LunBoGongGaoListVo data, int position) {
        List<LunBoGongGao> list = data.getData();
        LunBoGongGao       gongGao = null;
        // A null list or a position beyond its end leaves gongGao null, so the tap is ignored.
        if (list != null && list.size() > position) {
            gongGao = list.get(position);
        }
        // AppRouter needs an Activity, so when mContext is any other kind of Context the tap does
        // nothing.
        if (gongGao != null && mContext instanceof Activity) {
            new AppRouter((Activity) mContext).openAnnouncement(gongGao);
        }
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }


    public class ViewHolder extends AbsHolder {
        BulletinView bulletinView;
        View         divider;

        public ViewHolder(View itemView) {
            super(itemView);
            this.bulletinView = itemView.findViewById(R.id.gongGaoView);
            View v1 = itemView.findViewById(R.id.v1);
            // Only v2 is kept as the toggled divider; v1 is looked up but never stored.
            this.divider = itemView.findViewById(R.id.v2);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_lunbo_gonggao;
    }
}
