package com.sy277.app.core.util.display;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
