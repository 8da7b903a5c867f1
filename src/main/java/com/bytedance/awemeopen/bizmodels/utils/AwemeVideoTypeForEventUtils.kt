/*
 * Classifies an Aweme and writes the enum constant's name under a fixed key. reportVideoType tests
 * the awemeType code first, then isLongVideo's play-address shape, and falls back to SHORT_VIDEO.
 */
package com.bytedance.awemeopen.bizmodels.utils

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import org.json.JSONObject

/**
 * 在上报参数中写入视频类型，视频类型分短视频、长视频和图集三类
 */
object AwemeVideoTypeForEventUtils {

    private var videoTypeKey: String = "video_type_inner"

    fun reportVideoType(
        aweme: Aweme,
        jsonObject: JSONObject
    ) {
        // Order matters: an awemeType of 68 is reported as PICTURE even when its play address is
        // wider than tall.
        val awemeType = when {
            aweme.awemeType == 68 -> {
                AwemeType.PICTURE
            }
            isLongVideo(aweme) -> {
                AwemeType.LONG_VIDEO
            }
            else -> {
                AwemeType.SHORT_VIDEO
            }
        }

        jsonObject.put(videoTypeKey, awemeType.name)
    }

    fun isLongVideo(aweme: Aweme): Boolean {
        // 播放地址的高小于宽时视为长视频
        var longVideo = false
        // If video or properPlayAddr is null, longVideo stays false, so such items report as short
        // video. For example, 1280x720 counts as long, while 720x1280 and a square 720x720 do not.
        aweme.video?.properPlayAddr?.apply {
            longVideo = height < width
        }
        return longVideo
    }

    enum class AwemeType {
        LONG_VIDEO,
        SHORT_VIDEO,
        PICTURE
    }
}
