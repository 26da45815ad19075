/*
 * Keeps a synchronized list of open activities in opening order, without duplicates, and finishes
 * them newest first on exit.
 */
package com.sy277.app.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities now open, so the app can close them all on exit.
 */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        // Adding an activity twice keeps a single entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity, newest first. */
    public synchronized void exitApp() {
        // The list is copied and cleared before finishing, so the loop walks a snapshot, and
        // removeActivity calls made while activities close find nothing left.
        List<Activity> open = new ArrayList<>(activities);
        activities.clear();
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity activity = open.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
