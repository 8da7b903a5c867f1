/*
 * Posts a batch of read history records as JSON to the browse endpoint and returns whether the
 * server reported success.
 */
package com.evsaria.superb.feedui.repo

import com.bytedance.common.utility.Logger
import com.ss.android.socialbase.basenetwork.HttpRequest
import com.ss.android.socialbase.basenetwork.HttpService
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.business_utils.parser.ModelResultParser
import com.evsaria.android.utils.gson.GsonCache
import com.evsaria.superb.feedui.repo.database.ReadHistory
import java.util.HashMap

object ReadHistoryUploader {
    private val UPLOAD_HISTORY_URL =
        NetworkConstants.API_HOST_WITH_HTTPS + "bds/cell/browse/?api_version=1.3"

    fun uploadHistory(historyItems: List<ReadHistory>): Boolean {
        val request: HttpRequest
        // Only request building and serialization are guarded; a failure there is logged and
        // returns false without sending.
        try {
            request = HttpService.with(UPLOAD_HISTORY_URL)
            val params = HashMap<String, String>()
            // The whole list goes in one form field as a single JSON array string; an empty list
            // sends "[]".
            params["history_items"] = GsonCache.inst().gson.toJson(historyItems)
            request.params(params)
        } catch (e: Exception) {
            Logger.e("HistoryUploader", "upload history error", e)
            return false
        }
        val result = NetworkSender.doPost(
            ModelResultParser(),
            request
        )

        // A null result or a null isSuccess both count as failure.
        return result?.isSuccess?:false
    }
}
