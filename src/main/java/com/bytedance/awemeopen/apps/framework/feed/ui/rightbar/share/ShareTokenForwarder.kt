/*
 * Adapts a share-response callback into one that receives only the token template string.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.share

import com.bytedance.awemeopen.bizmodels.share.ShareResponse
import com.bytedance.awemeopen.infra.support.ThrowableResult

private class ShareTokenForwarder(val callback: (ThrowableResult<String>) -> Unit) :
    (ThrowableResult<ShareResponse>) -> Unit {
    override fun invoke(got: ThrowableResult<ShareResponse>) {
        // A missing data or template field gives an empty string.
        callback.invoke(got.map { it.data?.tokenTemplate ?: "" })
    }
}
