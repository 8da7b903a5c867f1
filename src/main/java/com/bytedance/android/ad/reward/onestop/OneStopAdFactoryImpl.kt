/*
 * Builds a one-stop ad from raw JSON, choosing the live ad class when the nested ad_data type is
 * direct_live or video_live, and the video ad class otherwise.
 */
package com.bytedance.android.ad.reward.onestop

import androidx.annotation.Keep
import com.ss.android.excitingvideo.IOneStopAdFactory
import com.ss.android.excitingvideo.model.BaseAd
import org.json.JSONObject

@Keep
class OneStopAdFactoryImpl : IOneStopAdFactory {
    override fun createOneStopAd(jsonObject: JSONObject): BaseAd {
        return if (isOneStopLiveAd(jsonObject)) OneStopAd(jsonObject) else OneStopVideoAd(jsonObject)
    }

    private fun isOneStopLiveAd(jsonObject: JSONObject): Boolean {
        // A missing ad_data object gives a null type, which falls through to the video ad.
        val type = jsonObject.optJSONObject("ad_data")?.optString("type")
        return type == "direct_live" || type == "video_live"
    }
}
