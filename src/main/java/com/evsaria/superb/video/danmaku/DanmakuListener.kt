package com.evsaria.superb.video.danmaku

import android.app.Activity
import com.evsaria.superb.video.controllerlayer.ControllerContext

/**
 * What the video's controls ask of the danmaku layer of the same video (the layer registers itself
 * under this type in the player's dependency center while it is bound).
 */
interface DanmakuListener {
    /** Brings the control panel's danmaku buttons in line with this layer. */
    fun refreshControlState(context: ControllerContext?)

    /** The play speed changed: danmaku move along at that speed. */
    fun setDanmakuSpeed(speed: Float)

    fun updateDanmakuVisibility(shouldShow: Boolean)

    fun setVerticalFullScreen(isVerticalFullScreen: Boolean)

    /** The video is at position ms: danmaku start from there. */
    fun syncPosition(position: Long)

    fun createConfigView()

    fun showConfigDialog(activity: Activity)

    /** The user (isByUser) or the app turned danmaku on or off. */
    fun setDanmakuEnabled(enable: Boolean, isByUser: Boolean)

    /** Which video the layer shows danmaku of (its cell id). */
    fun getKey(): Long

    /** Asks before danmaku are turned off; pendingRunnable runs once the user decided. */
    fun tryShowCloseDialog(pendingRunnable: Runnable): Boolean
}
