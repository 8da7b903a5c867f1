package com.evsaria.superb.video.api

/** Told when a layer changes the play speed, so the host can show or store it. */
interface PlaySpeedListener {
    fun onPlaySpeedChanged(speed: Float)
}
