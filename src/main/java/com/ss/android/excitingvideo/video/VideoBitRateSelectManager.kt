package com.ss.android.excitingvideo.video

import com.ss.android.excitingvideo.model.VideoAd
import com.ss.android.excitingvideo.utils.VideoUtils
import com.ss.android.excitingvideo.utils.extensions.getValue
import com.ss.ttvideoengine.TTVideoEngine
import org.json.JSONObject

/**
 * Bit-rate selection of the reward video: when the ad's experiment covers its ad_from, the player
 * picks the bit rate itself and the choice is kept in the monitor params.
 */
object VideoBitRateSelectManager {
    @JvmStatic
    fun setBitRateOptions(videoEngine: TTVideoEngine, videoAd: VideoAd?) {
        if (videoAd?.sdkAbTestParams?.enableBitRateSelect?.getValue(videoAd) != true) return
        // 473: let the engine select the bit rate
        videoEngine.setIntOption(473, 1)
        videoAd.monitorParams.bitRateResult = JSONObject().put("auto_select", 1)
            .put("resolution", VideoUtils.getDefaultVideoResolution(videoAd).toString())
    }
}
