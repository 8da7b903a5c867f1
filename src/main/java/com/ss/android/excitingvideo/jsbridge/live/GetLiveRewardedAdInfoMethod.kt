package com.ss.android.excitingvideo.jsbridge.live

import com.ss.android.excitingvideo.jsbridge.IJsBridgeMethod
import com.ss.android.excitingvideo.model.LiveAd
import org.json.JSONObject

/** Lets the live room's page read the live reward ad: ids, inspire time and the extra info it opened with. */
class GetLiveRewardedAdInfoMethod(private val liveAd: LiveAd, private val extraInfo: JSONObject?) : IJsBridgeMethod {
    override val name: String = "getLiveRewardedAdInfo"

    override fun handle(params: JSONObject?, callback: (JSONObject) -> Unit) {
        callback(JSONObject().apply {
            put("code", 1)
            put("cid", liveAd.id.toString())
            put("log_extra", liveAd.logExtra)
            put("room_id", liveAd.liveRoom?.id ?: 0L)
            put("inspire_time", liveAd.inspireTime)
            put("extra_info", extraInfo ?: JSONObject())
        })
    }
}
