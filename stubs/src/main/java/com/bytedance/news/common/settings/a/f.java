// Stand-in for the news settings SDK's raw settings repository (com.bytedance.news.common.settings.a.f, obfuscated name kept).
package com.bytedance.news.common.settings.a;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/** The latest raw settings delivered for each storage ("" is the app's own). */
public class f {
    private static volatile f instance;
    private final ConcurrentHashMap<String, com.bytedance.news.common.settings.api.f> latest = new ConcurrentHashMap<>();

    private f() {
    }

    public static f a(Context context) {
        if (instance == null) {
            synchronized (f.class) {
                if (instance == null) {
                    instance = new f();
                }
            }
        }
        return instance;
    }

    /** The latest raw settings of the storage, null when none were delivered. */
    public com.bytedance.news.common.settings.api.f a(String storage) {
        return latest.get(storage == null ? "" : storage);
    }

    public void a(String storage, com.bytedance.news.common.settings.api.f raw) {
        if (raw != null) {
            latest.put(storage == null ? "" : storage, raw);
        }
    }
}
