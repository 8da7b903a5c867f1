// Stand-in for the exciting-video SDK's coin-extra helper (com.ss.android.excitingvideo.utils.AdInfoToCoinExtraUtils).
package com.ss.android.excitingvideo.utils

import com.ss.android.excitingvideo.model.VideoAd
import org.json.JSONObject

object AdInfoToCoinExtraUtils {
    /**
     * The reward's extra info with the ad it was earned on (creative id and log extra), for the
     * host's reward request. The given object is copied, not changed.
     */
    @JvmStatic
    fun addAdInfoToExtraInfo(videoAd: VideoAd?, extraInfo: JSONObject?): JSONObject {
        val result = if (extraInfo != null) JSONObject(extraInfo.toString()) else JSONObject()
        if (videoAd != null) {
            result.put("cid", videoAd.id)
            result.put("log_extra", videoAd.logExtra)
        }
        return result
    }
}
