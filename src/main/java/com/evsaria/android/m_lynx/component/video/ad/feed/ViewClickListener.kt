/*
 * Forwards every click on the view it is attached to to LynxSupAdFeedVideoView.handleClick, unless
 * the hotfix proxy handles the click first.
 */
package com.evsaria.android.m_lynx.component.video.ad.feed

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.base.model.VideoModel

class ViewClickListener(
    private val model: VideoModel?,
    private val videoView: LynxSupAdFeedVideoView
) : View.OnClickListener {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(view: View?) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 15410).isSupported) {
            return
        }
        // The clicked view itself is not passed on; handleClick gets no arguments.
        videoView.handleClick()
    }
}
