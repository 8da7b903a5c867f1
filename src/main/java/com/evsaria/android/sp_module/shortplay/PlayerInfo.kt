package com.evsaria.android.sp_module.shortplay

import org.json.JSONObject

/**
 * How a drama's preview video is played: the feed item's "video_model" JSON as the player takes it,
 * with the fields the app reads out of it.
 */
class PlayerInfo {
    var status: Int = 0
    var message: String = ""
    var enableSsl: Boolean = false
    var videoId: String = ""
    var videoDuration: Float = 0f
    var mediaType: String = ""
    var fallbackApi: String = ""
    var keySeed: String = ""
    var coverImage: String = ""
    var width: Int = 0
    var height: Int = 0
    private var videoModelJson: JSONObject = JSONObject()

    /** Takes the video model JSON; the size comes from it ("width", "height"). */
    fun fromJson(json: JSONObject) {
        videoModelJson = json
        width = json.optInt("width", width)
        height = json.optInt("height", height)
    }

    /** The video's id, which the player resolves to its play URLs. */
    fun getUri(): String = videoId

    fun getCoverUrl(): String = coverImage

    /** Duration in seconds. */
    fun getDuration(): Double = videoDuration.toDouble()

    fun getVideoModelJson(): JSONObject = videoModelJson

    fun getFeedVideoModel(): JSONObject = videoModelJson
}
