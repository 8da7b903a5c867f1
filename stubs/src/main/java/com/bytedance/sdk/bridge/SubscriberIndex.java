// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge): a generated index of bridge methods (listed in META-INF/services/com.bytedance.sdk.bridge.SubscriberIndex).
package com.bytedance.sdk.bridge;

import java.util.Map;

public interface SubscriberIndex {
    void getSubscriberInfoMap(Map<Class<?>, SubscriberInfo> container, String methodName);

    void getSubscriberClassMap(Map<String, Class<?>> classContainer);
}
