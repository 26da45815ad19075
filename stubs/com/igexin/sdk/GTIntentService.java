/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), not served on Maven Central: the base of the
 * service that receives push events. Nothing connects to a push server, so the SDK's callbacks
 * below are only called by whoever delivers a message (a test, as the SDK would).
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A pass-through message with the app's own payload. */
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
    }
}
