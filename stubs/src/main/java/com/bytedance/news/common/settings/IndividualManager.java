// Stand-in for the news settings SDK's per-app settings manager (com.bytedance.news.common.settings.IndividualManager):
// the settings groups of one settings storage (an SDK's own, e.g. "bytedanceadsdk").
package com.bytedance.news.common.settings;

import java.util.concurrent.ConcurrentHashMap;

public final class IndividualManager {
    private static final ConcurrentHashMap<String, IndividualManager> MANAGERS = new ConcurrentHashMap<>();
    private final String storage;

    private IndividualManager(String storage) {
        this.storage = storage;
    }

    /** The manager of the named storage, made once. */
    public static IndividualManager a(String storage) {
        String key = storage == null ? "" : storage;
        IndividualManager manager = MANAGERS.get(key);
        if (manager == null) {
            MANAGERS.putIfAbsent(key, new IndividualManager(key));
            manager = MANAGERS.get(key);
        }
        return manager;
    }

    public String getStorage() {
        return storage;
    }

    /** The settings group of this storage (its annotation names the storage). */
    public <T> T a(Class<T> cls) {
        return f.a(cls);
    }
}
