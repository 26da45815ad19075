/*
 * Stand-in for tqzhang's StateView LoadState (obfuscated b_2), not published: the app-wide list of
 * registered state controls and the default one. b_2.a is its Builder: d = register,
 * e = setDefaultCallback, a = build (makes the setup current).
 */
package com.tqzhang.stateview.core;

import com.tqzhang.stateview.stateview.BaseStateControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class b_2 {

    private static volatile b_2 current = new b_2(new ArrayList<>(), null);

    private final List<BaseStateControl> states;
    private final Class<? extends BaseStateControl> defaultState;

    private b_2(List<BaseStateControl> states, Class<? extends BaseStateControl> defaultState) {
        this.states = Collections.unmodifiableList(new ArrayList<>(states));
        this.defaultState = defaultState;
    }

    public static b_2 getDefault() {
        return current;
    }

    public List<BaseStateControl> getStates() {
        return states;
    }

    public Class<? extends BaseStateControl> getDefaultState() {
        return defaultState;
    }

    /** LoadState.Builder. */
    public static class a {
        private final List<BaseStateControl> states = new ArrayList<>();
        private Class<? extends BaseStateControl> defaultState;

        /** register */
        public a d(BaseStateControl state) {
            states.add(state);
            return this;
        }

        /** setDefaultCallback */
        public a e(Class<? extends BaseStateControl> state) {
            defaultState = state;
            return this;
        }

        /** build: this setup becomes the app-wide one. */
        public void a() {
            current = new b_2(states, defaultState);
        }
    }
}
