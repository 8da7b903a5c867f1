package com.ss.android.excitingvideo.utils

import com.ss.android.excitingvideo.model.VideoAd
import com.ss.ttvideoengine.Resolution

/** The resolution a reward video plays at: the ad's experiment value, else 720p. */
object VideoUtils {
    @JvmStatic
    fun getDefaultVideoResolution(videoAd: VideoAd?): Resolution {
        val definition = videoAd?.sdkAbTestParams?.videoResolution
        if (!definition.isNullOrEmpty()) {
            val resolution = Resolution.fromDefinition(definition)
            if (resolution != Resolution.Undefine) return resolution
        }
        return Resolution.SuperHigh
    }
}
