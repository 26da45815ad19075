/*
 * Builds a fresh single-line TextView for the announcement at each position the library's bulletin
 * view asks for. It shows the title in 13 sp dark text and cuts long titles with an ellipsis at
 * the end.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.core.data.model.mainpage.LunBoGongGao;

import java.util.List;

/**
 * One line of text per announcement for the scrolling notice bar.
 */
public class BulletinAdapter extends me.bakumon.library.adapter.BulletinAdapter<LunBoGongGao> {

    public BulletinAdapter(Context context, List<LunBoGongGao> data) {
        super(context, data);
    }

    @Override
    public View getView(int position) {
        // A new view is made per call; none is reused.
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(13f);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
        // 12 dp of side padding turned into pixels: at density 3 it is 36, and the cast drops any
        // fraction, so 12 × 2.625 = 31.5 becomes 31.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, 0, padding, 0);
        textView.setText(mData.get(position).getTitle());
        return textView;
    }
}
