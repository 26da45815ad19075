/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), not served on Maven Central: the base of the
 * service that receives push events. No events are ever delivered here.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GTIntentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
