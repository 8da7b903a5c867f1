// Stand-in for the news settings SDK's exposure manager (com.bytedance.news.common.settings.api.b.a, obfuscated name kept).
package com.bytedance.news.common.settings.api.b;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Records which settings were read (exposed) and holds the one-storage switch for app settings. */
public class a {
    private static volatile a instance;
    private final Set<String> exposed = Collections.synchronizedSet(new HashSet<>());
    private volatile boolean useOneSpForAppSettings;

    private a() {
    }

    public static a a(Context context) {
        if (instance == null) {
            synchronized (a.class) {
                if (instance == null) {
                    instance = new a();
                }
            }
        }
        return instance;
    }

    /** Marks a setting as read. */
    public void a(String key) {
        if (key != null) {
            exposed.add(key);
        }
    }

    /** Whether the setting was read since start. */
    public boolean b(String key) {
        return exposed.contains(key);
    }

    /** Whether app settings are kept in one storage (off unless turned on). */
    public boolean c() {
        return useOneSpForAppSettings;
    }

    public void a(boolean enabled) {
        useOneSpForAppSettings = enabled;
    }
}
