/*
 * Tracks network connectivity in a static flag and announces changes. One lazily created receiver
 * is registered on the application context for the platform connectivity action and a custom
 * action; each matching broadcast re-checks the network, sets connected, and posts ResultEvent
 * 10002 on loss or 10001 on connection. isConnected reflects live state only after register has
 * been called.
 */
package com.sy277.app.core.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.sy277.app.core.event.ResultEvent;
import com.sy277.app.core.util.Logger;
import com.sy277.app.core.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

public class NetStateReceiver extends BroadcastReceiver {

    /**
     * Starts true, so isConnected reports connected until a broadcast says otherwise.
     */
    private static boolean connected = true;
    private static BroadcastReceiver instance;

    private static BroadcastReceiver getInstance() {
        if (instance == null) {
            synchronized (NetStateReceiver.class) {
                if (instance == null) instance = new NetStateReceiver();
            }
        }
        return instance;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zqhy.app.core.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registering on the application context ties the receiver to the process rather than to
        // any one activity.
        context.getApplicationContext().registerReceiver(getInstance(), intentFilter);
    }

    public static void unregister(Context context) {
        if (instance != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; here it is only logged, so a second unregister call does no harm.
            try {
                context.getApplicationContext().unregisterReceiver(instance);
            } catch (Exception e) {
                Logger.error("NetStateReceiver", e.getMessage());
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Whichever instance the system delivers to becomes the one unregister will remove.
        instance = this;
        if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION) ||
                intent.getAction().equalsIgnoreCase("com.zqhy.app.core.net.conn.CONNECTIVITY_CHANGE")
        ) {
            if (!NetworkUtils.isNetworkConnected(context)) {
                Logger.info("NetStateReceiver", "<--- network disconnected --->");
                connected = false;
                EventBus.getDefault().post(new ResultEvent<>(10002));
            } else {
                Logger.info("NetStateReceiver", "<--- network connected --->");
                connected = true;
                // The stored network state is refreshed before the event is posted, so subscribers
                // see the new state.
                NetworkUtils.updateNetworkState(context);
                EventBus.getDefault().post(new ResultEvent<>(10001));
            }
        }
    }

}
