/*
 * Formats millisecond times as text with a caller-given SimpleDateFormat pattern in the default
 * locale; formatTime only forwards to formatDate.
 */
package com.sy277.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates from millisecond times.
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static String formatDate(long millis, String pattern) {
        // A new formatter on each call means no formatter instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTime(long millis, String pattern) {
        return formatDate(millis, pattern);
    }
}
