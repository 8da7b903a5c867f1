// Stand-in for the news settings SDK's per-app settings manager (com.bytedance.news.common.settings.IndividualManager):
// the settings groups of one settings storage (an SDK's own, e.g. "bytedanceadsdk").
package com.bytedance.news.common.settings;

import java.util.concurrent.ConcurrentHashMap;

public final class IndividualManager {
    private static final ConcurrentHashMap<String, IndividualManager> MANAGERS = new ConcurrentHashMap<>();
    private final String storage;
    private volatile b_2 configProvider;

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

    /** Registers the provider of this storage's config (request service, executor). */
    public void a(b_2 provider) {
        configProvider = provider;
    }

    /**
     * Fetches this storage's settings with the registered request service, on the config's
     * executor when it has one; a successful answer is delivered to the settings groups.
     */
    public void a(boolean notifyChange) {
        b_2 provider = configProvider;
        if (provider == null) {
            return;
        }
        final c config = provider.a();
        if (config == null || config.requestService == null) {
            return;
        }
        Runnable fetch = () -> {
            com.bytedance.news.common.settings.api.d result = config.requestService.e();
            if (result != null && result.a && result.b != null) {
                f.a(storage, result.b);
            }
        };
        if (config.executor != null) {
            config.executor.execute(fetch);
        } else {
            fetch.run();
        }
    }

    /** The settings group of this storage (its annotation names the storage). */
    public <T> T a(Class<T> cls) {
        return f.a(cls);
    }
}
