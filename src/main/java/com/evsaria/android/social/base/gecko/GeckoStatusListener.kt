package com.evsaria.android.social.base.gecko

import androidx.lifecycle.Observer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.social.base.gecko.update.StatusDispatcher

/**
 * Reports one channel's update status, either through direct dispatchStatus calls or as a LiveData
 * Observer.
 */
abstract class GeckoStatusListener(
    val channel: String
) : Observer<Any?> {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
    /** Called when the channel reports the downloading status or its activation failed. */
    abstract fun onReady(channel: String)
    /** Called when the channel's package was activated successfully. */
    abstract fun onUpdating(channel: String)

    override fun onChanged(t: Any?) {
        // The cast assumes only Status values or null are ever posted to this observer.
        dispatchStatus(t as StatusDispatcher.Status?)
    }

    open fun dispatchStatus(status: StatusDispatcher.Status?) {
        if (PatchProxy.proxy(arrayOf<Any?>(status), this, quickRedirect, false, 20633).isSupported) {
            return
        }
        // A null status matches no branch, so no callback runs. Both failed and downloading map to
        // onReady.
        when (status?.code) {
            StatusDispatcher.StatusCodes.success -> onUpdating(channel)
            StatusDispatcher.StatusCodes.idle -> {
                // no callback for the idle status
            }
            StatusDispatcher.StatusCodes.failed -> onReady(channel)
            StatusDispatcher.StatusCodes.downloading -> onReady(channel)
        }
    }
}
