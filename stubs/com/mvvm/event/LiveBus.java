/*
 * Stand-in for the unpublished "com.mvvm" MVVM framework's LiveBus: an event bus of LiveData
 * keyed by any object (optionally plus a tag). An observer only receives values posted after
 * it subscribed, so an old event never reaches a new page.
 */
package com.mvvm.event;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.ConcurrentHashMap;

public class LiveBus {

    private static final LiveBus INSTANCE = new LiveBus();

    private final ConcurrentHashMap<Object, BusData<Object>> bus = new ConcurrentHashMap<>();

    public static LiveBus getDefault() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> subscribe(Object eventKey) {
        return (MutableLiveData<T>) bus.computeIfAbsent(eventKey, k -> new BusData<>());
    }

    public <T> MutableLiveData<T> subscribe(Object eventKey, String tag) {
        return subscribe(eventKey + tag);
    }

    /** Delivers value to the observers of eventKey, from any thread. */
    public void postEvent(Object eventKey, Object value) {
        MutableLiveData<Object> data = subscribe(eventKey);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }

    public void postEvent(Object eventKey, String tag, Object value) {
        postEvent(eventKey + tag, value);
    }

    /** LiveData whose observers skip the value it held when they subscribed. */
    private static class BusData<T> extends MutableLiveData<T> {
        private int version;

        @Override
        public void setValue(T value) {
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            final int start = version;
            super.observe(owner, value -> {
                if (version > start) {
                    observer.onChanged(value);
                }
            });
        }
    }
}
