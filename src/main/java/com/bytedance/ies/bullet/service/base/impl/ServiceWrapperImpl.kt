package com.bytedance.ies.bullet.service.base.impl

import com.bytedance.ies.bullet.service.base.api.ServiceWrapper

/**
 * Implementation of the ServiceWrapper interface.
 * The ServiceWrapperImpl class is a simple implementation of the ServiceWrapper interface that provides a way to wrap a service instance and retrieve it later.
 *
 * @param <T> The type of the service instance to wrap.
 * @param  instance    The service instance to wrap.
 */
class ServiceWrapperImpl<T>(private val instance: T) : ServiceWrapper<T> {
    /**
     * Returns the object given at construction on every call. It is never created lazily or
     * replaced.
     */
    override fun get(): T {
        return instance
    }
}
