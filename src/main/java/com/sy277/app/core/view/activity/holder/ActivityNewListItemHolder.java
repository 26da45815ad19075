/*
 * Binds one ActivityInfoListVo.DataBean to an item_list_activity_new row with cover image, title
 * and publish date; ActivityListFragment uses it for types other than 1 and 2, such as 3.
 */
package com.sy277.app.core.view.activity.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.activity.ActivityInfoListVo;
import com.sy277.app.utils.DateUtils;

public class ActivityNewListItemHolder extends BaseItemHolder<ActivityInfoListVo.DataBean, ActivityNewListItemHolder.ViewHolder> {

    public ActivityNewListItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);

    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull ActivityInfoListVo.DataBean data) {
        // Same cover loading as the type 1 row: getPic, centre-cropped, fully disk-cached, with a
        // placeholder.
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .asBitmap()
                .load(data.getPic())
                .centerCrop()
                .placeholder(R.mipmap.img_placeholder_v_1)
                .into(holder.coverImage);

        try {
            // Seconds are scaled to milliseconds and formatted as yyyy-MM-dd; the title is set
            // after the date inside the same try, so a null or unparseable getFabutime leaves both
            // the date and the title unset.
            long time = Long.parseLong(data.getFabutime()) * 1000;
            String str_time = DateUtils.formatDate(time, "yyyy-MM-dd");
            holder.timeView.setText(str_time);
            holder.titleView.setText(data.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_list_activity_new;
    }

    public class ViewHolder extends AbsHolder {
        private TextView titleView;
        private TextView timeView;
        private AppCompatImageView coverImage;

        public ViewHolder(View itemView) {
            super(itemView);

            // Views are looked up through findView and cast to their widget types.
            coverImage = (AppCompatImageView) findView(R.id.iv_game_image);
            titleView = (TextView) findView(R.id.tv_title);
            timeView = (TextView) findView(R.id.tv_time);
        }
    }
}
