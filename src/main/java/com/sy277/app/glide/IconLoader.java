package com.sy277.app.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads game icons (used as IconLoader.INSTANCE.load(url, view), like a Kotlin object).
 */
public final class IconLoader {

    /**
     * This is the one shared instance; the private constructor keeps any other from being made.
     */
    public static final IconLoader INSTANCE = new IconLoader();

    private IconLoader() {
    }

    public void load(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
