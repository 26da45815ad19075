/*
 * Shows a list of lines as TextView children of a ViewFlipper, one at a time, sliding to the next
 * every 3 s. setDatas rebuilds the children using textSizeSp and textColor, and setTextSize and
 * setTextColor also push those values onto the existing children. startViewAnimator starts the
 * flipping only when there are two or more lines, and stopViewAnimator stops it. The constructor
 * sets the slide to vertical, and setHasSetDirection can switch it.
 */
package com.sy277.app.widget.textbanner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * One line of text at a time, flipping to the next line every few seconds.
 */
public class TextBannerView extends ViewFlipper {

    /**
     * How long each line stays before the next (ms), passed to setFlipInterval.
     */
    private static final int INTERVAL_MS = 3000;
    /**
     * Length of each slide (ms). It is shorter than INTERVAL_MS, so a slide ends before the next
     * one starts.
     */
    private static final int ANIM_MS = 500;

    /**
     * Kept so lines that setDatas adds later get the same style as the lines already styled.
     */
    private float textSizeSp = 14;
    private int textColor = 0xFF333333;

    /**
     * Chains to the two-argument constructor so both constructors set the interval and the
     * direction.
     */
    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL_MS);
        setHasSetDirection(true);
    }

    public void setTextSize(int sp) {
        textSizeSp = sp;
        // The cast assumes every child is a TextView, which holds while children are added only by
        // setDatas.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    /** true: lines move up (bottom to top); false: lines move left (right to left). */
    public void setHasSetDirection(boolean vertical) {
        // The deltas are fractions of the line's own size. The vertical in-slide moves from one
        // height below (1) to 0; the horizontal one moves from one width to the right (1) to 0.
        Animation in = vertical
                ? new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0)
                : new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        // The out-slide mirrors the in-slide, moving to -1 (one height up or one width left), so
        // the old line leaves as the new one enters.
        Animation out = vertical
                ? new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1)
                : new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_MS);
        out.setDuration(ANIM_MS);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /** Replaces the lines and starts flipping when there is more than one. */
    public void setDatas(List<CharSequence> datas) {
        // Flipping is stopped before the views are removed, so the flipper does not advance over
        // children that are being removed.
        stopFlipping();
        removeAllViews();
        // Null leaves the banner empty and stopped. An empty list does the same, since no child is
        // added.
        if (datas == null) {
            return;
        }
        for (CharSequence text : datas) {
            TextView tv = new TextView(getContext());
            tv.setText(text);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            tv.setTextColor(textColor);
            tv.setSingleLine(true);
            // With single line and END ellipsis, a line that is too long stays on one row and is
            // cut with an ellipsis.
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Flipping starts only when there are two or more lines; a single line stays still.
        startViewAnimator();
    }

    public void startViewAnimator() {
        // The isFlipping check keeps a flip that is already running from being restarted.
        if (getChildCount() > 1 && !isFlipping()) {
            startFlipping();
        }
    }

    public void stopViewAnimator() {
        if (isFlipping()) {
            stopFlipping();
        }
    }
}
