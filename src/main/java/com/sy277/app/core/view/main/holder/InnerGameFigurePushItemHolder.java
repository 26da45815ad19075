/*
 * Binds one picture-and-title recommendation item. The picture is fetched with Glide as a bitmap,
 * and its view is resized to span the screen width at the bitmap's own aspect ratio. The small tag
 * text gets a rounded outline in a color read from the data. Tapping the item navigates by page
 * type and then reports each listed statistics event. The ViewHolder keeps the Glide target of its
 * latest load, so that each rebind cancels the previous request before starting a new one.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder2;
import com.sy277.app.core.data.model.mainpage.figurepush.GameFigurePushVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.util.screen.ScreenUtil;
import com.sy277.app.stat.event.EventReporter;

import java.util.List;

/**
 * 游戏图文推荐
 */
public class InnerGameFigurePushItemHolder extends BaseItemHolder2<GameFigurePushVo, InnerGameFigurePushItemHolder.ViewHolder> {
    /**
     * Screen density, used to turn the dp-like constants below into pixels (corner radius 4,
     * stroke 0.8).
     */
    private float spacing;

    public InnerGameFigurePushItemHolder(Context context) {
        super(context);
        spacing = ScreenUtils.getDensity(mContext);
    }

    // 按 page_type 跳转对应界面，并按游戏类型上报每个统计事件
    private void handleClick(GameFigurePushVo data, View v) {

        // Navigation runs first; reporting follows, with one report call per event id and the same
        // eventPosition for each.
        jumpToPage(data.getPage_type(), data.getParam());
        int eventPosition = data.getEventPosition();
        List<Integer> eventList = data.getEventList();
        if (eventList != null && eventList.size() > 0) {
            for (Integer eventId : eventList) {
                // Only game_type values 1 to 4 are forwarded as the report's first argument; for
                // any other value the loop reports nothing.
                switch (data.getGame_type()) {
                    case 1:
                        EventReporter.getInstance().report(1, eventId, eventPosition);
                        break;
                    case 2:
                        EventReporter.getInstance().report(2, eventId, eventPosition);
                        break;
                    case 3:
                        EventReporter.getInstance().report(3, eventId, eventPosition);
                        break;
                    case 4:
                        EventReporter.getInstance().report(4, eventId, eventPosition);
                        break;
                }
            }
        }
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameFigurePushVo data) {
        // The picture is loaded as a bitmap so its height can follow its aspect ratio.
        RequestOptions       requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        // Caches on disk at every level, center-crops, and shows the placeholder mipmap until the
        // bitmap arrives.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext).applyDefaultRequestOptions(requestOptions)
                .asBitmap()
                .load(data.getPic())
                .centerCrop()
                .placeholder(R.mipmap.img_placeholder_v_1);

        // A recycled holder may still have a request running for older data; clearing it stops a
        // late result from overwriting this item's picture.
        if (holder.figureTarget != null) {
            Glide.with(mContext).clear(holder.figureTarget);
        }
        // The returned target is stored on the holder so the next bind of this holder can clear
        // it.
        holder.figureTarget = requestBuilder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadCleared(@Nullable android.graphics.drawable.Drawable placeholder) {
                // When Glide clears the request, the placeholder goes back into the view instead
                // of a recycled bitmap.
                holder.ivFigure.setImageDrawable(placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                // Multiplying before dividing keeps integer precision, e.g. screen 1080, bitmap
                // 750x500 gives 1080*500/750 = 720 px tall.
                int newHeight = ScreenUtil.getScreenWidth(mContext) * height / width;
                // -1 is MATCH_PARENT, so the width fills the parent while the height follows the
                // computed ratio.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1,
                        newHeight);
                holder.ivFigure.setLayoutParams(layoutParams);
                holder.ivFigure.setImageBitmap(resource);

            }
        });


        holder.tvIdTag.setText(data.getTitle2());
        holder.tvGameTitle.setText(data.getTitle());
        try {
            // If the color string cannot be parsed, the catch skips the styling, and the tag keeps
            // whatever color and background this recycled view already had.
            int    color  = Color.parseColor(data.getTitle2_color());
            GradientDrawable gd  = new GradientDrawable();
            // At density 3 this gives a 12 px corner radius and a (int)(0.8*3) = 2 px stroke.
            float  radius = spacing * 4f;

            gd.setCornerRadius(radius);
            gd.setStroke((int) (0.8 * spacing), color);
            holder.tvIdTag.setTextColor(color);
            holder.tvIdTag.setBackground(gd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set again on every bind so that the lambda captures this item's data and not that of a
        // previous one.
        holder.llRoot.setOnClickListener(v -> handleClick(data, v));
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends AbsHolder {

        private LinearLayout     llRoot;         //内容区域
        private AppCompatImageView ivFigure;       //图片区域
        private TextView           tvIdTag;        //标签
        private TextView           tvGameTitle;    //游戏标题
        /**
         * Glide target of the last load into ivFigure; it survives across binds so it can be
         * cleared.
         */
        private SimpleTarget<Bitmap> figureTarget;

        public ViewHolder(View itemView) {
            super(itemView);
            llRoot = (LinearLayout) findView(R.id.ll_game_figure_push);
            ivFigure = (AppCompatImageView) findView(R.id.iv_figure_push);
            tvIdTag = (TextView) findView(R.id.tv_id_tag);
            tvGameTitle = (TextView) findView(R.id.tv_game_title);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_figure_push_inner;
    }
}
