/*
 * Stand-in for tqzhang's StateView (com.tqzhang.stateview), not published: the base of a screen
 * state (loading, error, no network ...) that LoadManager lays over a content view.
 */
package com.tqzhang.stateview.stateview;

import android.content.Context;
import android.view.View;

public abstract class BaseStateControl {

    /** Called when the user asks a state view to reload (e.g. taps "retry"). */
    public interface OnRefreshListener {
        void onRefresh(View v);
    }

    private View rootView;
    private OnRefreshListener onRefreshListener;

    /** Builds this state's view. */
    protected abstract View onCreateView(Context context);

    /** The view of this state, built once. */
    public View getRootView(Context context) {
        if (rootView == null) {
            rootView = onCreateView(context);
        }
        return rootView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /** Subclasses call this from their retry click. */
    protected void refresh(View v) {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(v);
        }
    }
}
