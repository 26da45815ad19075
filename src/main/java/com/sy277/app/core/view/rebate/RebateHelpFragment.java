/*
 * Shows the self-service rebate help screen as a two-page pager: page 0 is a tutorial image scaled
 * to the screen width, and page 1 is a list of common questions parsed from a JSON asset chosen by
 * the saved language flag. The factory methods store tabType and position in the arguments. onInit
 * copies them into fields before initViews builds the pages, so the starting tab and the list
 * scroll depend on that order. createPages fills the recyclerView and adapter fields, which
 * initViews then uses to jump to the requested question.
 */
package com.sy277.app.core.view.rebate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.srdz.zdy8.R;
import com.sy277.app.adapter.abs.AbsAdapter;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.rebate.RebateProVo;
import com.sy277.app.core.util.screen.ScreenUtil;
import com.sy277.app.utils.CommonUtil;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 自助返利-帮助中心
 */
public class RebateHelpFragment extends BaseFragment {
    private DynamicPagerIndicator indicator;
    private ViewPager viewPager;

    //0：默认， 1.图文教学 2.常见问题
    int tabType = 0;
    //tabType=2有效，进入常见问题，初始选中第几条 0 为默认第一条（开始）
    int position = 0;

    private void initViews() {
        indicator = findView(R.id.dynamic_pager_indicator);

        viewPager = findView(R.id.view_pager);

        // Both pages are inflated and filled here, so recyclerView and adapter are already set
        // when the tab selection below reads them.
        List<View> pageViews = createPages();
        viewPager.setAdapter(new ViewPagerAdapter2(pageViews, new String[]{getStr(R.string.tuwenjiaoxue), getStr(R.string.changjianwenti)}));
        // The limit equals the page count (2), so neither page is destroyed while swiping and the
        // views built once in createPages stay in the pager.
        viewPager.setOffscreenPageLimit(pageViews.size());
        indicator.setViewPager(viewPager);

        // tabType 1 and any value other than 2 open page 0; only 2 opens the questions page.
        if (tabType == 1) {
            viewPager.setCurrentItem(0);
        } else if (tabType == 2) {
            viewPager.setCurrentItem(1);

            // -1 is the value newInstance passes and means no question to scroll to; for example,
            // newInstanceAt(2, 3) puts the fourth question at the top of the list.
            if (position != -1) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                if (recyclerView != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Offset 0 aligns the chosen item with the top edge of the list instead of
                    // just making it visible.
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }

            }
        } else {
            viewPager.setCurrentItem(0);
        }

    }

    private List<View> createPages() {
        View tabView1 = LayoutInflater.from(_mActivity).inflate(R.layout.layout_rebate_problem_item_1, null);
        View tabView2 = LayoutInflater.from(_mActivity).inflate(R.layout.layout_rebate_problem_item_2, null);

        setupImage(tabView1);

        setupRecyclerView(tabView2);

        List<View> pages = new ArrayList<>();
        pages.add(tabView1);
        pages.add(tabView2);
        return pages;
    }

    private void setupImage(View tabView1) {
        //计算图片高度
        ImageView imageView = tabView1.findViewById(R.id.iv_image);
        Drawable drawable = _mActivity.getResources().getDrawable(R.mipmap.img_rebate_help_item_1);

        //图片的宽度   注意getIntrinsicWidth()非getWidth()
        int bitmapWidth = drawable.getIntrinsicWidth();
        //图片的高度
        int bitmapheight = drawable.getIntrinsicHeight();

        int width = ScreenUtil.getScreenWidth(_mActivity);
        // The height keeps the image's aspect ratio at full screen width, and multiplying before
        // dividing avoids early integer truncation; for example, a 750x1500 image on a 1080-wide
        // screen gives 1500*1080/750 = 2160.
        int height = bitmapheight * width / bitmapWidth;

        imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        imageView.setImageResource(R.mipmap.img_rebate_help_item_1);
    }

    private RecyclerView recyclerView;
    private ProblemListAdapter adapter;

    private void setupRecyclerView(View tabView2) {
        recyclerView = tabView2.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));

        String rebateProblems;
        // Only the exact flag "hans", which is also the default when nothing is stored, selects
        // the first file; every other value loads the _tw file.
        String lanFlag = MMKV.defaultMMKV().decodeString("LANGUAGE", "hans");
        if (lanFlag.equals("hans")) {
            rebateProblems = CommonUtil.readAssetsText(_mActivity, "rebate_common_problems.json");
        } else {
            rebateProblems = CommonUtil.readAssetsText(_mActivity, "rebate_common_problems_tw.json");
        }

        // Stays null if the asset text fails to parse, because the exception is only printed and
        // the adapter is still built with this value.
        List<RebateProVo> mProblemList = null;
        try {
            //反序列化
            Type type = new TypeToken<List<RebateProVo>>() {
            }.getType();
            mProblemList = new Gson().fromJson(rebateProblems, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter = new ProblemListAdapter(_mActivity, mProblemList);
        recyclerView.setAdapter(adapter);
    }

    public static RebateHelpFragment newInstance(int tabType) {
        // Passes position -1 so that initViews skips the scroll to a question.
        return newInstanceAt(tabType, -1);
    }

    public static RebateHelpFragment newInstanceAt(int tabType, int position) {
        RebateHelpFragment fragment = new RebateHelpFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabType", tabType);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // Without arguments both fields keep 0; if the position key is absent, the fallback here
        // is 0, not -1.
        if (getArguments() != null) {
            tabType = getArguments().getInt("tabType", 0);
            position = getArguments().getInt("position", 0);
        }

        super.onInit(savedInstanceState);

        initActionBar();

        // Must run after the arguments are read, because the tab and scroll choice use tabType and
        // position.
        initViews();

        setTitle(getStr(R.string.fanlibangzhu));
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rebate_help;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }


    /**
     * Binds each RebateProVo to a row that shows its title and description.
     */
    class ProblemListAdapter extends AbsAdapter<RebateProVo> {

        public ProblemListAdapter(Context context, List<RebateProVo> list) {
            super(context, list);
        }

        @Override
        public AbsViewHolder createViewHolder(View view) {
            return new ProblemViewHolder(view);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_rebate_problem_detail_list;
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder viewHolder, RebateProVo vo, int position) {
            if (viewHolder instanceof ProblemViewHolder) {
                ProblemViewHolder vh = (ProblemViewHolder) viewHolder;
                // Hides the separator on the last row only, so the list ends without a trailing
                // line; items is the adapter's current list.
                vh.divider.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
                vh.titleView.setText(vo.getPro_title());
                vh.descView.setText(vo.getPro_description());
            }
        }

        class ProblemViewHolder extends AbsViewHolder {
            private TextView titleView;
            private TextView descView;
            private View divider;

            public ProblemViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.tv_txt1);
                descView = view.findViewById(R.id.tv_txt2);
                divider = view.findViewById(R.id.view_line);
            }
        }
    }


    /**
     * Serves the pre-built page views directly: instantiateItem adds the stored view to the
     * container and returns that view as the page key.
     */
    class ViewPagerAdapter2 extends PagerAdapter {

        private List<View> views;
        private String[] titles;

        public ViewPagerAdapter2(List<View> views, String[] titles) {
            this.views = views;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // An identity check is enough because instantiateItem returns the view itself as the
            // key object.
            return view == o;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the end of the titles array get an empty title instead of an index
            // error.
            if (titles != null && position < titles.length) {
                return titles[position];
            } else {
                return "";
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view; it stays in views and is added again if the page is
            // instantiated again.
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }
    }

}
