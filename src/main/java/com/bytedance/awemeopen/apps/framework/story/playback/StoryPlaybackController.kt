/*
 * Tracks the current aid on the inherited shared player and keeps each video's last position in
 * memory; getProgress returns that position, or 0 when none was saved.
 */
package com.bytedance.awemeopen.apps.framework.story.playback

import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper
import com.bytedance.awemeopen.infra.base.player.PlayState

class StoryPlaybackController : FeedPlayerHelper() {

    /**
     * Keyed by video id; saving the same id again overwrites the earlier position.
     */
    private val progressMap = LinkedHashMap<String, Long>()
    private var aid = ""
    val checkMainThread: String
        get() {
            return aid
        }

    fun setAid(aid: String) {
        this.aid = aid

        // A player already in STATE_STOP is neither saved nor stopped again, though the aid is
        // still updated.
        if (isReleased()) {
            return
        }

        // Remember where the current video stopped before switching
        saveProgress(sharedPlayer.getVideoId() ?: "", sharedPlayer.getCurrentPosition())
        sharedPlayer.stop()
    }

    fun saveProgress(aid: String, progress: Long) {
        progressMap[aid] = progress
    }

    fun getProgress(aid: String): Long {
        return progressMap[aid] ?: 0L
    }

    /** Long-press speed-up applies only while the video is playing. */
    fun canSpeedUp(): Boolean = isStarting()

    fun isReleased(): Boolean {
        return sharedPlayer.getPlayState() == PlayState.STATE_STOP
    }
}
