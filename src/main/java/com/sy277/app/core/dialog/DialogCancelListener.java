/*
 * Has a single abstract method, so a lambda can implement onCancel, which takes no arguments.
 */
package com.sy277.app.core.dialog;

public interface DialogCancelListener {
    void onCancel();
}
