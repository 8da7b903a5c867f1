// Stand-in for the exciting-video SDK's native reward page (com.ss.android.excitingvideo.sdk.ExcitingVideoNativeFragmentV2):
// a page holding its reward ad and the ad's video view (R.id.reward_ad_native_video).
package com.ss.android.excitingvideo.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.ss.android.excitingvideo.R
import com.ss.android.excitingvideo.model.VideoAd
import com.ss.android.excitingvideo.video.BaseVideoView

class ExcitingVideoNativeFragmentV2 : Fragment() {
    var videoAd: VideoAd? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        val videoView = BaseVideoView(inflater.context)
        videoView.id = R.id.reward_ad_native_video
        root.addView(videoView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        return root
    }
}
