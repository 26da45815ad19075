/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), not served on Maven Central. A plain
 * stand-in: no push service is started and no connection is made.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushService) {
    }

    public void registerPushIntentService(Context context, Class<?> intentService) {
    }

    public void setPrivacyPolicyStrategy(Context context, boolean accepted) {
    }
}
