/*
 * Generic callback for a single value result or a nullable exception.
 */
package com.bytedance.awemeopen.domain.base.callback

interface ValueCallback2<T> {
    fun onSuccess(item: T)

    fun onError(e: Exception?)
}
