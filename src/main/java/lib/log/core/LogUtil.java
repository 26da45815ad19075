package lib.log.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's log: each message goes to every adapter added; with none added nothing is printed. */
public final class LogUtil {

    /**
     * Copy-on-write lets adapters be added while another thread is logging. Each log call walks a
     * snapshot.
     */
    private static final List<ConsoleLogger> adapters = new CopyOnWriteArrayList<>();

    private LogUtil() {
    }

    public static void addLogAdapter(ConsoleLogger adapter) {
        adapters.add(adapter);
    }

    /** priority is an android.util.Log level. */
    public static void log(int priority, String tag, String message) {
        // An adapter added twice prints every message twice; nothing removes duplicates.
        for (ConsoleLogger adapter : adapters) {
            adapter.log(priority, tag, message);
        }
    }
}
