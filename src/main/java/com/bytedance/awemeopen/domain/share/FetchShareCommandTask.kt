/*
 * Runnable task that fetches the share command for one aid through ShareLinkService and passes the
 * result to its callback.
 */
package com.bytedance.awemeopen.domain.share

import com.bytedance.awemeopen.bizmodels.share.ShareResponse
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.support.ThrowableResult

internal class FetchShareCommandTask(
    private val aid: String,
    private val callback: (ThrowableResult<ShareResponse>) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val result = ShareLinkService.fetchShareCommand(aid)
        // The request runs on whichever thread invokes the task; only the callback delivery goes
        // through AoPool.ensureInMainThread.
        AoPool.ensureInMainThread {
            callback.invoke(result)
        }
    }
}
