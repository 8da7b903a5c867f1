/*
 * Handles the notifyLiveRewardedAdStatus bridge call: it reads both times from the params and
 * rejects the call if either is missing or negative. Otherwise it passes them to the host Callback
 * and answers with code 1.
 */
package com.ss.android.excitingvideo.jsbridge.live

import com.ss.android.excitingvideo.jsbridge.IJsBridgeMethod
import com.ss.android.excitingvideo.model.LiveAd
import org.json.JSONObject

/** The live room's page reports how long the user has watched (watched_time / inspire_time, ms). */
class NotifyLiveRewardedAdStatusMethod(private val liveAd: LiveAd, private val callback: Callback) : IJsBridgeMethod {
    interface Callback {
        fun onProgressUpdate(watchedTime: Long, inspireTime: Long)
    }

    override val name: String = "notifyLiveRewardedAdStatus"

    override fun handle(params: JSONObject?, callback: (JSONObject) -> Unit) {
        val watched = params?.optLong("watched_time", -1L) ?: -1L
        val inspire = params?.optLong("inspire_time", -1L) ?: -1L
        // Zero passes. Params of {"watched_time":5000} give inspire -1, so the call is answered
        // with code 0 and never reaches the Callback.
        if (watched < 0 || inspire < 0) {
            callback(JSONObject().put("code", 0).put("msg", "watched_time and inspire_time are required"))
            return
        }
        this.callback.onProgressUpdate(watched, inspire)
        callback(JSONObject().put("code", 1))
    }
}
