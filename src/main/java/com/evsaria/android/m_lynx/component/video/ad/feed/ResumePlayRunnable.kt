/*
 * Runs the delayed resume that AdPlaybackListener.resumePlay posts on the view's handler.
 */
package com.evsaria.android.m_lynx.component.video.ad.feed

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 继续播放任务
 */
class ResumePlayRunnable(private val listener: AdPlaybackListener) : Runnable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15441).isSupported) {
            return
        }
        // The state is read again when the task fires, since it may have changed during the delay.
        // Only state 5 leads to a resume, and a missing player does nothing.
        if (listener.videoView.getPlayerView()?.getPlayState() == 5) {
            listener.videoView.getPlayerView()?.resume()
        }
    }
}
