/*
 * Backs a RecyclerView of picture thumbnails for a comment being written. Entries of type 1 act as
 * an "add picture" tile, and every other entry is a local or remote image with a delete badge. The
 * list passed to the constructor is used directly as the adapter's data, so the add, remove and
 * getThumbnails methods all work on that same list, and none of them notify the RecyclerView.
 * Tapping the add tile opens the image picker for the remaining slots, tapping an image opens a
 * preview of all images, and tapping a delete badge hands the entry to WriteCommentsFragment.
 */
package com.sy277.app.core.view.community.comment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.srdz.zdy8.R;
import com.sy277.app.App;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.ThumbnailBean;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
    private BaseFragment fragment;
    private Activity activity;
    private List<ThumbnailBean> thumbnails;
    /**
     * Upper bound on real pictures; onImageClick compares it against getItemCount() minus one,
     * which counts one add tile as part of the list.
     */
    private int maxImageCount;

    public ThumbnailAdapter(BaseFragment fragment, List<ThumbnailBean> initializers, int maxImageCount) {
        this.thumbnails = initializers;
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        this.maxImageCount = maxImageCount;
    }

    /**
     * 添加图片
     */
    public void addThumbnail(ThumbnailBean thumbnailBean) {
        // No notify call is made here or in the other mutators, so the caller must refresh the
        // RecyclerView after changing the list.
        thumbnails.add(thumbnailBean);
    }

    /**
     * 添加图片列表
     */
    public void addThumbnails(List<ThumbnailBean> addThumbnails) {
        // The new entries go in at index 0, ahead of every existing entry, in the order given.
        thumbnails.addAll(0,addThumbnails);
    }


    /**
     * 删除图片
     */
    public void removeThumbnail(int index) {
        thumbnails.remove(index);
    }


    /**
     * 获取所有图片
     */
    public List<ThumbnailBean> getThumbnails() {
        return thumbnails;
    }


    /**
     * True when any entry is of type 1, the add tile; an empty list gives false.
     */
    public boolean hasAddItem() {
        for (ThumbnailBean thumbnailBean : thumbnails) {
            if (thumbnailBean.getType() == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return thumbnails == null ? 0 : thumbnails.size();
    }


    @Override
    public void onBindViewHolder(@NonNull ThumbnailViewHolder holder, int position) {
        bindThumbnail(holder, thumbnails.get(position), position);
    }

    @NonNull
    @Override
    public ThumbnailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(activity).inflate(R.layout.item_pic_thumbnail, null);
        return new ThumbnailViewHolder(viewItem);
    }


    class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailImage;
        public ImageView deleteImage;

        public ThumbnailViewHolder(@NonNull View itemView) {
            super(itemView);
            this.thumbnailImage = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            this.deleteImage = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }


    /**
     * Type 1 shows the fixed add icon and hides the delete badge. Otherwise, imageType 0 loads
     * from getLocalUrl and any other value loads from getHttpUrl. Both listeners are set again on
     * each bind, so a recycled holder acts on its current entry and position.
     */
    public void bindThumbnail(ThumbnailViewHolder holder, ThumbnailBean thumbnailBean, int position) {
        if (thumbnailBean.getType() == 1) {
            holder.deleteImage.setVisibility(View.GONE);
            holder.thumbnailImage.setImageResource(R.mipmap.ic_comment_add_pic);

        } else {
            if (thumbnailBean.getImageType() == 0) {
                ImageLoader.loadLocalImage(activity, thumbnailBean.getLocalUrl(), holder.thumbnailImage);
            } else {
                ImageLoader.loadImage(activity, thumbnailBean.getHttpUrl(), holder.thumbnailImage);
            }
            holder.deleteImage.setVisibility(View.VISIBLE);
        }
        holder.thumbnailImage.setOnClickListener(view -> onImageClick(thumbnailBean, position, view));
        holder.deleteImage.setOnClickListener(view -> onDeleteClick(thumbnailBean, position, view));
    }


    private void onImageClick(ThumbnailBean thumbnailBean, int position, View view) {
        if (thumbnailBean.getType() == 1) {
            // One item is taken to be the add tile. Example: with maxImageCount 9 and 3 pictures
            // plus the tile there are 4 items; 3 < 9, so the picker may select 9 - 3 = 6 more.
            if (getItemCount() - 1 < maxImageCount) {
                int maxSelect = maxImageCount - (getItemCount() - 1);
                ImageSelectorUtils.openPhoto(activity, 17, false, maxSelect);
            } else {
                ToastUtils.showWarning(activity, App.getResString(R.string.qindouzuiduozhinengxuanqu) + maxImageCount + App.getResString(R.string.zhangtupiano));
            }
        } else {
            // Builds the preview list from every non-add entry in list order; imageType 0 maps to
            // a local path and 1 to a remote URL.
            ArrayList<Image> images=new ArrayList<>();
            for(ThumbnailBean bean:getThumbnails()){
                if(bean.getType()==1){
                    continue;
                }
                Image image=new Image();
                if(bean.getImageType()==0){
                    image.setType(0);
                    image.setPath(bean.getLocalUrl());
                }else if(bean.getImageType()==1){
                    image.setType(1);
                    image.setPath(bean.getHttpUrl());
                }
                images.add(image);
            }
            // position is the adapter position but indexes the filtered image list, so it points
            // at the tapped picture only when no add tile comes before it.
            PreviewActivity.u(activity, images, true, position,true);

        }
    }

    private void onDeleteClick(ThumbnailBean thumbnailBean, int position, View view) {
        // Deletion is delegated to WriteCommentsFragment, which also handles removing the entry
        // and notifying the adapter; with any other host fragment the tap does nothing.
        if (fragment != null && fragment instanceof WriteCommentsFragment) {
            ((WriteCommentsFragment) fragment).onThumbnailDelete(thumbnailBean, position);
        }
    }
}
