package com.sy277.app.core.util;

import android.content.Context;

/**
 * Resource ids looked up by type and name in the app's package.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** @return the id, or 0 when there is no such resource */
    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
