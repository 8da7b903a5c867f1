// Stand-in for the news settings SDK's settings manager (com.bytedance.news.common.settings.f, obfuscated name kept).
package com.bytedance.news.common.settings;

import com.bytedance.news.common.settings.a.SpSettingsStorage;
import com.bytedance.news.common.settings.api.annotation.ISettings;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out settings groups: a(Class) makes the group's generated "$$Impl" once, over the storage
 * its annotation names, and lets it load what is stored; a(storage, raw) delivers new raw
 * settings to every group made so far.
 */
public final class f {
    private static final ConcurrentHashMap<Class<?>, ISettings> GROUPS = new ConcurrentHashMap<>();

    private f() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T a(Class<T> cls) {
        ISettings group = GROUPS.get(cls);
        if (group == null) {
            com.bytedance.news.common.settings.api.annotation.a meta =
                    cls.getAnnotation(com.bytedance.news.common.settings.api.annotation.a.class);
            String storage = meta != null ? meta.b() : "";
            try {
                Class<?> impl = Class.forName(cls.getName() + "$$Impl", true, cls.getClassLoader());
                group = (ISettings) impl.getConstructor(com.bytedance.news.common.settings.api.i.class)
                        .newInstance(new SpSettingsStorage(com.bytedance.news.common.settings.a.a.getContext(), storage));
            } catch (Exception e) {
                throw new IllegalStateException("no settings implementation for " + cls.getName(), e);
            }
            ISettings prev = GROUPS.putIfAbsent(cls, group);
            if (prev != null) {
                group = prev;
            } else {
                group.updateSettings(null);
            }
        }
        return (T) group;
    }

    /** New raw settings for a storage: kept as the latest, and handed to each group made so far. */
    public static void a(String storage, com.bytedance.news.common.settings.api.f raw) {
        com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a.getContext()).a(storage, raw);
        for (ISettings group : GROUPS.values()) {
            group.updateSettings(raw);
        }
    }
}
