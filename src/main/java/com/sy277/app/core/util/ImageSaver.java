package com.sy277.app.core.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves bitmaps to files and tells the media scanner about them.
 */
public final class ImageSaver {

    private ImageSaver() {
    }

    /**
     * Writes the bitmap to dir/fileName (PNG when the name ends with .png, else JPEG).
     *
     * @return the file's path, or null when it could not be written
     */
    public static String saveBitmap(Bitmap bitmap, String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, fileName);
        boolean png = fileName.toLowerCase().endsWith(".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Lets the gallery pick up the saved file. */
    public static void notifyGallery(Activity activity, String path, String fileName) {
        String mime = fileName != null && fileName.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
        MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{path}, new String[]{mime}, null);
    }
}
