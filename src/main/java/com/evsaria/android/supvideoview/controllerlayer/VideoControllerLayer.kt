package com.evsaria.android.supvideoview.controllerlayer

/** The video controller layer, imported by some callers from this package. */
typealias VideoControllerLayer = com.evsaria.superb.video.controllerlayer.VideoControllerLayer
