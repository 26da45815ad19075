package com.sy277.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sy277.app.config.AppConfig;
import com.sy277.app.config.AppStartup;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Runs the app against a fresh stand-in API server on 127.0.0.1, once App's deferred set-up is done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public abstract class AppTestCase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer();
        // Each test gets a new server on its own URL, and the app's API calls go there.
        AppConfig.apiUrl = server.start();
        // TestApp resets startTime to 0, so a non-zero value means this run's deferred set-up has
        // finished.
        waitUntil(() -> AppStartup.startTime != 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, moving its clock on, until cond holds (10 s of real time at most). */
    protected static void waitUntil(BooleanSupplier cond) {
        // 10 s of real time, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Each round moves the looper clock 100 ms so delayed messages run. The sleep gives
            // background threads, such as network calls, time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        }
    }
}
