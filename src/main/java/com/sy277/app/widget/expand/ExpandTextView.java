/*
 * Builds its three rows in code: a bold title, the content text and a clickable toggle. setContent
 * shows the whole text, then a posted check counts its lines; only when there are more than four
 * does it show the toggle and fold the text to four lines ending in an ellipsis. setExpanded
 * switches between the folded and unfolded forms and changes the toggle's label; tapping the
 * toggle flips the stored state.
 */
package com.sy277.app.widget.expand;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title, a text folded to a few lines, and a toggle that unfolds and folds it. The toggle
 * appears only when the text is longer than the folded height.
 */
public class ExpandTextView extends LinearLayout {

    /**
     * Lines shown when folded; text with more lines than this gets the toggle.
     */
    private static final int COLLAPSED_LINES = 4;

    private final TextView titleView;
    private final TextView contentView;
    private final TextView toggleView;
    /**
     * Whether the text is unfolded; it is reset by setContent and flipped by the toggle.
     */
    private boolean expanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;

        titleView = new TextView(context);
        titleView.setText("简介");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(0, 0, 0, (int) (6 * density));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentView.setLineSpacing(3 * density, 1f);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        toggleView = new TextView(context);
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        toggleView.setTextColor(Color.parseColor("#FF8F19"));
        toggleView.setGravity(Gravity.CENTER);
        toggleView.setPadding(0, (int) (6 * density), 0, 0);
        toggleView.setVisibility(GONE);
        // Each tap switches to the opposite of the current state.
        toggleView.setOnClickListener(v -> setExpanded(!expanded));
        addView(toggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    /** Shows the text folded; once laid out, the toggle shows if there is more to see. */
    public void setContent(String content) {
        expanded = false;
        // Unlimited lines let the line count reflect the whole new text, not a fold left by
        // earlier content.
        contentView.setMaxLines(Integer.MAX_VALUE);
        contentView.setEllipsize(null);
        contentView.setText(content == null ? "" : content);
        // Hidden until the posted check finds the text long enough.
        toggleView.setVisibility(GONE);
        // Posted so that getLineCount is read after the new text has been laid out; with four
        // lines or fewer, the toggle stays hidden and the text stays unfolded.
        contentView.post(() -> {
            if (contentView.getLineCount() > COLLAPSED_LINES) {
                toggleView.setVisibility(VISIBLE);
                setExpanded(false);
            }
        });
    }

    /**
     * The toggle label shows what the next tap will do: the collapse label when unfolded, the
     * expand label when folded.
     */
    private void setExpanded(boolean expand) {
        expanded = expand;
        if (expand) {
            contentView.setMaxLines(Integer.MAX_VALUE);
            contentView.setEllipsize(null);
            toggleView.setText("收起 ▲");
        } else {
            contentView.setMaxLines(COLLAPSED_LINES);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
            toggleView.setText("展开 ▼");
        }
    }
}
