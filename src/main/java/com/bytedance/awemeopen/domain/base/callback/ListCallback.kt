/*
 * Generic callback that gets either a typed list or a nullable exception.
 */
package com.bytedance.awemeopen.domain.base.callback

interface ListCallback<T> {
    fun onSuccess(list: List<T>)

    fun onError(e: Exception?)
}
