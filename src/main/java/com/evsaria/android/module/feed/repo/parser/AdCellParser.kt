/*
 * Deserializes ad cells and, when a cell carries raw ad data, commits an AdLoadTask to
 * CancelableTaskManager to decode it. AdLoadTask reads the ad service back through getAdService,
 * so both use the single lookup made when this object is first initialized.
 */
package com.evsaria.android.module.feed.repo.parser

import com.bytedance.news.common.service.manager.ServiceManager
import com.google.gson.JsonSyntaxException
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.i_ad.IAdService
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONObject

object AdCellParser {

    private var adService = ServiceManager.getService(IAdService::class.java)

    fun parseAdCell(jsonObject: JSONObject): AdFeedCell? {
        return try {
            // Only a JsonSyntaxException becomes null here; any other exception reaches the
            // caller.
            GsonCache.inst().gson.fromJson(jsonObject.toString(), AdFeedCell::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    fun requestAdData(listId: String, feedCell: AdFeedCell, finishCallback: FeedLoadCallback) {
        val rawDataStr: String? = feedCell.adInfo?.rawDataStr
        // When the raw data is null or empty, no task is committed and finishCallback is never
        // invoked for this cell.
        if (!rawDataStr.isNullOrEmpty()) {
            CancelableTaskManager.inst().commit(AdLoadTask(listId, rawDataStr, feedCell, finishCallback))
        }
    }

    fun getAdService(): IAdService? = adService
}
