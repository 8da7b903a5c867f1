package com.ss.android.excitingvideo.timer

/**
 * The reward timer driven by the video: the player's position (whole seconds) is fed in through
 * setTime; it finishes once the position reaches the inspire time. Pausing the video pauses it.
 */
class VideoTimer(timeDuration: Int, callback: ITimerCallback?) : AbsRewardAdInnerTimer(timeDuration, callback) {
    private var started = false
    private var paused = false
    private var finished = false

    override fun start() {
        if (started) return
        started = true
        if (timeDuration <= 0) {
            finish()
            return
        }
        callback?.onStart()
    }

    override fun pause() {
        paused = true
    }

    override fun restart() {
        paused = false
    }

    override fun setTime(currentTime: Int) {
        if (!started || paused || finished) return
        this.currentTime = currentTime
        callback?.onTick()
        if (currentTime >= timeDuration) {
            finish()
        }
    }

    override fun finish() {
        if (finished) return
        finished = true
        callback?.onFinish()
    }
}
