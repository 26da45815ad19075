/*
 * Stores and reads strings as UTF-8 files in one folder, one file per key, named by
 * FileNameUtil.encode of the key. An instance holds only the folder, so every manager for the same
 * folder sees the same entries. put creates the folder when needed, and reading a key with no file
 * returns null.
 */
package com.sy277.app.utils.cache;

import android.content.Context;

import com.sy277.app.core.util.FileNameUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A string cache kept in a folder: one file per key, named by the key's hash.
 */
public class CacheManager {

    private final File dir;

    private CacheManager(File dir) {
        this.dir = dir;
    }

    /** The app's default cache (a folder in the cache directory). */
    public static CacheManager get(Context context) {
        // Each call builds a new manager on the ACache folder inside the app cache directory,
        // which the system may clear.
        return new CacheManager(new File(context.getCacheDir(), "ACache"));
    }

    public static CacheManager getInstance(Context context) {
        return get(context);
    }

    public static CacheManager get(File dir) {
        return new CacheManager(dir);
    }

    public static CacheManager forDir(File dir) {
        return new CacheManager(dir);
    }

    public void put(String key, String value) {
        // The folder is made on first write; a read before that finds no file and returns null.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            // A null value is stored as an empty file and reads back as "", not null; an existing
            // entry is overwritten.
            out.write(value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write is only printed; the caller is not told.
            e.printStackTrace();
        }
    }

    /** The stored text, or null when there is none. */
    public String getAsString(String key) {
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        // The buffer is sized from the file's length; the loop stops at end of stream, so a file
        // that shrank yields only the bytes read.
        byte[] data = new byte[(int) f.length()];
        try (FileInputStream in = new FileInputStream(f)) {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getString(String key) {
        return getAsString(key);
    }

    public boolean remove(String key) {
        // False when the key has no file or it cannot be deleted.
        return file(key).delete();
    }

    private File file(String key) {
        return new File(dir, FileNameUtil.encode(key));
    }
}
