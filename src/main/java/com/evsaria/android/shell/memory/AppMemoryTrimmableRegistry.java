package com.evsaria.android.shell.memory;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's one registry of memory caches that can shrink (Fresco's caches register here through
 * the image pipeline config); the Application trims them all when the system asks for memory.
 */
public class AppMemoryTrimmableRegistry implements MemoryTrimmableRegistry {
    private static final AppMemoryTrimmableRegistry INSTANCE = new AppMemoryTrimmableRegistry();

    private final CopyOnWriteArrayList<MemoryTrimmable> trimmables = new CopyOnWriteArrayList<>();

    public static AppMemoryTrimmableRegistry getInstance() {
        return INSTANCE;
    }

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        if (trimmable != null) {
            trimmables.addIfAbsent(trimmable);
        }
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        trimmables.remove(trimmable);
    }

    public Iterator<MemoryTrimmable> getTrimmables() {
        List<MemoryTrimmable> copy = new ArrayList<>(trimmables);
        return copy.iterator();
    }

    public void trim(MemoryTrimType type) {
        for (MemoryTrimmable trimmable : trimmables) {
            trimmable.trim(type);
        }
    }
}
