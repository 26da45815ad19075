/*
 * Crops a bitmap to a centred square, paints it as a disc and, when the width is positive, strokes
 * a ring of the given colour on the disc's edge, all as a Glide transformation. equals, hashCode
 * and updateDiskCacheKey all depend on the same width and colour pair, so Glide reuses a cached
 * result only for a transform with that pair.
 */
package com.sy277.app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation: crops the picture to a circle and draws a coloured ring around it.
 */
public class CircleBorderTransform extends BitmapTransformation {

    private static final String ID = "com.sy277.app.glide.CircleBorderTransform";

    private final int borderWidth;
    private final int borderColor;

    /**
     * @param borderWidth ring width in pixels
     * @param borderColor ring colour (a colour value, not a resource id)
     */
    public CircleBorderTransform(Context context, int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The side is the shorter source side. A 200x100 source gives size 100, x 50 and y 0, so
        // the middle 100x100 square is kept.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap square = Bitmap.createBitmap(toTransform, x, y, size, size);

        // The output is size by size whatever outWidth and outHeight are. It needs an alpha
        // channel so that the area outside the disc can stay transparent.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        float r = size / 2f;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The disc and the ring share a radius of r minus half the width, so the stroke, which is
        // centred on that circle, ends at the bitmap edge. For example, size 100 and width 4 give
        // radius 48 and a ring from 46 to 50.
        canvas.drawCircle(r, r, r - borderWidth / 2f, paint);

        if (borderWidth > 0) {
            Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
            ring.setStyle(Paint.Style.STROKE);
            ring.setStrokeWidth(borderWidth);
            ring.setColor(borderColor);
            canvas.drawCircle(r, r, r - borderWidth / 2f, ring);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CircleBorderTransform)) {
            return false;
        }
        CircleBorderTransform other = (CircleBorderTransform) o;
        return other.borderWidth == borderWidth && other.borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + borderWidth * 17 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Width 4 and colour -1 append "4_-1" after ID, so transforms with other values get
        // separate disk cache entries.
        messageDigest.update((ID + borderWidth + "_" + borderColor).getBytes(StandardCharsets.UTF_8));
    }
}
