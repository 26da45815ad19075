package com.sy277.app.core.util.helper;

/**
 * Units for {@link FileUtil#getFileSize}.
 */
public enum FileSizeUnit {
    MB(1024L * 1024L);

    final long bytes;

    FileSizeUnit(long bytes) {
        this.bytes = bytes;
    }
}
