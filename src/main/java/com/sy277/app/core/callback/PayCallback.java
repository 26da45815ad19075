package com.sy277.app.core.callback;

import com.sy277.app.core.pay.manager.PayPendingCallback;

/**
 * Result of a native payment (onSuccess, onFailure, onCancel); a pending result is ignored
 * unless overridden.
 */
public interface PayCallback extends PayPendingCallback {

    /**
     * Empty by default, so implementers need only the three result methods.
     */
    @Override
    default void onPending() {
    }
}
