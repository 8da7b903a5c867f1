package com.evsaria.android.supvideoview.controller

/** The video controller layer, imported by some callers from this package. */
typealias VideoControllerLayer = com.evsaria.superb.video.controllerlayer.VideoControllerLayer
