/*
 * Extends CommonVideoView so that detaching it from the window frees the player unless playback is
 * still running.
 */
package com.evsaria.android.m_lynx.component.video

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.superb.video.videoview.CommonVideoView

class LynxVideoView(context: Context) : CommonVideoView(context) {
    public override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15365).isSupported) {
            return
        }
        // The superclass detach runs first and isPlaying is checked afterward, so a player that is
        // still playing stays unreleased.
        super.onDetachedFromWindow()
        // Release the player once detached unless it is still playing
        if (!isPlaying()) {
            release()
        }
    }

    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
