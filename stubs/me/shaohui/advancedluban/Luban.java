// Stand-in for AdvancedLuban (me.shaohui.advancedluban), not served on Maven Central: shrinks images
// to JPEG files in the cache dir on a background thread; listeners are called on the main thread.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Luban {
    public static final int FIRST_GEAR = 1;
    public static final int THIRD_GEAR = 3;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final File cacheDir;
    private final List<File> files;
    private int gear = THIRD_GEAR;
    private int maxSizeKb;

    private Luban(Context context, List<File> files) {
        this.cacheDir = new File(context.getCacheDir(), "luban");
        this.files = files;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, Collections.singletonList(file));
    }

    public static Luban compress(Context context, List<File> files) {
        return new Luban(context, new ArrayList<>(files));
    }

    /** putGear: the image is halved until its longer side is at most 1280 px (FIRST_GEAR) or 1920 px. */
    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    /** setMaxSize in KB; the JPEG quality is lowered until the file fits (0 = no limit). */
    public Luban setMaxSize(int maxSizeKb) {
        this.maxSizeKb = maxSizeKb;
        return this;
    }

    public void launch(OnCompressListener listener) {
        listener.onStart();
        run(() -> {
            File out = compressOne(files.get(0), 0);
            return () -> listener.onSuccess(out);
        }, listener::onError);
    }

    public void launch(OnMultiCompressListener listener) {
        listener.onStart();
        run(() -> {
            List<File> out = new ArrayList<>();
            for (int k = 0; k < files.size(); k++) {
                out.add(compressOne(files.get(k), k));
            }
            return () -> listener.onSuccess(out);
        }, listener::onError);
    }

    private interface Work {
        Runnable call() throws Exception;
    }

    private interface ErrorSink {
        void onError(Throwable e);
    }

    private static void run(Work work, ErrorSink errors) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                main.post(work.call());
            } catch (Throwable t) {
                main.post(() -> errors.onError(t));
            }
        });
    }

    private File compressOne(File source, int index) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + source);
        }
        int maxSide = gear == FIRST_GEAR ? 1280 : 1920;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (longer / sample > maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (maxSizeKb > 0 && bytes.size() > maxSizeKb * 1024 && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create " + cacheDir);
        }
        File out = new File(cacheDir, System.currentTimeMillis() + "_" + index + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bytes.writeTo(fos);
        }
        return out;
    }
}
