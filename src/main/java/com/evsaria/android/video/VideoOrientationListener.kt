package com.evsaria.android.video

/** A video view told of the device's video direction (OrientationHelper: 0 portrait, 1/2 landscape). */
interface VideoOrientationListener {
    fun onOrientationChanged(videoDirection: Int)
}
