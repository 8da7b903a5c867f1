// Stand-in for the exciting-video SDK's reward page event helper (com.ss.android.excitingvideo.utils.RewardAdEventUtils).
package com.ss.android.excitingvideo.utils

import android.content.Context
import com.ss.android.excitingvideo.log.AdLog
import com.ss.android.excitingvideo.model.VideoAd

object RewardAdEventUtils {
    /** Logs that the video's state view changed (1 loading, 2 error, else hidden). */
    @JvmStatic
    fun onStateChangeEvent(context: Context?, state: Int, videoAd: VideoAd?) {
        if (videoAd == null) return
        AdLog.get(videoAd).tag("detail_ad").label("state_view_change")
            .adExtraData("state", state).isDynamicStyle(true).sendV1(context)
    }
}
