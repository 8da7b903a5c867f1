package com.evsaria.superb.video.controllerlayer

/**
 * The danmaku part of a video's control panel: the danmaku switch button, its settings button and
 * the input box, whether danmaku (and feed danmaku) are allowed for the video, and the input hint.
 */
interface ControlPanel {
    fun setDanmakuVisible(visible: Boolean)

    fun setDanmakuControllerVisible(visible: Boolean)

    fun setDanmakuInputVisible(visible: Boolean)

    fun setDanmakuAllowed(allowed: Boolean)

    fun setFeedDanmakuAllowed(allowed: Boolean)

    fun setDanmakuHint(hint: String)

    /** Whether this panel has a danmaku switch at all. */
    fun isDanmakuControllable(): Boolean

    /** Whether the panel is shown over a feed list (not a full page). */
    fun isFeedModeActive(): Boolean
}
