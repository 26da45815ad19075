/*
 * Drives the splash screen under Robolectric through its first-run privacy dialog and the
 * hand-over that follows it. Each test builds a fresh SplashActivity into the splash field,
 * usually through agreeToPrivacy, which clicks the dialog's confirm button; nextStarted then peeks
 * at whatever the splash started. The @Before step grants the storage and phone-state permissions
 * so the default path needs no prompt. Single tests reach the other branches by denying those
 * permissions, stopping the server, dropping the active network or trapping System.exit. Consent
 * is checked as a boolean in the default MMKV store.
 */
package com.sy277.app.core.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.srdz.zdy8.R;
import com.sy277.app.AppTestCase;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.main.MainActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

public class SplashActivityTest extends AppTestCase {

    /**
     * Set by agreeToPrivacy, or by the test itself, before nextStarted or any assertion reads it.
     */
    private SplashActivity splash;

    @Before
    public void grantPermissions() {
        // Runs before each test, so the splash sees all three permissions granted unless a test
        // denies them again, as oneGrantStartsMainActivityOnce does.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    private Intent nextStarted() {
        // peekNextStartedActivity leaves the intent queued, so waitUntil can poll this repeatedly
        // and a later assertion still reads the same intent; it is null until something has been
        // started.
        return shadowOf(splash).peekNextStartedActivity();
    }

    private void agreeToPrivacy() {
        // Builds and runs the splash, expects the privacy dialog to be the latest dialog and
        // showing, then confirms it; the MainActivity hand-over comes later, so callers wait for
        // it.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.tvBtnSure).performClick();
    }

    @Test
    public void consentLeadsToMainActivityAndIsRemembered() {
        agreeToPrivacy();
        waitUntil(() -> nextStarted() != null);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The key is read with a false default, so a missing entry fails just as an unstored
        // consent would.
        assertTrue(MMKV.defaultMMKV().decodeBool("APP_FIRST_USER_PRIVACY_POLICY", false));

        // The next start skips the dialog.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog latest = ShadowDialog.getLatestDialog();
        // Passes when no dialog exists, the latest is not showing, or it is another dialog without
        // the confirm button; a second privacy dialog fails all three.
        assertTrue(latest == null || !latest.isShowing() || latest.findViewById(R.id.tvBtnSure) == null);
        again.finish();
    }

    @Test
    public void oneGrantStartsMainActivityOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Denied permissions make the splash prompt; the test answers that prompt once and counts
        // MainActivity starts, proving the answer and the timeout do not both launch it.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Without splash data only the timeout hands over, at the same moment for every entry made.
        server.stop();
        agreeToPrivacy();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(splash).getLastRequestedPermission();
        // Robolectric records the permission request as a started activity with this action;
        // getNextStartedActivity consumes it, so the loop below sees only later intents.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(ask.requestedPermissions);
        // The system's answer to the one prompt: every permission PERMISSION_GRANTED (0).
        splash.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
        waitUntil(() -> nextStarted() != null);
        int mains = 0;
        // Drains every remaining started intent; one MainActivity from the grant path plus one
        // from the timeout would give 2 and fail.
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            if (MainActivity.class.getName().equals(next.getComponent().getClassName())) mains++;
        }
        assertEquals(1, mains);
    }

    @Test
    public void privacyLinkOpensTheLocalPolicyPage() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        android.widget.TextView text = privacy.findViewById(R.id.qmuiTouchFixTv);
        android.text.Spanned spanned = (android.text.Spanned) text.getText();
        com.qmuiteam.qmui.span.QMUITouchableSpan[] spans =
                spanned.getSpans(0, spanned.length(), com.qmuiteam.qmui.span.QMUITouchableSpan.class);
        // Finds the touchable span that begins where the splash4 string starts and clicks it, as a
        // tap on that link would; indexOf gives -1 when the string is absent, and then no span is
        // clicked.
        int start = spanned.toString().indexOf(splash.getString(R.string.splash4));
        for (com.qmuiteam.qmui.span.QMUITouchableSpan span : spans) {
            if (spanned.getSpanStart(span) == start) span.onSpanClick(text);
        }
        Intent browser = nextStarted();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The policy page is passed to BrowserActivity as the assetsFile extra.
        assertEquals("policy.html", browser.getStringExtra("assetsFile"));
    }

    @Test
    public void exitEndsTheApp() {
        // The current manager is restored in finally, so later tests run without this exit trap.
        SecurityManager before = System.getSecurityManager();
        int[] status = {-1};
        // Turns System.exit into a SecurityException that records the code; checkPermission is
        // overridden empty, so every other check passes while this manager is installed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ShadowDialog.getLatestDialog().findViewById(R.id.tvBtnExit).performClick();
        } catch (SecurityException expected) {
            // System.exit was called.
        } finally {
            System.setSecurityManager(before);
        }
        // status stays -1 unless exit was called, so 0 proves exit(0) ran.
        assertEquals(0, status[0]);
        assertTrue(splash.isFinishing());
        // Exiting must leave consent unrecorded.
        assertFalse(MMKV.defaultMMKV().decodeBool("APP_FIRST_USER_PRIVACY_POLICY", false));
    }

    @Test
    public void noNetworkShowsTheMessageAndFinishes() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        agreeToPrivacy();
        // The splash finishes on its own after the network toast and starts nothing.
        waitUntil(() -> splash.isFinishing());
        assertEquals(splash.getString(R.string.wangluobuwendingqingshaohouzaishi), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void failedSplashDataStillReachesMainAfterTheTimeout() {
        // With the server stopped the splash data request fails, yet MainActivity is still
        // expected once the timeout runs.
        server.stop();
        agreeToPrivacy();
        waitUntil(() -> nextStarted() != null);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
