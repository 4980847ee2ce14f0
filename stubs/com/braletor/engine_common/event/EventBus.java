// Stand-in for the maker's engine SDK (engine_common): the event bus between the modules.
// fireEvent delivers at once; postEvent delivers later on the main looper.
package com.braletor.engine_common.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    private final Map<Integer, List<EventListener>> listeners = new HashMap<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(int id, EventListener listener) {
        List<EventListener> list = listeners.get(id);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(id, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void fireEvent(int id) {
        fireEvent(id, null);
    }

    public void fireEvent(int id, Object payload) {
        List<EventListener> list;
        synchronized (this) {
            list = listeners.containsKey(id) ? new ArrayList<>(listeners.get(id)) : new ArrayList<EventListener>();
        }
        for (EventListener listener : list) {
            listener.onEvent(id, payload);
        }
    }

    public void postEvent(int id) {
        postEvent(id, null);
    }

    public void postEvent(final int id, final Object payload) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fireEvent(id, payload);
            }
        });
    }
}
