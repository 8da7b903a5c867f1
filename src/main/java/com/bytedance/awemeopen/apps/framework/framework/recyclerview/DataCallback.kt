/*
 * Receives a page of items with a hasMore flag, or a non-null error.
 */
package com.bytedance.awemeopen.apps.framework.framework.recyclerview

interface DataCallback<T> {
    fun onData(data: List<T>, hasMore: Boolean)
    fun onError(e: Exception)
}
