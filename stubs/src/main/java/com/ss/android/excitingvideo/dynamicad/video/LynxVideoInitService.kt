// Stand-in for the exciting-video SDK's video service handed to the Lynx page
// (com.ss.android.excitingvideo.dynamicad.video.LynxVideoInitService): the video view and its
// controller for the ad at the cache model's current position.
package com.ss.android.excitingvideo.dynamicad.video

import android.app.Activity
import com.ss.android.ad.lynx.api.ILynxVideoInitService
import com.ss.android.excitingvideo.model.VideoCacheModel
import com.ss.android.excitingvideo.video.BaseVideoView
import com.ss.android.excitingvideo.video.VideoPlayerEvent

class LynxVideoInitService(
    activity: Activity?,
    videoCacheModel: VideoCacheModel?,
    val enterFrom: Int,
    playerEvent: VideoPlayerEvent?
) : ILynxVideoInitService {
    val videoView: BaseVideoView? = activity?.let { BaseVideoView(it) }

    val videoController: LynxVideoController? = videoCacheModel?.let {
        LynxVideoController(it.getVideoAdByPosition(it.currentVideoPosition) ?: it.videoAd, playerEvent, videoView)
    }
}
