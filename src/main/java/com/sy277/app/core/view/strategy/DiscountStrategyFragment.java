/*
 * Shows one full-width discount strategy image whose height follows its natural aspect ratio.
 * newInstance marks the fragment as a child, and initView uses that flag to choose between hiding
 * the shared top frame and showing a title. createContentView builds the view tree in code instead
 * of inflating a layout.
 */
package com.sy277.app.core.view.strategy;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.srdz.zdy8.R;
import com.sy277.app.core.util.screen.ScreenUtil;
import com.sy277.app.core.view.SimpleFragment;

/**
 * 享折扣策略
 */
public class DiscountStrategyFragment extends SimpleFragment {

    /**
     * Always stores isChild=true, so fragments made here take the branch in initView that hides
     * the top frame.
     */
    public static DiscountStrategyFragment newInstance() {
        DiscountStrategyFragment fragment=new DiscountStrategyFragment();
        Bundle bundle=new Bundle();
        bundle.putBoolean("isChild",true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Without the argument the flag is false and a title is shown; getArguments() must be
        // non-null here.
        if(getArguments().getBoolean("isChild",false)){
            findViewById(R.id.simple_frame_top).setVisibility(View.GONE);
        }else{
            setTitleText(getStr(R.string.shengqiangonglue));
        }
    }

    @Override
    protected View createContentView() {
        FrameLayout contentLayout=new FrameLayout(_mActivity);
        // -1 is MATCH_PARENT, so the container fills its parent in both directions.
        FrameLayout.LayoutParams lparams=new FrameLayout.LayoutParams(-1,-1);
        contentLayout.setLayoutParams(lparams);
        ImageView img_discount_play=new ImageView(_mActivity);
        Drawable drawable= _mActivity.getResources().getDrawable(R.mipmap.img_discount_strategy);
        int intrinsicWidth=drawable.getIntrinsicWidth();
        int intrinsicHeight=drawable.getIntrinsicHeight();
        int mWidth= ScreenUtil.getScreenWidth(_mActivity);
        // Scales the height by the same factor as the width, e.g. a 750x1500 image on a 1080-pixel
        // screen gives 1500*1080/750 = 2160.
        int mHeight=intrinsicHeight*mWidth/intrinsicWidth;
        FrameLayout.LayoutParams imgLayoutParams = new FrameLayout.LayoutParams(mWidth, mHeight);
        img_discount_play.setLayoutParams(imgLayoutParams);
        img_discount_play.setImageResource(R.mipmap.img_discount_strategy);
        contentLayout.addView(img_discount_play);
        return contentLayout;
    }

}
