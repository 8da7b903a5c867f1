package com.bytedance.awemeopen.apps.framework.player

import android.os.SystemClock

/**
 * Timing of the source the shared player is on: how long it has been on screen since it was
 * prepared (stayDuration) and how long it has actually played (playedDuration), in ms.
 * FeedPlayerHelper feeds it from the player's callbacks; the event reporter reads it.
 */
class PlayStatus {
    private var preparedAt = 0L
    private var playingSince = 0L
    private var playedBefore = 0L

    /** A new source: both clocks start again. */
    fun onPrepared() {
        preparedAt = SystemClock.elapsedRealtime()
        playingSince = 0L
        playedBefore = 0L
    }

    fun onStarted() {
        if (preparedAt == 0L) preparedAt = SystemClock.elapsedRealtime()
        if (playingSince == 0L) playingSince = SystemClock.elapsedRealtime()
    }

    /** Paused or completed: the running stretch is added to the played time. */
    fun onStopped() {
        if (playingSince != 0L) {
            playedBefore += SystemClock.elapsedRealtime() - playingSince
            playingSince = 0L
        }
    }

    val stayDuration: Long
        get() = if (preparedAt == 0L) 0L else SystemClock.elapsedRealtime() - preparedAt

    val playedDuration: Long
        get() = playedBefore + if (playingSince == 0L) 0L else SystemClock.elapsedRealtime() - playingSince
}
