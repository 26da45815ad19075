/*
 * Adds onPending to the pay callbacks, for a result that is not yet confirmed.
 */
package com.sy277.app.core.pay.manager;

import com.sy277.app.core.pay.PayCallback;

public interface PayPendingCallback extends PayCallback {
    void onPending();
}
