/*
 * Stand-in for tqzhang's StateView LoadState, not published: the app-wide list of registered state
 * controls and the default one. LoadState.Builder: register, setDefaultCallback, build (makes the
 * setup current).
 */
package com.tqzhang.stateview.core;

import com.tqzhang.stateview.stateview.BaseStateControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoadState {

    private static volatile LoadState current = new LoadState(new ArrayList<>(), null);

    private final List<BaseStateControl> states;
    private final Class<? extends BaseStateControl> defaultState;

    private LoadState(List<BaseStateControl> states, Class<? extends BaseStateControl> defaultState) {
        this.states = Collections.unmodifiableList(new ArrayList<>(states));
        this.defaultState = defaultState;
    }

    public static LoadState getDefault() {
        return current;
    }

    public List<BaseStateControl> getStates() {
        return states;
    }

    public Class<? extends BaseStateControl> getDefaultState() {
        return defaultState;
    }

    /** LoadState.Builder. */
    public static class Builder {
        private final List<BaseStateControl> states = new ArrayList<>();
        private Class<? extends BaseStateControl> defaultState;

        /** register */
        public Builder register(BaseStateControl state) {
            states.add(state);
            return this;
        }

        /** setDefaultCallback */
        public Builder setDefaultCallback(Class<? extends BaseStateControl> state) {
            defaultState = state;
            return this;
        }

        /** build: this setup becomes the app-wide one. */
        public void build() {
            current = new LoadState(states, defaultState);
        }
    }
}
