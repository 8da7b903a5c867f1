/*
 * Exposes the host video player's current settings (default definition, mute, data loader and
 * looping) to the short-play SDK. Each call reads the shared player config afresh, so later host
 * changes are seen.
 */
package com.evsaria.android.base.shortplay

import com.evsaria.android.sp_module.shortplay.depend.VideoConfigDepend
import com.evsaria.superb.video.VideoConfig

class VideoConfigProvider : VideoConfigDepend {
    override fun getQuality(): Int {
        return VideoConfig.getInstance().getDefaultDefinition()
    }

    override fun isMuted(): Boolean {
        return VideoConfig.getInstance().isVideoMute()
    }

    override fun isDataLoaderEnabled(): Boolean = VideoConfig.getInstance().isDataLoaderEnabled()

    override fun isLoopEnabled(): Boolean {
        return VideoConfig.getInstance().isLoopEnabled()
    }
}
