package com.sy277.app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Where Glide keeps its disk cache (Glide's default folder in the app's cache directory).
 */
public final class GlideModuleConfig {

    private GlideModuleConfig() {
    }

    /**
     * This is Glide's own photo cache folder, so it matches where Glide writes.
     */
    public static File getCacheDirectory(Context context) {
        return Glide.getPhotoCacheDir(context);
    }
}
