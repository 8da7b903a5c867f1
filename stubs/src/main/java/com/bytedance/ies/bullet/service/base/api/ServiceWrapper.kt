// Stand-in for the Bullet SDK's service holder (com.bytedance.ies.bullet.service.base.api.ServiceWrapper): get() gives the wrapped service.
package com.bytedance.ies.bullet.service.base.api

interface ServiceWrapper<T> {
    fun get(): T
}
