/*
 * Keeps a set of registered trimmables and trims every one of them on request, but only when the
 * enableMemoryTrim flag in the image settings is on. Register and unregister ignore null. The
 * backing HashSet stores a duplicate registration once.
 */
package com.ss.android.image;

import com.bytedance.article.common.settings.ImageSettings;
import com.bytedance.common.utility.Logger;
import com.bytedance.news.common.settings.SettingsManager;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

import java.util.HashSet;
import java.util.Set;

/**
 * 保存已注册的MemoryTrimmable，按需统一执行trim
 */

public class FrescoMemoryTrimmableRegistry implements MemoryTrimmableRegistry {

    /**
     * Created lazily by getInstance; the method is synchronized as well as double-checked.
     */
    private static volatile FrescoMemoryTrimmableRegistry sInstance;

    public static synchronized FrescoMemoryTrimmableRegistry getInstance() {
        if (sInstance == null) {
            synchronized (FrescoMemoryTrimmableRegistry.class) {
                if (sInstance == null) {
                    sInstance = new FrescoMemoryTrimmableRegistry();
                }
            }
        }
        return sInstance;
    }

    private Set<MemoryTrimmable> memoryTrimmableSet = new HashSet<>();
    private Object mutex = new Object();

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        if (trimmable != null) {
            synchronized (mutex) {
                Logger.d( "FrescoMemoryTrimmableRegistry : registerMemoryTrimmable");
                memoryTrimmableSet.add(trimmable);
            }
        }
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        if (trimmable != null) {
            synchronized (mutex) {
                Logger.d( "FrescoMemoryTrimmableRegistry : unregisterMemoryTrimmable");
                memoryTrimmableSet.remove(trimmable);
            }
        }
    }

    /**
     * 开关打开时，对所有已注册的MemoryTrimmable执行trim
     */
    public void trimMemory(MemoryTrimType trimType) {
        // Read on every call, so toggling the setting takes effect without re-registering.
        boolean enableMemoryTrim = SettingsManager.obtain(ImageSettings.class).getTTFrescoConfig().enableMemoryTrim;
        if (enableMemoryTrim) {
            // Holding mutex for the whole loop makes registration from other threads wait until
            // trimming ends.
            synchronized (mutex) {
                Logger.d( "FrescoMemoryTrimmableRegistry : before onTrimMemory");
                for (MemoryTrimmable trimmable : memoryTrimmableSet) {
                    trimmable.trim(trimType);
                }
                Logger.d( "FrescoMemoryTrimmableRegistry : after onTrimMemory");
            }
        }
    }


}
