package com.sy277.app.core.callback;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes in an activity, by watching how much of the
 * window stays visible.
 */
public class KeyboardHelper {

    /**
     * Callers implement one of the two spellings (onKeyboardShow/onKeyboardHide or
     * onKeyboardShown/onKeyboardHidden); both are called, the other pair does nothing.
     */
    public interface KeyboardListener {
        default void onKeyboardShow(int keyboardHeight) {
        }

        default void onKeyboardHide(int keyboardHeight) {
        }

        default void onKeyboardShown(int keyboardHeight) {
        }

        default void onKeyboardHidden(int keyboardHeight) {
        }
    }

    private final View decorView;
    private KeyboardListener listener;
    private boolean shown;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public KeyboardHelper(Activity activity) {
        decorView = activity.getWindow().getDecorView();
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        listener = keyboardListener;
        if (layoutListener == null) {
            // Only the first call registers the layout listener; later calls just replace the
            // listener. Nothing here removes it, so it lives as long as the decor view.
            layoutListener = this::onLayout;
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    private void onLayout() {
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int total = decorView.getRootView().getHeight();
        // Height hidden below the visible frame. With a root of 2000 px and a visible bottom of
        // 1200, 800 px are hidden; that is over 500, so the keyboard counts as shown.
        int height = total - visible.bottom;
        // More than a quarter of the window hidden means the keyboard is up.
        boolean nowShown = total > 0 && height > total / 4;
        // Only changes are reported. With no listener the state is not updated, so the first
        // layout after a listener is set reports the current state.
        if (nowShown == shown || listener == null) {
            return;
        }
        shown = nowShown;
        if (nowShown) {
            listener.onKeyboardShow(height);
            listener.onKeyboardShown(height);
        } else {
            // Hiding reports 0, not the measured height.
            listener.onKeyboardHide(0);
            listener.onKeyboardHidden(0);
        }
    }
}
