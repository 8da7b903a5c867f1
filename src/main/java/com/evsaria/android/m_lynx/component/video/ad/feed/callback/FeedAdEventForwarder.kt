/*
 * Wraps another feed video callback and passes each overridden feed event to it unchanged, so this
 * wrapper can be handed to the player while the wrapped callback still receives the events. The
 * player's gesture and panel actions, which have no callback of their own, are turned into log
 * events on the same wrapped callback. Playback progress also arrives through a second entry point
 * that reuses the progress callback. Extra log info is read back from the wrapped callback rather
 * than kept here.
 */
package com.evsaria.android.m_lynx.component.video.ad.feed.callback

import com.evsaria.android.i_video.VideoFeedCallback
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell

/**
 * 将所有回调事件原样转发给base
 */
class FeedAdEventForwarder(base: VideoFeedCallback.EmptyVideoFeedCallback) : VideoFeedCallback.EmptyVideoFeedCallback() {

    /**
     * Set once from the constructor, this is the only target of every call in this class, and the
     * forwarder keeps no state of its own. Only the callbacks overridden here reach the base; any
     * other callback runs the superclass version instead.
     */
    private val baseListener = base

    override fun onCellReport(cell: AbsFeedCell?, videoId: String?, itemId: String?, requestId: String?, screenType: String?, playType: String?, index: Int) {
        baseListener.onCellReport(cell, videoId, itemId, requestId, screenType, playType, index)
    }

    /**
     * Unlike the neighbouring reports, the string parameters here are declared non-null, so
     * callers must pass real strings before anything is forwarded.
     */
    override fun onCellFullReport(cell: AbsFeedCell?, videoId: String, itemId: String, requestId: String, screenType: String, playType: String, index: Int, state: Int, flag: Boolean, type: Int) {
        baseListener.onCellFullReport(cell, videoId, itemId, requestId, screenType, playType, index, state, flag, type)
    }

    override fun onCellDetailEvent(cell: AbsFeedCell?, event: String?, screenType: String?, eventName: String?, itemId: String?, index: Int, state: Int, playType: String?, progress: Float, duration: Float) {
        baseListener.onCellDetailEvent(cell, event, screenType, eventName, itemId, index, state, playType, progress, duration)
    }

    override fun onCellLogEvent(cell: AbsFeedCell?, event: String?, screenType: String?, eventName: String?) {
        baseListener.onCellLogEvent(cell, event, screenType, eventName)
    }

    override fun onCellReportToggle(cell: AbsFeedCell?, videoId: String?, itemId: String?, requestId: String?, screenType: String?, playType: String?, index: Int, isActivePlay: Boolean) {
        baseListener.onCellReportToggle(cell, videoId, itemId, requestId, screenType, playType, index, isActivePlay)
    }

    override fun onCellActionReport(cell: AbsFeedCell?, videoId: String?, itemId: String?, requestId: String?, screenType: String?, playType: String?, index: Int) {
        baseListener.onCellActionReport(cell, videoId, itemId, requestId, screenType, playType, index)
    }

    override fun onFeedVisibility(enabled: Boolean) {
        baseListener.onFeedVisibility(enabled)
    }

    override fun onCellShow(cell: AbsFeedCell?) {
        baseListener.onCellShow(cell)
    }

    override fun onCellStateChanged(cell: AbsFeedCell?, state: Int) {
        baseListener.onCellStateChanged(cell, state)
    }

    override fun onCellIndexChanged(cell: AbsFeedCell?, mode: Int) {
        baseListener.onCellIndexChanged(cell, mode)
    }

    override fun onCellProgress(cell: AbsFeedCell?, progress: Float) {
        baseListener.onCellProgress(cell, progress)
    }

    override fun onCellClick(cell: AbsFeedCell?, itemId: String?) {
        baseListener.onCellClick(cell, itemId)
    }

    override fun onCellAction(cell: AbsFeedCell?, screenType: String?) {
        baseListener.onCellAction(cell, screenType)
    }

    override fun onCellExtraAction(cell: AbsFeedCell?, screenType: String?) {
        baseListener.onCellExtraAction(cell, screenType)
    }

    override fun onCellFinalAction(cell: AbsFeedCell?, screenType: String?) {
        baseListener.onCellFinalAction(cell, screenType)
    }

    override fun onFeedStart() {
        baseListener.onFeedStart()
    }

    override fun onCellTimedStateChanged(cell: AbsFeedCell?, time: Long, keepintervaltimed: Boolean) {
        baseListener.onCellTimedStateChanged(cell, time, keepintervaltimed)
    }

    override fun onCellVisibility(cell: AbsFeedCell?, active: Boolean) {
        baseListener.onCellVisibility(cell, active)
    }

    override fun onCellTimedToggle(cell: AbsFeedCell?, time: Long, keepTimed: Boolean) {
        baseListener.onCellTimedToggle(cell, time, keepTimed)
    }

    override fun onCellTimedEvent(cell: AbsFeedCell?, startTime: Long, eventName: String?) {
        baseListener.onCellTimedEvent(cell, startTime, eventName)
    }

    /** Playback progress of the cell, in percent with two decimals. */
    fun onPlayProgress(cell: AbsFeedCell?, percent: Float) {
        // Forwarded through onCellProgress with no conversion, so the base gets the percent value
        // as is; for example, 37.25 stays 37.25.
        baseListener.onCellProgress(cell, percent)
    }

    /*
     * The player's gesture and panel events have no callback of their own; each reaches the base as a log event
     * of category "ad_video" with the event as action and its value as position.
     */
    fun onDoubleTapClick() {
        // No cell is passed here. Like the other actions below, AD_VIDEO fills the second
        // argument, the action name the third and its value the fourth, which is an empty string
        // here.
        baseListener.onCellLogEvent(null, AD_VIDEO, "double_tap", "")
    }

    fun onVolumeChange(cell: AbsFeedCell?, status: Int) {
        // The integer status is sent as text; for example, status 3 becomes "3".
        baseListener.onCellLogEvent(cell, AD_VIDEO, "volume_change", status.toString())
    }

    fun onSeek(cell: AbsFeedCell?) {
        baseListener.onCellLogEvent(cell, AD_VIDEO, "seek", "")
    }

    fun onBrightnessChange(cell: AbsFeedCell?, status: Int) {
        baseListener.onCellLogEvent(cell, AD_VIDEO, "brightness_change", status.toString())
    }

    fun onClarityPanelShow(cell: AbsFeedCell?, resolutions: String?) {
        // A null list of resolutions is sent as an empty string rather than null, and null clarity
        // and speed values below are handled the same way.
        baseListener.onCellLogEvent(cell, AD_VIDEO, "clarity_panel_show", resolutions ?: "")
    }

    fun onClaritySelected(cell: AbsFeedCell?, clarity: String?) {
        baseListener.onCellLogEvent(cell, AD_VIDEO, "clarity_select", clarity ?: "")
    }

    fun onSpeedSelected(cell: AbsFeedCell?, speed: String?) {
        baseListener.onCellLogEvent(cell, AD_VIDEO, "speed_select", speed ?: "")
    }

    private companion object {
        const val AD_VIDEO = "ad_video"
    }

    override fun getExtraLogInfo(): Map<String, Any?>? {
        // Reads the base's extra log info on each call instead of caching it.
        return baseListener.extraLogInfo
    }

}
