/*
 * Resolves services by class: each class maps to at most one Provider in an insertion-ordered map,
 * and get asks that provider for an instance, passing an optional parameter through. If the
 * provider is missing or returns something not of the requested type, get falls back to the
 * class's ReflectImpl annotation and builds the named class by reflection, caching it when the
 * annotation asks for a singleton. register keeps the first provider for a class, while
 * registerService removes the old entry first so that a new instance replaces it.
 */
package com.bytedance.android.ad.rewarded.service

import android.annotation.SuppressLint

/**
 * 服务提供者，获取所需的服务
 *
 */
object ServiceLocator {
    @SuppressLint("CI_ByteDanceKotlinRules_Static_Names")
    private val providers = LinkedHashMap<Class<*>, Provider<*>>()

    /**
     * 获取目标接口对应的实现类
     */
    @JvmStatic
    @JvmOverloads
    fun <T> get(cls: Class<T>, param: Any? = null): T? {
        // A null result fails isInstance, so an absent provider and a provider returning null both
        // fall through to the annotation path.
        val instance: Any? = providers[cls]?.provide(param)
        return when {
            cls.isInstance(instance) -> {
                cls.cast(instance)
            }
            cls.isAnnotationPresent(ReflectImpl::class.java) -> createFromAnnotation(cls)
            else -> null
        }
    }

    /**
     * 创建目标接口对应的实现类
     *
     * 需要通过注解提供实现类
     */
    private fun <T> createFromAnnotation(cls: Class<T>): T? {
        val annotation =
            cls.getAnnotation(ReflectImpl::class.java) ?: return null
        if (annotation.implClassName.isNotEmpty()) {
            try {
                val implCls = Class.forName(annotation.implClassName)
                val instance: T? = cls.cast(implCls.newInstance())
                if (instance != null && annotation.singleton) {
                    registerInstance(cls, instance)
                }
                return instance
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 注册实例
     */
    @JvmStatic
    fun <T> registerInstance(cls: Class<T>, instance: T) {
        register(cls, object : Provider<T> {
            override fun provide(param: Any?): T {
                return instance
            }
        })
    }

    /**
     * 注册服务提供者
     */
    @JvmStatic
    fun <T> register(cls: Class<T>, provider: Provider<T>) {
        if (!providers.containsKey(cls)) {
            providers[cls] = provider
        }
    }

    /**
     * 移除服务提供者
     */
    @JvmStatic
    fun <T> unregister(cls: Class<T>) {
        if (providers.containsKey(cls)) {
            providers.remove(cls)
        }
    }

    /** The SDK's setters (ExcitingVideoAd.setXxx): the given instance replaces any earlier one; null clears it. */
    @JvmStatic
    fun <T> registerService(cls: Class<T>, instance: T?) {
        providers.remove(cls)
        if (instance != null) registerInstance(cls, instance)
    }

    @JvmStatic
    fun <T> getService(cls: Class<T>): T? = get(cls)
}
