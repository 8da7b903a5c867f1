/*
 * Finds, makes and caches one implementation per BDP service interface, read from the registration
 * files visible to that interface's class loader. getService is the only entry point. The first
 * call for an interface scans its registrations through create. The result, or the NONE sentinel
 * when nothing qualifies, stays in the map for later calls. The debug flag is only stored for
 * other code to read and does not change lookup.
 */
package com.bytedance.bdp.bdpbase.manager;

import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl;
import com.bytedance.bdp.bdpbase.service.IBdpService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of BDP services. Implementations are registered the same way as ServiceManager's: a
 * resource META-INF/services/&lt;interface name&gt; lists implementation classes annotated with
 * {@link BdpServiceImpl}; of those naming the interface, the one of highest priority is made once
 * (a Kotlin object's INSTANCE, else the no-argument constructor) and kept.
 */
public final class BdpManager {
    private static final BdpManager INST = new BdpManager();
    /**
     * Stands for "no implementation" in the map, since ConcurrentHashMap holds no null values;
     * caching it keeps later calls for the same interface from rescanning.
     */
    private static final Object NONE = new Object();

    private final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();
    private volatile boolean debugMode;

    private BdpManager() {
    }

    public static BdpManager getInst() {
        return INST;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    @SuppressWarnings("unchecked")
    public <T extends IBdpService> T getService(Class<T> clazz) {
        // computeIfAbsent runs create at most once per interface; if create throws, nothing is
        // stored and the next call tries again.
        Object service = services.computeIfAbsent(clazz, this::create);
        return service == NONE ? null : (T) service;
    }

    private Object create(Class<?> clazz) {
        Class<?> best = null;
        int bestPriority = Integer.MIN_VALUE;
        for (String name : implementationNames(clazz)) {
            Class<?> impl;
            try {
                impl = Class.forName(name, true, loaderOf(clazz));
            } catch (ClassNotFoundException e) {
                continue;
            }
            BdpServiceImpl annotation = impl.getAnnotation(BdpServiceImpl.class);
            // The class must both implement the interface and list that exact interface in
            // services(); listing a parent or child interface instead does not count.
            if (annotation == null || !clazz.isAssignableFrom(impl) || !names(annotation, clazz)) {
                continue;
            }
            // The strict comparison keeps the first-listed class on a tie: priorities -1 then 0
            // choose the second class, while 0 then 0 choose the first.
            if (best == null || annotation.priority() > bestPriority) {
                best = impl;
                bestPriority = annotation.priority();
            }
        }
        if (best == null) {
            return NONE;
        }
        try {
            return instanceOf(best);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + best.getName() + " for " + clazz.getName(), e);
        }
    }

    private static boolean names(BdpServiceImpl annotation, Class<?> clazz) {
        for (Class<?> service : annotation.services()) {
            if (service == clazz) {
                return true;
            }
        }
        return false;
    }

    private static ClassLoader loaderOf(Class<?> clazz) {
        // A class from the bootstrap loader reports a null loader, so the system loader is used
        // instead.
        return clazz.getClassLoader() != null ? clazz.getClassLoader() : ClassLoader.getSystemClassLoader();
    }

    private static List<String> implementationNames(Class<?> clazz) {
        List<String> result = new ArrayList<>();
        try {
            Enumeration<URL> urls = loaderOf(clazz).getResources("META-INF/services/" + clazz.getName());
            while (urls.hasMoreElements()) {
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        // Text after '#' is a comment; blank lines and names repeated across
                        // several resources are dropped.
                        line = line.replaceAll("#.*", "").trim();
                        if (!line.isEmpty() && !result.contains(line)) {
                            result.add(line);
                        }
                    }
                }
            }
        } catch (IOException ignored) {
            // no registration readable: no service
        }
        // An IOException ends the scan but keeps the names read before it.
        return result;
    }

    private static Object instanceOf(Class<?> impl) throws ReflectiveOperationException {
        try {
            Field field = impl.getDeclaredField("INSTANCE");
            // A non-static INSTANCE field is passed over and the no-argument constructor used
            // instead; setAccessible lets private fields and constructors be used.
            if (Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                return field.get(null);
            }
        } catch (NoSuchFieldException ignored) {
            // not a Kotlin object
        }
        Constructor<?> constructor = impl.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
