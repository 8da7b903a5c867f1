/*
 * Like a list callback, except a failure also carries an integer error code.
 */
package com.bytedance.awemeopen.domain.base.callback

interface PagedListCallback<T> {
    fun onSuccess(list: List<T>)

    fun onError(e: Exception?, errorCode: Int)
}
