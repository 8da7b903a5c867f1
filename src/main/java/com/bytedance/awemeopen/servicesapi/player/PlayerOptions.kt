package com.bytedance.awemeopen.servicesapi.player

import com.google.gson.JsonElement

/** What to play (filled from a PlayRequest by PlayRequestMapper). */
class PlayerOptions {
    var sessionId: String = ""
    var isAutoPlay: Boolean = true
    var startTime: Long = 0
    var endTime: Long = 0
    var isLooping: Boolean = false
    var extras: List<JsonElement>? = null
    var seekPosition: Long = 0
    var priority: Int = -1
    var videos: List<VideoInfo2>? = null
    var cacheKey: String? = null
    var referer: String? = null
    var speed: Float = 1.0F
    var isPreload: Boolean = false
    var isMuted: Boolean = false
    /** A video model JSON to play from when no direct url is given (the host's engine players read it). */
    var videoModel: String? = null
}
