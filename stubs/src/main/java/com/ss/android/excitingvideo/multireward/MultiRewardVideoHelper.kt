// Stand-in for the exciting-video SDK's multi-ad helper (com.ss.android.excitingvideo.multireward.MultiRewardVideoHelper).
package com.ss.android.excitingvideo.multireward

import com.ss.android.excitingvideo.model.VideoAd

object MultiRewardVideoHelper {
    /** The summed duration (seconds) of all ads of a multi-ad reward. */
    @JvmStatic
    fun getAllDuration(videoAdList: List<VideoAd?>?): Int = videoAdList?.sumOf { it?.duration ?: 0 } ?: 0
}
