package com.bytedance.awemeopen.servicesapi.player

/** One playable rendition of a video (filled from a PlayItem by PlayRequestMapper). */
class VideoInfo2(val vid: String) {
    var bitrate: Int = 0
    var title: String = ""
    var duration: Long = 0
    var cover: String = ""
    var rotation: Int = 0
    var width: Int = 0
    var displayId: String = ""
    var tags: List<String>? = null
    var height: Int = 0
    var extra: String = ""
}
