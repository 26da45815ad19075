/*
 * Stand-in for tqzhang's StateView LoadManager, not published: wraps a content view in a
 * FrameLayout and shows one registered state view over it, or the content itself.
 */
package com.tqzhang.stateview.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tqzhang.stateview.stateview.BaseStateControl;

import java.util.HashMap;
import java.util.Map;

public class LoadManager {

    private final View target;
    private final FrameLayout loadLayout;
    private final BaseStateControl.OnRefreshListener listener;
    private final Map<Class<? extends BaseStateControl>, BaseStateControl> states = new HashMap<>();

    /**
     * Puts target inside a new FrameLayout (taking target's place in its parent, if it has one)
     * and shows the default state registered with LoadState, if any.
     */
    public LoadManager(View target, BaseStateControl.OnRefreshListener listener) {
        this.target = target;
        this.listener = listener;
        Context context = target.getContext();
        loadLayout = new FrameLayout(context);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            parent.addView(loadLayout, index, params);
        } else if (params != null) {
            loadLayout.setLayoutParams(params);
        }
        loadLayout.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Class<? extends BaseStateControl> defaultState = LoadState.getDefault().getDefaultState();
        if (defaultState != null) {
            showStateView(defaultState);
        }
    }

    /** The wrapping layout; a fragment returns it from onCreateView when target had no parent. */
    public FrameLayout getLoadLayout() {
        return loadLayout;
    }

    /** Shows the view of a state over the content. */
    public void showStateView(Class<? extends BaseStateControl> stateClass) {
        BaseStateControl state = obtain(stateClass);
        View stateView = state.getRootView(loadLayout.getContext());
        for (BaseStateControl other : states.values()) {
            if (other != state) {
                other.getRootView(loadLayout.getContext()).setVisibility(View.GONE);
            }
        }
        if (stateView.getParent() == null) {
            loadLayout.addView(stateView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        stateView.setVisibility(View.VISIBLE);
        target.setVisibility(View.INVISIBLE);
    }

    /** Shows the content and hides every state view. */
    public void showSuccess() {
        for (BaseStateControl state : states.values()) {
            state.getRootView(loadLayout.getContext()).setVisibility(View.GONE);
        }
        target.setVisibility(View.VISIBLE);
    }

    /**
     * Each manager gets its own copy of a state, made through its no-arg constructor. A state not
     * (yet) registered is made the same way: registration runs on App's worker thread.
     */
    private BaseStateControl obtain(Class<? extends BaseStateControl> stateClass) {
        BaseStateControl state = states.get(stateClass);
        if (state == null) {
            try {
                state = stateClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + stateClass, e);
            }
            state.setOnRefreshListener(listener);
            states.put(stateClass, state);
        }
        return state;
    }
}
