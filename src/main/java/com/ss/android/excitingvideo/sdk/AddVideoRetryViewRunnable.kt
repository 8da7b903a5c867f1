/*
 * Resets the ad's native video view from the given status and shows the ad's image as its
 * placeholder, but only while the fragment still has an activity.
 */
package com.ss.android.excitingvideo.sdk

import com.ss.android.excitingvideo.R
import com.ss.android.excitingvideo.video.BaseVideoView

internal class AddVideoRetryViewRunnable(
    private val fragment: ExcitingVideoNativeFragmentV2, private val videoStatus: Int
) : Runnable {
    override fun run() {
        // Without an activity the task does nothing, so running it late is harmless.
        if( fragment.activity != null ) {
            val videoView = fragment.view
                    ?.findViewById<BaseVideoView>(R.id.reward_ad_native_video)
            videoView?.initStateView(videoStatus)

            val placeHolderView = fragment.view
                    ?.findViewById<BaseVideoView>(R.id.reward_ad_native_video)
            placeHolderView?.setPlaceHolderImage(fragment.videoAd?.getImageInfo())
        }
    }
}
