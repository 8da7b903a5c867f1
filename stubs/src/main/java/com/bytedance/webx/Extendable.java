// Stand-in for the WebX SDK (com.bytedance.webx.Extendable): what extensions bind to: it keeps the listener stubs
// registered per event and knows the Context of its container.
package com.bytedance.webx;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface Extendable {
    ListenerChain getListenerChain();

    /** The Context of the container. */
    Context getContainerContext();

    /** The stubs of each event, highest priority first (equal priorities in registration order). */
    final class ListenerChain {
        private final Map<String, List<Object[]>> events = new HashMap<>();

        public synchronized void add(String event, AbsListenerStub stub, int priority) {
            List<Object[]> list = events.get(event);
            if (list == null) {
                list = new ArrayList<>();
                events.put(event, list);
            }
            int i = 0;
            while (i < list.size() && (Integer) list.get(i)[1] >= priority) {
                i++;
            }
            list.add(i, new Object[]{stub, priority});
        }

        public synchronized AbsListenerStub first(String event) {
            List<Object[]> list = events.get(event);
            return list == null || list.isEmpty() ? null : (AbsListenerStub) list.get(0)[0];
        }

        public synchronized AbsListenerStub next(String event, AbsListenerStub current) {
            List<Object[]> list = events.get(event);
            if (list == null) {
                return null;
            }
            for (int i = 0; i < list.size() - 1; i++) {
                if (list.get(i)[0] == current) {
                    return (AbsListenerStub) list.get(i + 1)[0];
                }
            }
            return null;
        }
    }
}
