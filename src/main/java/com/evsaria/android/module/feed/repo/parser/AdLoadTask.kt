/*
 * Runnable that hands a cell's raw ad data to the ad service for decoding and writes the decoded
 * AdModel back into the cell. finishCallback.onAdDataLoaded is called when decoding succeeds, when
 * the service reports an error, and when decryptData throws synchronously.
 */
package com.evsaria.android.module.feed.repo.parser

import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.superb.i_ad.interfaces.AdEventListener

class AdLoadTask(private val listId: String, private val rawData: String, private val cell: AdFeedCell, private val finishCallback: FeedLoadCallback) :
    Runnable {
    override fun run() {
        try {
            // If there is no ad service, finishCallback is not called.
            if (AdCellParser.getAdService() != null) {
                AdCellParser.getAdService()!!.decryptData(
                    listId,
                    rawData,
                    object : AdEventListener {
                        override fun onAdLoaded(parsedData: AdModel) {
                            // A cell without adInfo gets a new one attached. Because rawDataStr is
                            // set to empty, a later AdCellParser.requestAdData call for this cell
                            // commits no new task.
                            val adInfo: AdInfo = cell.adInfo ?: AdInfo()
                            adInfo.extraData = null
                            adInfo.rawDataStr = ""
                            adInfo.adModel = parsedData
                            cell.adInfo = adInfo
                            finishCallback.onAdDataLoaded()
                        }

                        override fun onError(code: Int, message: String?) {
                            // On error, the cell is left unchanged and the callback still fires,
                            // so the caller can continue.
                            finishCallback.onAdDataLoaded()
                        }
                    },
                    isEncrypted = cell.adInfo?.isSoftAd
                )
            }
        } catch (e: Exception) {
            finishCallback.onAdDataLoaded()
        }
    }
}
