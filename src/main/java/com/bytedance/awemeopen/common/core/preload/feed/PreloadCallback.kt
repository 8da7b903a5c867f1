/*
 * Callback for the start of a preload and for loaded Aweme items.
 */
package com.bytedance.awemeopen.common.core.preload.feed

import com.bytedance.awemeopen.bizmodels.feed.Aweme

interface PreloadCallback {
    fun onStart()

    fun onAwemeLoaded(aweme: Aweme)
}
