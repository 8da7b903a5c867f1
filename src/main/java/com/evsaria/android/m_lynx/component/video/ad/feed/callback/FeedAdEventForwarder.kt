package com.evsaria.android.m_lynx.component.video.ad.feed.callback

import com.evsaria.android.i_video.VideoFeedCallback
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell

/**
 * 将所有回调事件原样转发给base
 */
class FeedAdEventForwarder(base: VideoFeedCallback.EmptyVideoFeedCallback) : VideoFeedCallback.EmptyVideoFeedCallback() {

    /**
     * Every override below passes its arguments to this listener unchanged and in the same order.
     * A callback not overridden here keeps the empty base behaviour and never reaches this
     * listener.
     */
    private val baseListener = base

    override fun onVideoEvent(cell: AbsFeedCell?, videoId: String?, itemId: String?, requestId: String?, screenType: String?, playType: String?, index: Int) {
        baseListener.onVideoEvent(cell, videoId, itemId, requestId, screenType, playType, index)
    }

    /**
     * Unlike the other callbacks, the string arguments here are non-null, so callers cannot pass
     * null ids or types.
     */
    override fun onVideoPlayEvent(cell: AbsFeedCell?, videoId: String, itemId: String, requestId: String, screenType: String, playType: String, index: Int, state: Int, flag: Boolean, type: Int) {
        baseListener.onVideoPlayEvent(cell, videoId, itemId, requestId, screenType, playType, index, state, flag, type)
    }

    override fun onCellDetailEvent(cell: AbsFeedCell?, event: String?, screenType: String?, eventName: String?, itemId: String?, index: Int, state: Int, playType: String?, progress: Float, duration: Float) {
        // progress and duration are passed in that order; swapping them would corrupt the values
        // the listener receives.
        baseListener.onCellDetailEvent(cell, event, screenType, eventName, itemId, index, state, playType, progress, duration)
    }

    override fun onCellEvent(cell: AbsFeedCell?, event: String?, screenType: String?, eventName: String?) {
        baseListener.onCellEvent(cell, event, screenType, eventName)
    }

    override fun onCellReport(cell: AbsFeedCell?, videoId: String?, itemId: String?, requestId: String?, screenType: String?, playType: String?, index: Int, isActivePlay: Boolean) {
        baseListener.onCellReport(cell, videoId, itemId, requestId, screenType, playType, index, isActivePlay)
    }

    override fun onVideoAction(cell: AbsFeedCell?, videoId: String?, itemId: String?, requestId: String?, screenType: String?, playType: String?, index: Int) {
        baseListener.onVideoAction(cell, videoId, itemId, requestId, screenType, playType, index)
    }

    override fun onToggle(enabled: Boolean) {
        baseListener.onToggle(enabled)
    }

    override fun onCellUpdate(cell: AbsFeedCell?) {
        baseListener.onCellUpdate(cell)
    }

    override fun onCellStateChanged(cell: AbsFeedCell?, state: Int) {
        baseListener.onCellStateChanged(cell, state)
    }

    override fun onCellModeChanged(cell: AbsFeedCell?, mode: Int) {
        baseListener.onCellModeChanged(cell, mode)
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

    override fun onReset() {
        baseListener.onReset()
    }

    override fun onCellTimedStateChanged(cell: AbsFeedCell?, time: Long, keepintervaltimed: Boolean) {
        baseListener.onCellTimedStateChanged(cell, time, keepintervaltimed)
    }

    override fun onCellActiveChanged(cell: AbsFeedCell?, active: Boolean) {
        baseListener.onCellActiveChanged(cell, active)
    }

    override fun onCellTimedToggle(cell: AbsFeedCell?, time: Long, keepTimed: Boolean) {
        baseListener.onCellTimedToggle(cell, time, keepTimed)
    }

    override fun onCellTimedEvent(cell: AbsFeedCell?, startTime: Long, eventName: String?) {
        baseListener.onCellTimedEvent(cell, startTime, eventName)
    }

    override fun getExtraLogInfo(): MutableMap<String, Any> {
        // No entries are added here; callers get exactly the map the base listener returns.
        return baseListener.extraLogInfo
    }

}
