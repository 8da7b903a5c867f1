/*
 * Receives a request's start, then either its SeriesState or an error code and message.
 */
package com.bytedance.awemeopen.export.api.series

interface SeriesRequestCallback {


    fun onStart()

    fun onSuccess(state: SeriesState)

    fun onError(errorCode: Int, msg: String)

}
