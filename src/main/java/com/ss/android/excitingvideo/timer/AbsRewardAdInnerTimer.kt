/*
 * Gives reward-ad countdown timers a shared shape: a duration and elapsed count, a start, tick and
 * finish callback, and a factory that picks the kind of timer.
 */
package com.ss.android.excitingvideo.timer

import com.ss.android.excitingvideo.model.VideoAd

/**
 * 激励视频的定时器的抽象类，用于统一定时器的方法
 */
abstract class AbsRewardAdInnerTimer(
    var timeDuration: Int, val callback: ITimerCallback?
) {

    var currentTime = 0

    /**
     * Computed on each read and floored at zero: duration 15 and currentTime 20 give 0.
     */
    var remainingTime: Int = timeDuration
        get() = Math.max(timeDuration - currentTime, 0)

    companion object {
        fun create(videoAd: VideoAd?, callback: ITimerCallback): AbsRewardAdInnerTimer? {
            if (videoAd == null) {
                return null
            }

            // Only an explicit true picks ClockTimer; null params or false call
            // ensureInspireTimeUnderVideoDuration on the ad first, then build a VideoTimer.
            return if (videoAd.sdkAbTestParams?.enableTimerOptimise == true) {
                ClockTimer(videoAd.inspireTime, callback)
            } else {
                videoAd.ensureInspireTimeUnderVideoDuration()
                VideoTimer(videoAd.inspireTime, callback)
            }
        }
    }

    abstract fun start()
    open fun pause() {}
    open fun restart() {}
    open fun finish() {}
    open fun setTime(currentTime: Int) {}


    interface ITimerCallback {
        fun onStart()

        fun onTick()

        fun onFinish()
    }
}
