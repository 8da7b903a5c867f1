/*
 * Single-method fun interface, so Kotlin callers can pass a lambda taking a SeriesState.
 */
package com.bytedance.awemeopen.export.api.series

fun interface SeriesResultCallback {

    fun onResult(state: SeriesState)

}
