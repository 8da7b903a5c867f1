/*
 * Extends VideoAd with live-stream data. Both parse hooks read live_room into LiveRoom and store
 * live_action_extra. They also keep raw_live as text and parse that text into RawLive. Raw ad data
 * additionally backfills title, source and avatar from the raw live payload. isValid accepts only
 * the two live types, and only when isIdValid passes and the room id is positive.
 */
package com.ss.android.excitingvideo.model

import com.ss.android.excitingvideo.utils.GsonUtil
import org.json.JSONObject

 open class LiveAd @JvmOverloads constructor(jsonObject: JSONObject? = null) : VideoAd(jsonObject) {

    open var rawLiveStr: String? = null
    open var liveActionExtra: String? = null
    open var liveRoom: LiveRoom? = null
    open var rawLive: RawLive? = null

    override fun extractDynamicAdData(jsonObject: JSONObject) {
        super.extractDynamicAdData(jsonObject)
        liveRoom = GsonUtil.getGson().fromJson(jsonObject.optString("live_room"),
            LiveRoom::class.java)
        liveActionExtra = jsonObject.optString("live_action_extra")
        rawLiveStr = jsonObject.optString("raw_live")
        rawLive = GsonUtil.getGson().fromJson(rawLiveStr, RawLive::class.java)
    }

    override fun extractRawAdData(jsonObject: JSONObject) {
        super.extractRawAdData(jsonObject)
        liveRoom = GsonUtil.getGson().fromJson(jsonObject.optString("live_room"),
            LiveRoom::class.java)
        liveActionExtra = jsonObject.optString("live_action_extra")
        rawLiveStr = jsonObject.optString("raw_live")
        rawLive = GsonUtil.getGson().fromJson(rawLiveStr, RawLive::class.java)

        // A missing title, or the placeholder "live", is replaced by the raw live title, which may
        // itself be null.
        if (title.isNullOrEmpty() || title == "live") {
            title = rawLive?.title
        }
        if (source.isNullOrEmpty() || source == "live") {
            source = rawLive?.owner?.nickname
        }
        // avatarUrl is overwritten only when the owner has at least one thumbnail URL.
        rawLive?.owner?.avatarThumb?.urlList?.firstOrNull()?.let { avatarUrl = it }
    }

    override fun isValid(): Boolean {
        return isIdValid() && isLiveAdType(type) && liveRoom?.isValid() == true
    }
    fun isDirectLive() = type == "direct_live"

    fun isVideoLive() = type == "video_live"

    companion object {
        @JvmStatic
        fun isLiveAdType(adType: String?): Boolean {
            return adType == "direct_live" || adType == "video_live"
        }
    }
}
