package com.sy277.app.core.util.helper;

import java.io.File;

/**
 * File size and deletion.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** Size of the file in the given unit (0 when it does not exist). */
    public static double getFileSize(File file, FileSizeUnit unit) {
        return file.length() / (double) unit.bytes;
    }

    /** Deletes the file at path; true only if a file was there and is now gone. */
    public static boolean delete(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
