/*
 * Adapts a share-info callback into a share-link callback: a successful ShareInfo becomes a
 * ShareLink, and any error, whether stored or thrown, reaches the wrapped callback as a failure.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.share

import com.bytedance.awemeopen.bizmodels.share.ShareLink
import com.bytedance.awemeopen.common.share.ShareService
import com.bytedance.awemeopen.infra.support.ThrowableResult

private class ShareLinkForwarder(
    val callback: (ThrowableResult<ShareLink>) -> Unit
) : (ThrowableResult<ShareService.ShareInfo>) -> Unit {
    override fun invoke(got: ThrowableResult<ShareService.ShareInfo>) {
        try {
            got.getOrThrow().let {
                // A null desc or url becomes an empty string.
                callback.invoke(ThrowableResult.success(ShareLink(desc = it.desc.orEmpty(), url = it.url.orEmpty())))
            }
        } catch (t: Throwable) {
            callback.invoke(ThrowableResult.failure(t))
        }
    }
}
