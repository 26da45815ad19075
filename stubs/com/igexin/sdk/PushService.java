/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), not served on Maven Central: the base of the
 * app's push service. It does nothing and cannot be bound.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
