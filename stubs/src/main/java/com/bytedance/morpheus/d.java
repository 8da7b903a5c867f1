// Stand-in for the Morpheus plugin-update SDK's entry (obfuscated name kept): keeps the host's
// network adapter that plugin-config requests go through.
package com.bytedance.morpheus;

import com.bytedance.morpheus.mira.a_2;

public final class d {
    private static volatile a_2 adapter;

    private d() {
    }

    public static void a(a_2 hostAdapter) {
        adapter = hostAdapter;
    }

    public static a_2 a() {
        return adapter;
    }

    private static final java.util.List<com.bytedance.morpheus.a.b> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Adds a listener of plugin events. */
    public static void a(com.bytedance.morpheus.a.b listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** Tells the listeners about a plugin event. */
    public static void a(com.bytedance.morpheus.a.a event) {
        for (com.bytedance.morpheus.a.b l : listeners) {
            l.a(event);
        }
    }
}
