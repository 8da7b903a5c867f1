/*
 * Load-more result contract; onFail's index defaults to -1 when callers leave it out.
 */
package com.bytedance.awemeopen.apps.framework.framework.recyclerview

interface LoadMoreCallback<T> {
    fun onSuccess(data: List<T>, needForward: Boolean, hasMore: Boolean)
    fun onFail(e: Exception?, index: Int = -1)
}
