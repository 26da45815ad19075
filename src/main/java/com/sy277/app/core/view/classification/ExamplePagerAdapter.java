/*
 * Shows one page per title string, each a centered black TextView holding its title. The title
 * list drives the page count, the page titles and the position lookup. getItemPosition finds a
 * page again by its text, so after the list changes and notifyDataSetChanged runs, pages whose
 * title is still listed move to that index and the rest are removed.
 */
package com.sy277.app.core.view.classification;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ExamplePagerAdapter extends PagerAdapter {

    private List<String> titles;


    public ExamplePagerAdapter(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView view = new TextView(container.getContext());
        view.setText(titles.get(position));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setTextSize(24f);
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // 按标题查找位置，找不到时返回 POSITION_NONE
        TextView view = (TextView) object;
        String text = view.getText().toString();
        // indexOf returns the first match, so with duplicate titles such as ["A","B","A"] the page
        // at position 2 reports position 0.
        int index = titles.indexOf(text);
        if (index >= 0) {
            return index;
        }
        return POSITION_NONE;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the TextView itself as the page key.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
