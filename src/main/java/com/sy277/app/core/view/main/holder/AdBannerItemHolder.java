/*
 * Binds an AppJumpInfoBean to the ad banner row: the picture URL goes into iv_ad, and the whole
 * image becomes the tap target for handleJump with the same item.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder2;
import com.sy277.app.core.data.model.jump.AppJumpInfoBean;
import com.sy277.app.glide.ImageLoader;

/**
 * An ad picture in the home feed; a tap opens the page it names.
 */
public class AdBannerItemHolder extends BaseItemHolder2<AppJumpInfoBean, AdBannerItemHolder.ViewHolder> {

    public AdBannerItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull AppJumpInfoBean item) {
        // img_placeholder_h is passed to ImageLoader as the placeholder for this picture.
        ImageLoader.load(mContext, item.getPic(), holder.adView, R.mipmap.img_placeholder_h);
        // The listener is set again on each bind, so a recycled row jumps for the item it now
        // shows, not an earlier one.
        holder.adView.setOnClickListener(v -> handleJump(item));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_index_ad_banner;
    }

    public class ViewHolder extends AbsHolder {
        private final ImageView adView;

        public ViewHolder(View itemView) {
            super(itemView);
            adView = findView(R.id.iv_ad);
        }
    }
}
