package com.evsaria.superb.video

import com.evsaria.superb.video.videoview.CommonVideoView

/** Helpers over the app's video view. */
object VideoViewHelper {
    /** Lets a video view go: its play and engine are released, so the view can be dropped or moved. */
    object Releaser {
        @JvmStatic
        fun release(videoView: CommonVideoView) {
            videoView.release()
        }
    }
}
