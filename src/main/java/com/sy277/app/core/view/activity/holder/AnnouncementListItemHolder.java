/*
 * Binds one ActivityInfoListVo.DataBean to an item_list_announcement row with icon, title and a
 * labelled publish time; ActivityListFragment uses it for type 2.
 */
package com.sy277.app.core.view.activity.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.activity.ActivityInfoListVo;
import com.sy277.app.utils.DateUtils;

public class AnnouncementListItemHolder extends BaseItemHolder<ActivityInfoListVo.DataBean, AnnouncementListItemHolder.ViewHolder> {

    public AnnouncementListItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);

    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull ActivityInfoListVo.DataBean data) {
        // Unlike the activity rows, this loads getIcon rather than getPic, with its own
        // placeholder.
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .asBitmap()
                .load(data.getIcon())
                .centerCrop()
                .placeholder(R.mipmap.ic_placeholder)
                .into(holder.iconView);
        // The title is set before the try, so it still shows when the time cannot be parsed.
        holder.titleView.setText(data.getTitle());
        try {
            // Seconds are scaled to milliseconds, then shown as the fabushijianmao string followed
            // by yyyy-MM-dd HH:mm; a null or non-numeric value is logged and the time text stays
            // unset.
            long time = Long.parseLong(data.getFabutime()) * 1000;
            String str_time = getStringRes(R.string.fabushijianmao) + DateUtils.formatDate(time, "yyyy-MM-dd HH:mm");
            holder.timeView.setText(str_time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_list_announcement;
    }

    public class ViewHolder extends AbsHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView timeView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.gameIconIV);
            titleView = itemView.findViewById(R.id.tv_activity_name);
            timeView = itemView.findViewById(R.id.tv_activity_time);
            ImageView iv_activity_more = itemView.findViewById(R.id.iv_activity_more);
        }
    }
}
