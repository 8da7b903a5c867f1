package com.evsaria.superb.video.depend

/** The video page's playback dependency, imported by some parts from this package. */
typealias VideoPlaybackDependency = com.evsaria.superb.video.dependency.VideoPlaybackDependency
