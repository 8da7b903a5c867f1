package com.evsaria.superb.i_feedui_common.interfaces

import android.graphics.Rect

/**
 * A feed item that can play its content by itself when it gets the focus of the list (video,
 * GIF). The list asks canAutoPlay and the content's on-screen rect to pick the item, then plays
 * or stops it; the video service keeps the item playing now.
 */
interface IAutoPlay {

    fun canAutoPlay(): Boolean

    /** Fills rect with the content's visible area on screen; false when none is visible. */
    fun getAutoPlayContentGlobalRect(rect: Rect): Boolean

    fun getContentTotalHeight(): Int

    fun play()

    fun stop()

    fun isPlaying(): Boolean

    fun isStarted(): Boolean

    fun isComplete(): Boolean

    /** True when the item takes the play request itself instead of the default playback. */
    fun interceptPlay(): Boolean {
        return false
    }

    fun onFocus() {
    }

    fun onLoseFocus() {
    }

    fun onRealLoseFocus() {
    }
}
