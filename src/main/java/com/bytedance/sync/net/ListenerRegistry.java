/*
 * Holds registered listeners; add and remove both lock on the registry itself, so concurrent
 * registration calls don't corrupt the list.
 */
package com.bytedance.sync.net;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {
    private List<Listener> listeners = new ArrayList<>();

    public void addListener(Listener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        synchronized (this) {
            listeners.remove(listener);
        }
    }

    /**
     * Declares no methods, so it serves only as a marker type.
     */
    public interface Listener {

    }
}
