// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge): the indexed bridge methods of one class, by JS name.
package com.bytedance.sdk.bridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SubscriberInfo {
    private final Map<String, SubscriberMethod> methods = new ConcurrentHashMap<>();

    public void putSubscriberMethod(String name, SubscriberMethod method) {
        methods.put(name, method);
    }

    public SubscriberMethod getMethod(String name) {
        return methods.get(name);
    }

    public Map<String, SubscriberMethod> getMethods() {
        return methods;
    }
}
