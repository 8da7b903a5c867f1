/*
 * Background thread that wakes every 1.5 seconds, reads downloaded and total bytes from
 * UpdateHelper and sends message code 5 with the percentage as arg1, which UpdateMessageHandler
 * turns into a progress-notification update. It ends on the first wake after requestStop is called
 * or after UpdateHelper stops reporting a download. Both checks and the read run while holding a
 * lock on downloadByteInfo.
 */
package com.evsaria.android.m_update.notify

import com.evsaria.android.m_update.UpdateHelper

/**
 * 轮询下载进度
 */
internal class ProgressPollThread : Thread() {
    /**
     * Volatile so that a write from requestStop on another thread is seen by the polling loop.
     */
    @Volatile
    private var stopRequested = false

    fun requestStop() {
        stopRequested = true
    }

    override fun run() {
        while (true) {
            try {
                Thread.sleep(1500)
            } catch (e: Exception) {
            }
            val byteInfo = UpdateHelper.getInstance().downloadByteInfo
            synchronized(byteInfo) {
                if (stopRequested) {
                    return
                }
                if (!UpdateHelper.getInstance().isDownloading) {
                    return
                }
                val cur = UpdateHelper.getInstance().downloadByteInfo.downloadedBytes
                val total = UpdateHelper.getInstance().downloadByteInfo.totalBytes
                // For example, 3,000,000 of 12,000,000 bytes gives 25; a total of 0 or less
                // reports 1; values above 99 are capped at 99.
                val percent =
                    if (total > 0L) (cur * 100 / total).toInt() else 1
                val normalPercent = if (percent > 99) 99 else percent
                UpdateHelper.getInstance().sendUpdateMessage(
                    5,
                    normalPercent,
                    null,
                    0L
                )
            }
        }
    }
}
