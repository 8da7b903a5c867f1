package com.evsaria.android.supvideoview.listener

/** The play speed (1.0 normal) of the video view changed. */
interface SpeedListener {
    fun onSpeedChanged(speed: Float) {}
}
