/*
 * Supplies Lynx with resource bytes fetched by URL, retrying loads that fail. request rejects a
 * null or empty URL at once and otherwise starts loadResource at attempt count 0. loadResource
 * calls itself again after each failure until the count reaches 3. Each attempt's outcome goes to
 * a tracker tagged with this instance's hash code.
 */
package com.bytedance.sdk.ttlynx.core.container.view

import com.bytedance.sdk.ttlynx.core.monitor.LynxPageTracker
import com.bytedance.sdk.ttlynx.core.resource.ResourceUrlResolver
import com.bytedance.sdk.ttlynx.core.util.ResourceDataUtils
import com.lynx.tasm.provider.LynxResourceCallback
import com.lynx.tasm.provider.LynxResourceProvider
import com.lynx.tasm.provider.LynxResourceRequest
import com.lynx.tasm.provider.LynxResourceResponse
import java.io.BufferedInputStream

class RetryResourceProvider : LynxResourceProvider<Any, ByteArray>() {

    private val reporter = LynxPageTracker(hashCode().toString())

    override fun request(
        request: LynxResourceRequest<Any>,
        callback: LynxResourceCallback<ByteArray>,
    ) {
        val jsUrl = request.url
        // Null and empty URLs fail with code -1 before any load is attempted or reported.
        if (jsUrl.isNullOrEmpty()) {
            callback.onResponse(LynxResourceResponse.failed(-1, IllegalArgumentException("Resource url is empty")))
            return
        }
        loadResource(jsUrl, 0, callback)
    }

    // Loads the resource, retrying up to 3 times before reporting a failure.
    private fun loadResource(
        url: String,
        retryTimes: Int,
        callback: LynxResourceCallback<ByteArray>,
    ) {
        ResourceUrlResolver.loadResource(url, null, { resource ->
            val jsSource: ByteArray
            val inputStream = resource.provideInputStream()
            // The stream is preferred; without one the bytes are read from the resource's file
            // path instead.
            jsSource = if (inputStream != null) {
                ResourceDataUtils.streamToBytes(BufferedInputStream(inputStream))
            } else {
                val text = resource.getFilePath()
                ResourceDataUtils.readFile(text ?: "")
            }
            callback.onResponse(LynxResourceResponse.success(jsSource))

            reporter.reportExternalJs(url, true, retryTimes, null)
        }, { throwable ->
            if (retryTimes < 3) {
                loadResource(url, retryTimes + 1, callback)
            } else {
                callback.onResponse(LynxResourceResponse.failed(-1, throwable))
            }

            // Every failed attempt, including the final one, is reported with the count it ran
            // under.
            reporter.reportExternalJs(url, false, retryTimes, throwable)
        })
    }
}
