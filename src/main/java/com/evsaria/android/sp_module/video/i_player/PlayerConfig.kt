/*
 * Holds the settings for one playback: its source, request headers and payload, engine modes,
 * limits and playback flags. copy builds a new instance field by field, and getCacheKey derives a
 * string key from the source identity.
 */
package com.evsaria.android.sp_module.video.i_player

class PlayerConfig() {
    var videoId: String? = null
    var playUrl: String? = null
    var coverUrl: String? = null
    var payload: Any? = null
        private set
    private var headers: Map<String, String>? = null
    var duration: Long = 0L
    var decodeMode: Int = 1
    var renderMode: Int = 2
    var retryCount: Int = 0
    var timeout: Int = 0
    private var description: String = ""
    var looping = false
        private set
    var tag: String = ""
        set(value) {
            field = value
        }

    var priority = 0
    var bufferPercent: Int = 0
    var autoPlay = false

    var muted: Boolean = false

    /**
     * Assigns each field to the new instance; the same headers map and payload object are
     * assigned, not duplicated.
     */
    fun copy(): PlayerConfig {
        val copy = PlayerConfig()
        copy.videoId = videoId
        copy.playUrl = playUrl
        copy.coverUrl = coverUrl
        copy.payload = payload
        copy.headers = headers
        copy.duration = duration
        copy.decodeMode = decodeMode
        copy.renderMode = renderMode
        copy.retryCount = retryCount
        copy.looping = looping
        copy.muted = muted
        copy.description = description
        copy.tag = tag
        copy.priority = priority
        copy.bufferPercent = bufferPercent
        copy.autoPlay = autoPlay
        copy.timeout = timeout
        return copy
    }

    /**
     * videoId takes precedence over playUrl. For example, videoId "a" gives "a".hashCode() = 97,
     * so the key is "97". The result is null only when both are null.
     */
    fun getCacheKey(): String? {
        return if (videoId != null) {
            videoId.hashCode().toString()
        } else {
            if (playUrl != null) playUrl.hashCode().toString() else null
        }
    }
}
