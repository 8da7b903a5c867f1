package com.evsaria.superb.video.viewholder.part

import android.graphics.Rect
import com.evsaria.android.supvideoview.videoview.SupVideoView
import com.evsaria.superb.video.videoview.CommonVideoView

/**
 * The video part of a feed cell, as its other parts find it in the cell's dependencies: its video
 * view and where that view is on screen. Holders name the bounds differently; each name defaults
 * to the next.
 */
interface VideoPartHolder {
    fun getVideoView(): CommonVideoView?

    fun getSupVideoView(): SupVideoView? = getVideoView()

    fun getVideoBounds(): Rect? = getVideoRect()

    fun getVideoRect(): Rect? = getVisibleBounds()

    fun getVisibleBounds(): Rect? {
        val view = getVideoView() ?: return null
        val rect = Rect()
        return if (view.getGlobalVisibleRect(rect)) rect else null
    }
}
