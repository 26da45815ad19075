/*
 * Callback the dialog helper runs after a server request succeeds.
 */
package com.sy277.app.core.view.transaction.dialog;

public interface TransactionAction {
    void execute();
}
