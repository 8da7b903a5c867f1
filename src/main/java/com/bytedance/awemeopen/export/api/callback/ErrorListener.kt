/*
 * Callback with two error paths: an integer code, or a nullable Exception.
 */
package com.bytedance.awemeopen.export.api.callback

interface ErrorListener {
    fun onErrorCode(errorCode: Int)
    fun onError(e: Exception?)
}
