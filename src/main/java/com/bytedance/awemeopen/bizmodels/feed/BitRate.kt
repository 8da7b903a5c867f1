package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

/**
 * One bit-rate variant of a Video (the server's bit_rate list): its play address and the quality
 * fields PlayerServiceImpl copies into a PlayItem.
 */
class BitRate {
    @SerializedName("play_addr")
    var urlModel: PlayAddr? = null

    @SerializedName("url_list")
    var urlList: List<String>? = null

    @SerializedName("url_key")
    var urlKey: String = ""

    @SerializedName("quality_type")
    var qualityType: Int = 0

    @SerializedName("gear_name")
    var gearName: String = ""

    @SerializedName("bit_rate")
    var bitRate: Int = 0

    /** 1 is H.265; anything else is played as H.264. */
    @SerializedName("is_h265")
    var codecType: Int = 0
}
