package com.evsaria.android.supvideoview.widget

/** The controller layer as a view group (overlays are added to it). */
typealias ControllerLayerView = com.evsaria.superb.video.controllerlayer.VideoControllerLayer
