package com.sy277.app.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * A dialog showing the caller's view with the given window size and gravity (e.g.
 * MATCH_PARENT x WRAP_CONTENT at Gravity.BOTTOM for a bottom sheet).
 */
public class CenterDialog extends Dialog {

    public CenterDialog(Context context, View view, int width, int height, int gravity) {
        this(context, view, width, height, gravity, 0);
    }

    /** @param animStyle a window animation style, 0 for the default */
    public CenterDialog(Context context, View view, int width, int height, int gravity, int animStyle) {
        super(context);
        // Must come before setContentView, because Android throws when a window feature is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        Window window = getWindow();
        // If getWindow is null, size, gravity and animation are simply not applied.
        if (window != null) {
            // A transparent background drops the theme's insets, so MATCH_PARENT really fills.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(width, height);
            window.setGravity(gravity);
            // 0 keeps the window's default animation rather than setting style 0.
            if (animStyle != 0) {
                window.setWindowAnimations(animStyle);
            }
        }
    }
}
