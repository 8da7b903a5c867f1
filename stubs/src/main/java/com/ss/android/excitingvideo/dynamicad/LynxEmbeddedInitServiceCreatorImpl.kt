// Stand-in for the exciting-video SDK's creator of views embedded in the reward page
// (com.ss.android.excitingvideo.dynamicad.LynxEmbeddedInitServiceCreatorImpl): keeps the page's
// activity, cache model and the ad currently shown, for the embedded views it makes.
package com.ss.android.excitingvideo.dynamicad

import android.app.Activity
import com.ss.android.ad.lynx.api.ILynxEmbeddedInitServiceCreator
import com.ss.android.excitingvideo.model.VideoAd
import com.ss.android.excitingvideo.model.VideoCacheModel
import java.lang.ref.WeakReference

class LynxEmbeddedInitServiceCreatorImpl(activity: Activity?, val videoCacheModel: VideoCacheModel?) :
    ILynxEmbeddedInitServiceCreator {
    private val activityRef = WeakReference(activity)

    val activity: Activity?
        get() = activityRef.get()

    var videoAd: VideoAd? = videoCacheModel?.videoAd
        private set

    fun updateVideoAd(videoAd: VideoAd?) {
        this.videoAd = videoAd
    }
}
