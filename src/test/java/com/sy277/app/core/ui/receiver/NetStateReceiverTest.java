/*
 * Changes connectivity by setting the active network on the ConnectivityManager shadow and
 * broadcasting CONNECTIVITY_ACTION. It checks that MainActivity shows a no-network AlertDialog
 * while offline, hides it when the network returns, and shows the same dialog again when the
 * network drops. It also checks that the dialog's positive button opens the Wi-Fi settings, and
 * that NetStateReceiver.isConnected follows each change.
 */
package com.sy277.app.core.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sy277.app.AppTestCase;
import com.sy277.app.core.view.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class NetStateReceiverTest extends AppTestCase {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    /**
     * idle runs the receiver's work queued on the main looper, so the assertions see its result.
     */
    private void networkChanges(NetworkInfo active) {
        shadowOf(cm).setActiveNetworkInfo(active);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void losingTheNetworkWarnsUntilItIsBack() {
        // Kept from before going offline so the same network can be restored later.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the update dialog is up first, so the getLatestDialog call after the network
        // drops returns the warning and not that dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null); // the update offer

        networkChanges(null);
        // The latest dialog after the broadcast is taken to be the warning.
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("无网络连接", shadowOf(warning).getTitle().toString());
        assertFalse(NetStateReceiver.isConnected());

        networkChanges(wifi);
        assertFalse(warning.isShowing());
        assertTrue(NetStateReceiver.isConnected());

        // Lost again: the same warning, whose "是" opens the Wi-Fi settings.
        networkChanges(null);
        // It is the same dialog object shown again, not a new one.
        assertTrue(warning.isShowing());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the click's work run before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(warning.isShowing());
    }
}
