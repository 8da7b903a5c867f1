package com.evsaria.android.supvideoview.player.manager

/** The current-video manager, imported by some callers from this package. */
typealias VideoPlayerManager = com.evsaria.android.supvideoview.manager.VideoPlayerManager
