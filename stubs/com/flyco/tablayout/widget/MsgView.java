// Stand-in for FlycoTabLayout's MsgView (com.flyco.tablayout:FlycoTabLayout_Lib 2.1.2), not served on
// Maven Central: a small rounded badge; setBackgroundColor tints the rounded background.
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MsgView extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        background.setCornerRadius(100 * density);
        background.setColor(0xFFFF5400);
        setBackground(background);
        setGravity(Gravity.CENTER);
        setTextSize(10);
        setTextColor(0xFFFFFFFF);
        int pad = (int) (4 * density);
        setPadding(pad, 0, pad, 0);
    }

    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }
}
