package com.evsaria.android.supvideoview.listener

/** The video view's orientation (ActivityInfo screen orientation values) changed. */
interface OrientationListener {
    fun onOrientationChanged(orientation: Int)
}
