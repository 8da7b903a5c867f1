package com.evsaria.android.supvideoview.player

/** The current-video manager, imported by some callers from this package. */
typealias VideoPlayerManager = com.evsaria.android.supvideoview.manager.VideoPlayerManager
