package com.evsaria.superb.video.play

/** The feed video play listener, imported by some dockers from this package. */
typealias VideoPlayListener = com.evsaria.superb.video.listener.VideoPlayListener
