// Stand-in for the service-manager SDK (com.bytedance.news.common.service.manager).
// An implementation is registered by a file META-INF/services/<interface name> that names its class;
// the instance is the Kotlin object's INSTANCE, else the class's static getInstance() or inst(), else a
// new instance from its no-argument constructor. One instance per interface, made on first use.
package com.bytedance.news.common.service.manager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {
    private static final ConcurrentHashMap<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();
    private static final Object NONE = new Object();

    private ServiceManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service == null) {
            // made outside the map's update: an implementation's static init may look another service up
            Object created = create(clazz);
            service = SERVICES.putIfAbsent(clazz, created);
            if (service == null) {
                service = created;
            }
        }
        return service == NONE ? null : (T) service;
    }

    private static Object create(Class<?> clazz) {
        String name = readImplementationName(clazz);
        if (name == null) {
            return NONE;
        }
        try {
            Class<?> impl = Class.forName(name, true, clazz.getClassLoader());
            Object instance = instanceOf(impl);
            return clazz.isInstance(instance) ? instance : NONE;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + name + " for " + clazz.getName(), e);
        }
    }

    private static String readImplementationName(Class<?> clazz) {
        ClassLoader loader = clazz.getClassLoader() != null ? clazz.getClassLoader() : ClassLoader.getSystemClassLoader();
        try (InputStream in = loader.getResourceAsStream("META-INF/services/" + clazz.getName())) {
            if (in == null) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.replaceAll("#.*", "").trim();
                if (!line.isEmpty()) {
                    return line;
                }
            }
            return null;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    private static Object instanceOf(Class<?> impl) throws ReflectiveOperationException {
        try {
            Field field = impl.getDeclaredField("INSTANCE");
            if (Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                return field.get(null);
            }
        } catch (NoSuchFieldException ignored) {
            // not a Kotlin object
        }
        for (String factory : new String[]{"getInstance", "inst"}) {
            try {
                Method method = impl.getDeclaredMethod(factory);
                if (Modifier.isStatic(method.getModifiers())) {
                    method.setAccessible(true);
                    return method.invoke(null);
                }
            } catch (NoSuchMethodException ignored) {
                // try the next way
            }
        }
        Constructor<?> constructor = impl.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
