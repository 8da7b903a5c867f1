package com.evsaria.android.supvideoview.layer

/** The video controller layer, imported by some callers from this package. */
typealias VideoControllerLayer = com.evsaria.superb.video.controllerlayer.VideoControllerLayer
