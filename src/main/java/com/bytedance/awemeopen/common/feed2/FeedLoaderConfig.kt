/*
 * Holds an optional request id, read through getRequestId and null by default.
 */
package com.bytedance.awemeopen.common.feed2

class FeedLoaderConfig {

    fun getRequestId(): String? {
        return requestId
    }

    private var requestId: String? = null
}
