/*
 * Runnable that restarts a CommonVideoView only when its playState equals 5 at the moment it runs,
 * and leaves any other state untouched.
 */
package com.evsaria.android.superb.m_ad.docker.part

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.superb.video.videoview.CommonVideoView

class PlayStateChecker(private val view: CommonVideoView) : Runnable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        // A supported proxy result skips the state check entirely.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24677).isSupported) {
            return
        }
        if (view.playState == 5) {
            view.play()
        }
    }
}
