// Stand-in for the exciting-video SDK's reward video play logger (com.ss.android.excitingvideo.video.RewardedVideoPlayerEvent):
// the SDK's VideoPlayerEvent under the reward page's "detail_ad" tag.
package com.ss.android.excitingvideo.video

import android.content.Context
import com.ss.android.excitingvideo.model.VideoAd

class RewardedVideoPlayerEvent(context: Context?, videoAd: VideoAd?, isDynamic: Boolean) :
    VideoPlayerEvent(context, videoAd, "detail_ad", isDynamic, 1)
