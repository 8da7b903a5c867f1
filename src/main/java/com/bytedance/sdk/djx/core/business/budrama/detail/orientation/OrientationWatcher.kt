/*
 * Turns device orientation angles into portrait, landscape and reverse landscape switches on a
 * FullscreenHost. startListening enables an OrientationEventListener that is created once and
 * reused, and stopListening disables it. Readings are ignored while system auto-rotate is off, and
 * only one reading per 300 ms is acted on. The state field remembers the last side, so a host call
 * happens only when the side changes.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.orientation

import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.view.OrientationEventListener

class OrientationWatcher(
    private val observer: FullscreenHost,
    private val context: Context
) {

    private var activity: Activity? = null
    private var listener: OrientationEventListener? = null
    private var lastChangeTime: Long = 0
    private var state = STATE_PORTRAIT

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    fun startListening() {
        // Creates the listener only on the first start, and later starts re-enable the same
        // instance.
        listener ?: createListener().also { listener = it }
        listener?.enable()
    }

    fun stopListening() {
        listener?.disable()
    }

    private fun createListener() =
        object : OrientationEventListener(context.applicationContext) {
            override fun onOrientationChanged(orientation: Int) {
                if (!isSystemAutoRotateOn()) return
                val now = System.currentTimeMillis()
                // A zero timestamp means no reading has been acted on yet. lastChangeTime is
                // updated even when the angle falls in no band, such as -1 for an unknown angle,
                // so that reading still starts a new 300 ms wait.
                if (lastChangeTime == 0L || now - lastChangeTime >= ROTATE_THROTTLE_MS) {
                    when {
                        // Example: 350 degrees is portrait, 270 is landscape and 80 is reverse
                        // landscape, while 100 or 300 change nothing.
                        orientation >= PORTRAIT_ANGLE_MIN -> switchToPortrait()
                        orientation in LANDSCAPE_ANGLE_MIN..LANDSCAPE_ANGLE_MAX -> switchToLandscape()
                        orientation in REVERSE_LANDSCAPE_ANGLE_MIN..REVERSE_LANDSCAPE_ANGLE_MAX -> switchToReverseLandscape()
                    }
                    lastChangeTime = now
                }
            }
        }

    /**
     * Returns false when the setting is missing, so all orientation readings are then ignored.
     */
    private fun isSystemAutoRotateOn(): Boolean {
        return try {
            Settings.System.getInt(
                activity?.contentResolver,
                Settings.System.ACCELEROMETER_ROTATION
            ) == 1
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            false
        }
    }

    private fun switchToPortrait() {
        // Only the portrait switch consults canAutoRotate, and when it is blocked the state stays
        // unchanged.
        if (!observer.canAutoRotate()) return
        if (state != STATE_PORTRAIT) {
            state = STATE_PORTRAIT
            observer.onPortraitRestored()
        }
    }

    private fun switchToLandscape() {
        if (state == STATE_LANDSCAPE) return
        state = STATE_LANDSCAPE
        observer.setLandscape(false)
    }

    private fun switchToReverseLandscape() {
        if (state == STATE_REVERSE_LANDSCAPE) return
        state = STATE_REVERSE_LANDSCAPE
        observer.setLandscape(true)
    }

    companion object {
        private const val REVERSE_LANDSCAPE_ANGLE_MIN = 70
        private const val REVERSE_LANDSCAPE_ANGLE_MAX = 90
        private const val LANDSCAPE_ANGLE_MIN = 260
        private const val LANDSCAPE_ANGLE_MAX = 280
        private const val PORTRAIT_ANGLE_MIN = 340
        private const val ROTATE_THROTTLE_MS = 300L
        private const val STATE_PORTRAIT = 1
        private const val STATE_LANDSCAPE = 2
        private const val STATE_REVERSE_LANDSCAPE = 3
    }
}
