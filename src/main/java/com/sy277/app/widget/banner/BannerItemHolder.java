/*
 * Binds a BannerListVo feed item to a ViewPager of banner images. Each ViewHolder creates its own
 * pager adapter once and attaches it to the pager. bindItem swaps in the item's banner list,
 * notifies the adapter and returns to the first page. The adapter builds one centre-cropped
 * ImageView per banner when the pager asks, loads its picture through ImageLoader and sends taps
 * on it to handleJump with that page's banner.
 */
package com.sy277.app.widget.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder2;
import com.sy277.app.core.data.model.banner.BannerListVo;
import com.sy277.app.core.data.model.jump.AppJumpInfoBean;
import com.sy277.app.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture carousel of the home feed: one page per banner; a tap opens the page it names.
 */
public class BannerItemHolder extends BaseItemHolder2<BannerListVo, BannerItemHolder.ViewHolder> {

    public BannerItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull BannerListVo item) {
        // A null list becomes empty, so getCount is 0 and the pager shows no pages instead of
        // failing.
        holder.pagerAdapter.banners = item.getData() == null ? new ArrayList<>() : item.getData();
        // Together with POSITION_NONE, every existing page is dropped and rebuilt from the new
        // list.
        holder.pagerAdapter.notifyDataSetChanged();
        // No scroll animation, so a reused holder starts at its first banner.
        holder.viewPager.setCurrentItem(0, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_index_banner;
    }

    public class ViewHolder extends AbsHolder {
        private final ViewPager viewPager;
        /**
         * One adapter per holder; bindItem replaces its list instead of creating a new adapter.
         */
        private final BannerPagerAdapter pagerAdapter = new BannerPagerAdapter();

        public ViewHolder(View itemView) {
            super(itemView);
            viewPager = findView(R.id.vp_banner);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        private List<AppJumpInfoBean> banners = new ArrayList<>();

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The key object returned by instantiateItem is the ImageView itself, so identity
            // matches a page to its view.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            AppJumpInfoBean banner = banners.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The placeholder image is passed to ImageLoader along with the banner's picture.
            ImageLoader.load(container.getContext(), banner.getPic(), imageView, R.mipmap.img_placeholder_h);
            // Each page's listener holds that page's own banner.
            imageView.setOnClickListener(v -> handleJump(banner));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem added for this page.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // pages are rebuilt whenever the banners change
            return POSITION_NONE;
        }
    }
}
