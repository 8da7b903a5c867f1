/*
 * Page result contract for AosRecyclerListViewModel; onError may receive a null exception.
 */
package com.bytedance.awemeopen.apps.framework.framework.recyclerview

interface PageCallback<T> {
    fun onData(data: List<T>, hasMore: Boolean)
    fun onError(e: Exception?)
}
