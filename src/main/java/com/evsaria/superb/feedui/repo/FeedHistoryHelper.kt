package com.evsaria.superb.feedui.repo

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.superb.feedui.repo.database.ReadHistory
import com.evsaria.superb.i_feedui.listener.FeedJsonReceiver
import org.json.JSONObject

/**
 * The read history of the feeds: a cell shown on screen at least getExposureThreshold() percent is
 * added with its channel; the collected items are uploaded (ReadHistoryUploader) when the feed
 * updates, and kept for the next try when the upload fails.
 */
object FeedHistoryHelper : FeedJsonReceiver {
    private const val DEFAULT_EXPOSURE_THRESHOLD = 50

    private val pending = LinkedHashMap<Long, ReadHistory>()

    fun getExposureThreshold(): Int = DEFAULT_EXPOSURE_THRESHOLD

    fun addHistory(cell: AbsFeedCell, channel: String) {
        synchronized(pending) {
            pending[cell.cellId] = ReadHistory(cell.cellId, cell.cellType, channel, System.currentTimeMillis())
        }
    }

    override fun onFeedJsonReceived(feedJsonResponse: JSONObject) {
        // The history is built from what is shown, not from the raw response.
    }

    override fun onFeedUpdated() {
        val items = synchronized(pending) {
            ArrayList(pending.values).also { pending.clear() }
        }
        if (items.isEmpty()) return
        Thread {
            if (!ReadHistoryUploader.uploadHistory(items)) {
                synchronized(pending) {
                    items.forEach { if (!pending.containsKey(it.cellId)) pending[it.cellId] = it }
                }
            }
        }.start()
    }
}
