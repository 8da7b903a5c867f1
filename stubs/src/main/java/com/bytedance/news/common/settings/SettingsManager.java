// Stand-in for the settings SDK's (com.bytedance.news.common.settings) SettingsManager: obtain(type) gives the one
// instance of a settings class (made with its no-arg constructor), which reads its values from the app's settings.
package com.bytedance.news.common.settings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SettingsManager {
    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    private SettingsManager() {
    }

    public static <T> T obtain(Class<T> type) {
        Object instance = INSTANCES.get(type);
        if (instance == null) {
            try {
                instance = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("settings type without a no-arg constructor: " + type, e);
            }
            Object raced = INSTANCES.putIfAbsent(type, instance);
            if (raced != null) {
                instance = raced;
            }
        }
        return type.cast(instance);
    }
}
