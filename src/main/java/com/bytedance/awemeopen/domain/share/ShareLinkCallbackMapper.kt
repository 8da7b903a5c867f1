/*
 * Adapts a callback that expects ShareInfo so that it can receive ShareLink results.
 */
package com.bytedance.awemeopen.domain.share

import com.bytedance.awemeopen.bizmodels.share.ShareLink
import com.bytedance.awemeopen.infra.support.ThrowableResult
import com.bytedance.awemeopen.share.serviceapi.ShareInfo

internal class ShareLinkCallbackMapper(
    private val callback: (ThrowableResult<ShareInfo>) -> Unit,
) : (ThrowableResult<ShareLink>) -> Unit {
    override fun invoke(result: ThrowableResult<ShareLink>) {
        // The result's map applies ShareLinkToInfoMapper to the ShareLink before the wrapped
        // callback receives it.
        callback.invoke(result.map(ShareLinkToInfoMapper))
    }
}
