// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the objects a container hands to its parts
// (Context, Uri, the container, dependencies), each held strongly or weakly and found by class.
package com.bytedance.ies.bullet.core.model.context;

import com.bytedance.ies.bullet.service.context.IContextProviderFactory;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class ContextProviderFactory implements IContextProviderFactory {
    private final Map<Class<?>, Object> holders = new LinkedHashMap<>();

    @Override
    public synchronized <T> T provideInstance(Class<T> clazz) {
        Object held = holders.get(clazz);
        if (held instanceof WeakReference) {
            held = ((WeakReference<?>) held).get();
        }
        return clazz.isInstance(held) ? clazz.cast(held) : null;
    }

    @Override
    public synchronized <T> void registerHolder(Class<T> clazz, T instance) {
        if (instance == null) {
            holders.remove(clazz);
        } else {
            holders.put(clazz, instance);
        }
    }

    @Override
    public synchronized <T> void registerWeakHolder(Class<T> clazz, T instance) {
        if (instance == null) {
            holders.remove(clazz);
        } else {
            holders.put(clazz, new WeakReference<Object>(instance));
        }
    }

    @Override
    public synchronized <T> void removeProvider(Class<T> clazz) {
        holders.remove(clazz);
    }

    @Override
    public synchronized boolean has(Class<?> clazz) {
        return provideInstance(clazz) != null;
    }

    /** Takes every holder of the other factory that this one lacks. */
    public void merge(ContextProviderFactory other) {
        if (other == null || other == this) {
            return;
        }
        Map<Class<?>, Object> copy;
        synchronized (other) {
            copy = new LinkedHashMap<>(other.holders);
        }
        synchronized (this) {
            for (Map.Entry<Class<?>, Object> entry : copy.entrySet()) {
                if (!holders.containsKey(entry.getKey())) {
                    holders.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public synchronized void removeAll() {
        holders.clear();
    }
}
