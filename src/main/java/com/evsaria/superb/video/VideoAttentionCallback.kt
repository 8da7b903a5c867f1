package com.evsaria.superb.video

/**
 * Told by VideoAttentionManager when a video gets the viewer's attention, loses it, or keeps it
 * for 10 seconds (timeout), by video id.
 */
interface VideoAttentionCallback {
    fun onAttentionStart()

    fun onAttentionEnd(vid: String)

    fun onAttentionTimeout(vid: String)
}
