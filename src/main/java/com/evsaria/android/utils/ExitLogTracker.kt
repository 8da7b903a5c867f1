/*
 * Remembers the feed cell on screen and reports it in an 'exit_log' app event. The visibility
 * callback sets isAtBottom and records at once when it turns true, and a scroll that goes idle
 * while isAtBottom is still set records again. Recorded values live in volatile companion fields
 * shared by every instance, which sendExitLog reads without needing a tracker.
 */
package com.evsaria.android.utils

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.i_feedui_common.interfaces.ScreenStateProvider
import com.evsaria.superb.i_feedui_common.interfaces.ScrollStateListener
import kotlin.jvm.JvmField

class ExitLogTracker(cellProvider: CellProvider?) : ScrollStateListener, ScreenStateProvider.VisibilityListener {

    private val cellProvider: CellProvider? = cellProvider
    private var isAtBottom = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int, fromUser: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(recyclerView, newState, (if (fromUser) 1 else 0).toByte()), this, changeQuickRedirect, false, 30808).isSupported) {
            return
        }

        // Recording waits for the scroll to go idle, so a cell is taken only once the list stops
        // while isAtBottom is true.
        if (isAtBottom && newState == RecyclerView.SCROLL_STATE_IDLE) {
            recordCurrentCell()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

    override fun onVisibilityChanged(visible: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (visible) 1 else 0).toByte()), this, changeQuickRedirect, false, 30807).isSupported) {
            return
        }

        isAtBottom = visible
        if (visible) {
            recordCurrentCell()
        }
    }

    private fun recordCurrentCell() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 30806).isSupported) {
            return
        }

        // A cell with no positive id or an empty requestId leaves the earlier stored value in
        // place, so the last good value survives; cellLoaded is set even when the provider or cell
        // is null.
        cellProvider?.getCell()?.let { cell ->
            if (cell.cellId > 0) {
                lastCellId = cell.cellId
            }
            if (!TextUtils.isEmpty(cell.requestId)) {
                lastRequestId = cell.requestId
            }
        }
        cellLoaded = true
    }

    public interface CellProvider {
        fun getCell(): AbsFeedCell?
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        @Volatile
        var lastCellId: Long = -1

        @JvmField
        @Volatile
        var lastRequestId: String? = null

        @JvmField
        @Volatile
        var cellLoaded = false

        @JvmField
        @Volatile
        var lastChannel: String? = null

        fun sendExitLog() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 30805).isSupported) {
                return
            }

            // lastCellId starts at -1, so nothing is sent until a cell with a positive id has been
            // recorded.
            if (lastCellId <= 0) {
                return
            }
            val event = AppLogEvent.Builder.newInstance("exit_log")
                .setExtra("item_id", lastCellId)
            // channel is added only after some tracker has recorded at least once.
            if (cellLoaded) {
                event.setExtra("channel", lastChannel)
            }
            if (!TextUtils.isEmpty(lastRequestId)) {
                event.setExtra("request_id", lastRequestId)
            }
            Logger.d("ExitAppLog", event.toString())
            event.postEvent()
        }
    }
}
