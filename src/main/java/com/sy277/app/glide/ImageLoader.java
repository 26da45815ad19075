/*
 * Starts Glide loads of URLs, local files and drawable resources into ImageViews. A load can take
 * a placeholder that is also shown on error, or be cropped to a circle with a ring through
 * CircleBorderTransform. Every overload builds its request with Glide.with and ends it with into,
 * and the bordered variants all go through loadCircleImage.
 */
package com.sy277.app.glide;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;

/**
 * Picture loading through Glide.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(String url, ImageView imageView) {
        // Takes the context from the view, so callers need not pass one.
        load(imageView.getContext(), url, imageView);
    }

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView, int placeholderRes) {
        withPlaceholder(Glide.with(context).load(url), placeholderRes).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes) {
        withPlaceholder(Glide.with(context).load(url), placeholderRes).into(imageView);
    }

    /**
     * A circle with a ring.
     *
     * @param borderDp ring width in dp
     * @param borderColorRes ring colour resource
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes,
                                 int borderDp, int borderColorRes) {
        loadCircleImage(context, url, imageView, placeholderRes, borderDp, borderColorRes);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView, int placeholderRes,
                                       int borderDp, int borderColorRes) {
        // Converts dp to pixels and truncates the result: 2 dp at density 2.75 is 5.5, so the ring
        // is 5 px wide.
        int width = (int) (borderDp * context.getResources().getDisplayMetrics().density);
        // Resolves the resource id to a colour value, which is what CircleBorderTransform draws
        // with.
        int color = ContextCompat.getColor(context, borderColorRes);
        withPlaceholder(Glide.with(context).load(url), placeholderRes)
                .transform(new CircleBorderTransform(context, width, color))
                .into(imageView);
    }

    public static void loadBorderImage(Context context, String url, ImageView imageView, int placeholderRes,
                                       int borderDp, int borderColorRes) {
        // Draws the same circle with a ring as loadCircleImage.
        loadCircleImage(context, url, imageView, placeholderRes, borderDp, borderColorRes);
    }

    /** A picture file on this device. */
    public static void loadLocalImage(Context context, String path, ImageView imageView) {
        // The path is passed as a File, so the picture is read from this device's storage.
        Glide.with(context).load(new File(path)).into(imageView);
    }

    public static void loadLocalImage(Context context, int drawableRes, ImageView imageView) {
        Glide.with(context).load(drawableRes).into(imageView);
    }

    private static <T> RequestBuilder<T> withPlaceholder(RequestBuilder<T> builder, int placeholderRes) {
        // The same resource serves as the placeholder while loading and as the picture shown when
        // the load fails.
        return builder.placeholder(placeholderRes).error(placeholderRes);
    }
}
