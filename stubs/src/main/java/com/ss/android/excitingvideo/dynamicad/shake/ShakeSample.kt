// Stand-in for the exciting-video SDK's shake sample (com.ss.android.excitingvideo.dynamicad.shake.ShakeSample).
package com.ss.android.excitingvideo.dynamicad.shake

import android.hardware.SensorEvent
import android.hardware.SensorManager
import kotlin.math.sqrt

/** One accelerometer reading kept by RewardAdShakeDetector. */
class ShakeSample(event: SensorEvent) {
    val timeStamp: Long = event.timestamp
    val accX: Float = event.values.getOrElse(0) { 0f }
    private val accY: Float = event.values.getOrElse(1) { 0f }
    private val accZ: Float = event.values.getOrElse(2) { 0f }

    /** Acceleration well above gravity: the phone is being moved hard. */
    val isAccelerating: Boolean
        get() = sqrt(accX * accX + accY * accY + accZ * accZ) > ACCELERATING_THRESHOLD

    /** The X acceleration changed sign since the previous kept sample (a back-and-forth swing). */
    fun isDifferentXDirection(lastAccX: Float): Boolean = accX * lastAccX < 0

    /** Still inside the window in which samples count toward one shake. */
    fun isNewEnough(nowTimeStamp: Long): Boolean = nowTimeStamp - timeStamp <= SAMPLE_WINDOW_NS

    companion object {
        private const val ACCELERATING_THRESHOLD = SensorManager.GRAVITY_EARTH * 1.5f
        private const val SAMPLE_WINDOW_NS = 1_000_000_000L
    }
}
