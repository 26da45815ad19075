/*
 * Builds QR code bitmaps with ZXing and can stamp the rounded launcher icon in their centre.
 * createQrCodeWithLogo turns the text into black and white pixels and crops the white margin down
 * to 6 px. With addLogo, it rounds a copy of the icon through roundCorners and toRoundedBitmap,
 * then overlayBitmap draws it centred at a quarter of the code's width. All methods are static and
 * keep no state.
 */
package com.sy277.app.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import com.srdz.zdy8.R;
import com.sy277.app.core.util.display.DensityUtil;

import java.util.Hashtable;

public class QrCodeUtil {


    /**
     * Draws bg, then fg shrunk and centred over it, into a new bitmap. A null or zero-sized bg
     * gives null, a null or zero-sized fg gives bg itself, and an exception while drawing gives
     * null because bmp is set only after all drawing.
     */
    private static Bitmap overlayBitmap(Bitmap bg, Bitmap fg) {
        if (bg == null) {
            return null;
        } else if (fg == null) {
            return bg;
        }
        int bgWidth = bg.getWidth();
        int bgHeight = bg.getHeight();
        int fgWidth = fg.getWidth();
        int fgHeight = fg.getHeight();
        if (bgWidth == 0 || bgHeight == 0) {
            return null;
        }
        if (fgWidth == 0 || fgHeight == 0) {
            return bg;
        }
        // This factor makes fg a quarter of bg's width and is also applied to height. For example,
        // bg 300 px and fg 144 px give f = 75 / 144 ≈ 0.52, so fg ends up about 75 px wide.
        float f = ((1.0f * bgWidth) / 4.0f) / fgWidth;
        Bitmap newbmp = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Bitmap bmp = null;
        try {
            Canvas cv = new Canvas(newbmp);
            cv.drawBitmap(bg, 0, 0, null);
            // Scaling about bg's centre keeps fg, which is placed centred in unscaled coordinates,
            // still centred after it shrinks.
            cv.scale(f, f, bgWidth / 2, bgHeight / 2);
            cv.drawBitmap(fg, (bgWidth - fgWidth) / 2, (bgHeight - fgHeight) / 2, null);
            cv.save();
            cv.restore();
            bmp = newbmp;
        } catch (Exception e) {
            e.getStackTrace();
        }
        return bmp;
    }

    public static Bitmap createQrCode(Context context, String string, int width, int height) {
        return createQrCodeWithLogo(context, string, width, height, false);
    }

    /**
     * Returns null for a null or empty string or on WriterException. A width or height of zero or
     * below falls back to 144 dp. The icon is added only when addLogo is true and the margin crop
     * below happens.
     */
    public static Bitmap createQrCodeWithLogo(Context context, String string, int width, int height, boolean addLogo) {
        try {
            if (string == null || "".equals(string) || string.length() < 1) {
                return null;
            }

            if (width <= 0)
                width = DensityUtil.dp2px(context, 144.0F);
            if (height <= 0)
                height = DensityUtil.dp2px(context, 144.0F);

            // 将字符串转换成二维码
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            com.google.zxing.common.BitMatrix bitMatrix = new com.google.zxing.qrcode.QRCodeWriter().encode(string, BarcodeFormat.QR_CODE, width, height, hst);
            int[] pixels = new int[width * height];
            //黑白处理
            int bx = 0;
            int by = 0;
            boolean flag = false;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                        // This is the first dark pixel in row-by-row order; its x and y are taken
                        // as the widths of the left and top white margins.
                        if (!flag) {
                            bx = x;
                            by = y;
                            flag = true;
                        }
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }

                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            int offset = 6;
            // Keeps 6 px of margin and trims the right and bottom by the same amount as the left
            // and top. For example, a 300x300 code whose first dark pixel is at (20, 20) gives x1
            // = y1 = 14 and a 272x272 crop starting at (14, 14).
            if (bx > offset) {
                int x1 = bx - offset;
                int y1 = by - offset;
                if (x1 < 0 || y1 < 0) {
                    return bitmap;
                }
                bitmap = Bitmap.createBitmap(bitmap, x1, y1, width - (x1 * 2), height - (y1 * 2));
                Bitmap logo = BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ic_launcher);
                if (addLogo) {
                    logo = roundCorners(logo.copy(Bitmap.Config.ARGB_8888, true));
                    bitmap = overlayBitmap(bitmap, logo);
                }
            }

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Scales src to a width x width square if needed and returns a new bitmap in which src shows
     * only inside a rounded rectangle of corner radius borderWidth; the rest stays transparent.
     */
    public static Bitmap toRoundedBitmap(Bitmap src, int width, int borderWidth) {
        if (src.getWidth() != width || src.getHeight() != width) {
            src = Bitmap.createScaledBitmap(src, width, width, false);
        }

        Bitmap dest = Bitmap.createBitmap(
                src.getWidth(),
                src.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(dest);
        RectF rect = new RectF(0, 0, src.getWidth(), src.getHeight());
        // The source is inset 6 px per side and stretched to fill dest, so src's outer 6 px are
        // dropped; for width 144, pixels 6..138 fill 0..144.
        Rect bordedRect = new Rect(6, 6, src.getWidth() - 6, src.getHeight() - 6);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        //绘制透明背景
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rect, borderWidth, borderWidth, paint);
        // SRC_IN keeps the next drawing only where the white rounded rectangle already has alpha,
        // which cuts the corners off src.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, bordedRect, rect, paint);
        return dest;
    }

    /**
     * Returns src rounded with radius 12 by toRoundedBitmap. It also draws over src itself, so src
     * must be mutable or the Canvas constructor throws; createQrCodeWithLogo passes a mutable
     * copy.
     */
    public static Bitmap roundCorners(Bitmap src) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);  //保证绘制的图形的边缘比较清晰的去锯齿
        paint.setColor(Color.WHITE);

        int width = src.getWidth();
        int height = src.getHeight();
        RectF rectF = new RectF(0, 0, width, height);

        int borderWidth = 12;
        Bitmap roundSrc = toRoundedBitmap(src, width, borderWidth);

        Canvas canvas = new Canvas(src);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, borderWidth, borderWidth, paint);
        canvas.drawBitmap(roundSrc, 0, 0, paint);
        return roundSrc;
    }
}
