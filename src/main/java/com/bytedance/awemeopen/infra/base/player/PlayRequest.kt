/*
 * Bundles what a Player needs for one playback: the candidate PlayItems, which may be null, plus
 * settings such as start position, duration, audio-only flag, thumbnails, URL expiry, loudness
 * metadata and speed. Player.prepareSources, play and setRenderTarget all take it.
 */
package com.bytedance.awemeopen.infra.base.player

import com.google.gson.JsonElement

class PlayRequest(val playItems: List<PlayItem>?) {

    var isUseSuperResolution: Boolean = true
    var startPlayPosition: Long = 0
    var videoDuration: Long = 0
    var isAudio: Boolean = false
    /**
     * Starts as the instance's hash code written as text, so a request has an id even if the
     * caller never sets one.
     */
    var playId: String = "${hashCode()}"
    var videoThumbs: List<JsonElement>? = null
    var urlExpireTime: Long = 0
    var volumeLoudMeta: String? = null
    var playbackTag: String? = null
    var audioSystemStream = -1
    var playbackSpeed: Float = 1.0F
    var isResetRenderTarget: Boolean = false
    var isPreloadEnabled: Boolean = false

    override fun toString(): String {
        return "PlayRequest(playItems=$playItems, isUseSuperResolution=$isUseSuperResolution, startPlayPosition=$startPlayPosition, videoDuration=$videoDuration, playId='$playId', isAudio=$isAudio, videoThumbs=$videoThumbs, urlExpireTime=$urlExpireTime, audioSystemStream=$audioSystemStream, volumeLoudMeta=$volumeLoudMeta, playbackSpeed=$playbackSpeed, resetRenderTarget=$isResetRenderTarget)"
    }

}
