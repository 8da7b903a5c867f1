/*
 * Background task that refreshes one feed cell and delivers it to CellDataHelper on the main
 * thread. It first schedules hiding of the primary and secondary icons on the UI thread, then
 * calls refreshFeedCell with the values held in the two Ref objects. It posts onFeedCellLoaded
 * through the main handler only when the call succeeds with non-null data.
 */
package com.evsaria.android.m_gallery

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.utils.AppUtils
import kotlin.jvm.internal.Ref

internal class FetchFeedCellRunnable(private val cellDataHelper: CellDataHelper,
                                     private val intRef: Ref.IntRef,
                                     private val longRef: Ref.LongRef) : Runnable {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14332).isSupported) {
            return
        }
        // off main thread
        AppUtils.runOnUiThread {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14331).isSupported) {
                return@runOnUiThread
            }
            cellDataHelper.getPrimaryIcon()?.visibility = View.GONE
            cellDataHelper.getSecondaryIcon()?.visibility = View.GONE
        }
        // The Ref values are read when run executes, so later changes to them do not affect this
        // request. The third argument is fixed at 0.
        val networkResult = cellDataHelper.getFeedCellService().refreshFeedCell(intRef.element, longRef.element, 0L)
        val modelResult = networkResult.takeIf { it.isSuccess }
        modelResult?.data?.let {
            cellDataHelper.getMainHandler().post check@{
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14330).isSupported) {
                    return@check
                }
                cellDataHelper.onFeedCellLoaded(it)
            }
        }
    }
}
