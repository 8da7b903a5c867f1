package com.evsaria.android.sp_module.sp_feed.api

import android.graphics.Rect

/**
 * A list card that can play its video by itself while it is on screen (the big video card).
 * AutoPlayController asks it where it is and whether it may play, and starts, stops, focuses and
 * releases it as the list scrolls.
 */
interface AutoPlayItem {
    /** Fills rect with the card's visible area; false when nothing of it is visible. */
    fun getVisibleRect(rect: Rect): Boolean

    fun getItemHeight(): Int

    fun canAutoPlay(): Boolean

    /** Whether its video is playing (or paused mid-play). */
    fun isInPlayback(): Boolean

    fun isPlayCompleted(): Boolean

    /** For a card without a video model: whether something keeps it from playing. */
    fun isPlayBlocked(): Boolean

    /** Whether play was already started, so the controller does not start it again. */
    fun isStarted(): Boolean

    fun startPlay()

    fun stopPlay()

    /** The card became the most visible one. */
    fun onFocus()

    /** Another card became the most visible one. */
    fun onLoseFocus()

    /** The card scrolled (mostly) out of view. */
    fun onRelease()
}
