/*
 * Runnable task that shortens one share URL through ShareLinkService and passes the result to its
 * callback.
 */
package com.bytedance.awemeopen.domain.share

import com.bytedance.awemeopen.bizmodels.share.ShortUrlResponse
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.support.ThrowableResult

internal class ShortenLinkTask(
    private val shareUrl: String,
    private val callback: (ThrowableResult<ShortUrlResponse>) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val result = ShareLinkService.shortenLink(shareUrl)
        // The request runs on the invoking thread; only delivering the result goes through
        // AoPool.ensureInMainThread.
        AoPool.ensureInMainThread {
            callback.invoke(result)
        }
    }
}
