package com.sy277.app.stat.event;

import android.util.Log;

/**
 * Stand-in for the app's analytics events (page type + event id [+ position]): the events are
 * only written to the log, nothing is sent anywhere.
 */
public class EventReporter {

    private static final String TAG = "EventReporter";
    /**
     * This is the one shared instance.
     */
    private static final EventReporter INSTANCE = new EventReporter();

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(int type, int eventId) {
        Log.d(TAG, "event " + type + "/" + eventId);
    }

    public void report(int type, int eventId, int position) {
        Log.d(TAG, "event " + type + "/" + eventId + " at " + position);
    }

    /**
     * The output is identical to the three-argument report.
     */
    public void reportWithPosition(int type, int eventId, int position) {
        report(type, eventId, position);
    }
}
