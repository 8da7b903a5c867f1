package com.evsaria.android.utils

import android.app.Activity
import android.view.OrientationEventListener

/**
 * Follows the device's physical orientation for an immersive video page and tells its listener the
 * video direction each time it changes: 0 portrait, 1 landscape (top to the left), 2 landscape
 * reversed. resume/pause start and stop the sensor with the page; stop/release end it for good.
 */
class OrientationHelper(activity: Activity) {

    interface OrientationListener {
        fun onOrientationChanged(videoDirection: Int)
    }

    private var listener: OrientationListener? = null
    private var direction = DIRECTION_PORTRAIT
    private var released = false

    private val sensorListener: OrientationEventListener = object : OrientationEventListener(activity) {
        override fun onOrientationChanged(orientation: Int) {
            if (orientation == ORIENTATION_UNKNOWN) return
            val newDirection = when (orientation) {
                in 60..120 -> DIRECTION_LANDSCAPE_REVERSE
                in 240..300 -> DIRECTION_LANDSCAPE
                in 0..30, in 330..359 -> DIRECTION_PORTRAIT
                else -> return
            }
            if (newDirection != direction) {
                direction = newDirection
                listener?.onOrientationChanged(newDirection)
            }
        }
    }

    fun setOrientationListener(listener: OrientationListener?) {
        this.listener = listener
    }

    fun resume() {
        if (!released && sensorListener.canDetectOrientation()) {
            sensorListener.enable()
        }
    }

    fun pause() {
        sensorListener.disable()
    }

    fun stop() {
        sensorListener.disable()
    }

    fun release() {
        released = true
        sensorListener.disable()
        listener = null
    }

    companion object {
        const val DIRECTION_PORTRAIT = 0
        const val DIRECTION_LANDSCAPE = 1
        const val DIRECTION_LANDSCAPE_REVERSE = 2
    }
}
