// Stand-in for DynamicPagerIndicator (kcrason), not served on Maven Central: a row of page titles taken
// from the ViewPager's adapter, kept in sync with the pager, with an underline under the selected one.
package com.kcrason.dynamicpagerindicatorlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class DynamicPagerIndicator extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFFFF5400;
    private static final int NORMAL_COLOR = 0xFF333333;

    /** Text size of the other tabs, px. */
    public float mTabNormalTextSize;
    /** Text size of the selected tab, px. */
    public float mTabSelectedTextSize;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ViewPager viewPager;

    public DynamicPagerIndicator(Context context) {
        this(context, null);
    }

    /**
     * Custom XML attributes are ignored here, so tab colors, text sizes and line sizes start
     * fixed; the library reads these from its styled attributes.
     */
    public DynamicPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        mTabNormalTextSize = 14 * scaled;
        mTabSelectedTextSize = 16 * scaled;
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                applyStyles();
            }
        });
        updateIndicator();
    }

    /** updateIndicator(): rebuilds the tabs from the adapter and reapplies the text sizes. */
    public void updateIndicator() {
        if (viewPager == null) return;
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) (8 * density);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            final int index = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        applyStyles();
    }

    private void applyStyles() {
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == current;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? mTabSelectedTextSize : mTabNormalTextSize);
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        invalidate();
    }

    /**
     * The line jumps to the selected tab and ignores scroll offsets, unlike the library, whose
     * indicator moves and stretches as the pager scrolls.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (viewPager == null) return;
        int current = viewPager.getCurrentItem();
        if (current < 0 || current >= getChildCount()) return;
        View tab = getChildAt(current);
        float width = 20 * density;
        float height = 3 * density;
        float left = tab.getLeft() + (tab.getWidth() - width) / 2;
        canvas.drawRect(left, getHeight() - height, left + width, getHeight(), indicatorPaint);
    }
}
