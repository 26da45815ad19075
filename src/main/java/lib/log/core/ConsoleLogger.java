package lib.log.core;

import android.util.Log;

/** A log adapter that prints to the Android log. */
public class ConsoleLogger {

    public void log(int priority, String tag, String message) {
        // String.valueOf turns a null message into the text "null".
        Log.println(priority, tag, String.valueOf(message));
    }
}
