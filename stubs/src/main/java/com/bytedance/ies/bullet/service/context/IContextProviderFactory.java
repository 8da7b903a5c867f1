// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the objects a container hands to its parts, found by class.
package com.bytedance.ies.bullet.service.context;

public interface IContextProviderFactory {
    <T> T provideInstance(Class<T> clazz);

    <T> void registerHolder(Class<T> clazz, T instance);

    <T> void registerWeakHolder(Class<T> clazz, T instance);

    <T> void removeProvider(Class<T> clazz);

    boolean has(Class<?> clazz);
}
