package com.sy277.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Process;

import com.sy277.app.config.AppStartup;

import java.util.Collections;

/**
 * The app as Robolectric runs it: the process list a device has (Robolectric's is empty), so App
 * sets up as in the main process.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // startTime is static, so it is cleared before App sets up again; AppTestCase waits for it
        // to become non-zero.
        AppStartup.startTime = 0;
        ActivityManager.RunningAppProcessInfo main =
                new ActivityManager.RunningAppProcessInfo(getPackageName(), Process.myPid(), null);
        // The single process has this package name and pid, so App sees itself as the main
        // process.
        shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(main));
        super.onCreate();
    }
}
