/*
 * Builds a game's description card, made of a horizontal strip of media thumbnails followed by an
 * expandable description text. bindItem fills the strip only when the layout provides it, then
 * sets the text. bindPictures rebuilds the strip on every bind, with an optional video tile first
 * and then one image per screenshot URL. Both tile builders load a bitmap with Glide and, once it
 * arrives, resize their view to a fixed 240dp height with the width scaled to keep the bitmap's
 * aspect ratio. Tapping a screenshot turns the whole URL list into preview entries and opens the
 * preview at the tapped index, but only when the holder has a fragment.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.detail.GameDesVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.widget.expand.ExpandTextView;

import java.util.ArrayList;
import java.util.List;

public class GameDesItemHolder extends BaseItemHolder<GameDesVo, GameDesItemHolder.ViewHolder> {
    /**
     * Screen density, read once at construction and used to turn the dp constants (8dp gap, 240dp
     * height) into pixels.
     */
    private float density;

    public GameDesItemHolder(Context context) {
        super(context);
        density = ScreenUtils.getDensity(this.context);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameDesVo data) {
        // Without the picture strip in the layout, only the description text is bound.
        if (holder.picContainer != null) {
            bindPictures(holder, data);
        }
        //游戏简介
        holder.expandText.setContent(data.getGame_description());
        // Hides the expandable view's title so only the description content shows.
        holder.expandText.setTitleVisibility(View.GONE);
    }

    private void bindPictures(ViewHolder holder, GameDesVo vo) {
        // A wrap-content width lets the row grow with each tile added, and a match-parent height
        // fills the parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.picContainer.setLayoutParams(params);
        // Holders are reused across items, so without clearing first a rebind would append tiles
        // after those of the previously shown item.
        holder.picContainer.removeAllViews();

        // The video tile needs both a thumbnail and a video URL; if either is empty, no tile is
        // added.
        if (!TextUtils.isEmpty(vo.getVideo_pic()) && !TextUtils.isEmpty(vo.getVideo_url())) {
            View videoItemView = createVideoView(vo.getVideo_pic(), vo.getVideo_url());
            // The cast relies on createVideoView having assigned LinearLayout.LayoutParams to the
            // frame.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) videoItemView.getLayoutParams();
            // Right-hand gap of 8dp between tiles; for example, density 3 gives 24px.
            lp.setMargins(0, 0, (int) (8.0f * density), 0);
            holder.picContainer.addView(videoItemView, lp);
        }

        List<String> screenshotList = vo.getScreenshot();
        // A null or empty screenshot list adds no image tiles.
        if (screenshotList != null && screenshotList.size() > 0) {
            for (int i = 0; i < screenshotList.size(); i++) {
                // Passes the full list and the index so a tap can open the preview on this
                // screenshot with the others available.
                View screenshotItemView = createScreenshotView(screenshotList, i);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) screenshotItemView.getLayoutParams();
                lp.setMargins(0, 0, (int) (8.0f * density), 0);
                holder.picContainer.addView(screenshotItemView, lp);
            }
        }
    }

    /**
     * The view starts at wrap size with a placeholder and gets its real size only when the bitmap
     * callback runs.
     */
    private View createScreenshotView(List<String> screenshotList, int position) {
        String url = screenshotList.get(position);
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params);
        // DiskCacheStrategy.ALL keeps both the original and the transformed image on disk, so
        // revisiting the card avoids refetching.
        RequestOptions glideOption = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).applyDefaultRequestOptions(glideOption)
                .asBitmap()
                .load(url)
                .centerCrop()
                .placeholder(R.mipmap.img_placeholder_h)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();

                        imageView.setImageBitmap(resource);
                        // Fixed tile height of 240dp; for example, density 2 gives 480px.
                        int imageViewHeight = (int) (240.0f * density);
                        // Width keeps the bitmap's aspect ratio with integer math; a 1080x1920
                        // bitmap at 480px height gives 1080*480/1920 = 270px.
                        int imageViewWidth = width * imageViewHeight / height;
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        // Centers the tile vertically in the row when tiles differ in height.
                        lp.gravity = Gravity.CENTER_VERTICAL;
                        lp.width = imageViewWidth;
                        lp.height = imageViewHeight;
                        // Reassigning the params makes the view lay itself out again at the new
                        // size.
                        imageView.setLayoutParams(lp);
                    }
                });

        // The listener captures the list and this tile's index, so each tile opens the preview at
        // its own position.
        imageView.setOnClickListener(v -> {
            openPreview(screenshotList, position, v);
        });
        return imageView;
    }

    /**
     * Stacks the thumbnail and a centered play icon in a FrameLayout; the frame, not the image, is
     * resized once the bitmap loads.
     */
    private View createVideoView(String picUrl, String videoUrl) {
        FrameLayout videoFrameLayout = new FrameLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoFrameLayout.setLayoutParams(params);

        ImageView videoImageView = new ImageView(context);

        RequestOptions glideOption = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).applyDefaultRequestOptions(glideOption)
                .asBitmap()
                .load(picUrl)
                .centerCrop()
                .placeholder(R.mipmap.img_placeholder_h)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        videoImageView.setImageBitmap(resource);
                        int imageViewHeight = (int) (240.0f * density);
                        int imageViewWidth = width * imageViewHeight / height;
                        // Resizes the frame because it is the strip's child; the image follows it
                        // through its match-parent params.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) videoFrameLayout.getLayoutParams();
                        lp.width = imageViewWidth;
                        lp.height = imageViewHeight;
                        lp.gravity = Gravity.CENTER_VERTICAL;
                        videoFrameLayout.setLayoutParams(lp);
                    }
                });

        ImageView videoIconIv = new ImageView(context);
        videoIconIv.setImageResource(R.mipmap.ic_video_player);

        // The thumbnail fills the whole frame.
        FrameLayout.LayoutParams borderLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoFrameLayout.addView(videoImageView, borderLp);

        FrameLayout.LayoutParams videoPlayerViewLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The play icon keeps its natural size and sits at the frame's center, drawn above the
        // thumbnail because it is added second.
        videoPlayerViewLp.gravity = Gravity.CENTER;
        videoFrameLayout.addView(videoIconIv, videoPlayerViewLp);
        return videoFrameLayout;
    }

    /**
     * The list is raw, and each element is cast to String, so a non-String element would throw
     * ClassCastException. Each Image gets type 1 and uses the URL as both its name and its path.
     */
    private void openPreview(List screenshotList, int position, View view) {
        if (screenshotList == null) return;
        ArrayList<Image> images = new ArrayList<>();
        for (Object imgUrl : screenshotList) {
            Image image = new Image();
            image.setType(1);
            String sUrl = (String) imgUrl;
            image.setName(sUrl);
            image.setPath(sUrl);
            images.add(image);
        }

        // Without an attached fragment there is no activity to launch from, so nothing opens.
        if (fragment != null) {
            PreviewActivity.u(fragment.getActivity(), images, true, position, true);
        }
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_detail_des;
    }

    /**
     * Looks up the strip and the text view once per inflated item; either lookup may come back
     * empty, which bindItem checks for the strip.
     */
    public class ViewHolder extends AbsHolder {
        private LinearLayout picContainer;
        //游戏简介
        private ExpandTextView expandText;

        public ViewHolder(View itemView) {
            super(itemView);
            picContainer = findView(R.id.ll_game_info_pic);
            expandText = findView(R.id.etv);
        }
    }
}
