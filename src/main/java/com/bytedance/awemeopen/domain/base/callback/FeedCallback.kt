/*
 * Receives a feed request's outcome: Aweme items plus an optional filter list, or an error with
 * its code.
 */
package com.bytedance.awemeopen.domain.base.callback

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.ContentFilterList

interface FeedCallback {
    fun onSuccess(
        awemeList: List<Aweme>,
        contentFilterList: ContentFilterList?
    )

    fun onError(e: Exception?, errorCode: Int)
}
