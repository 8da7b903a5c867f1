/*
 * Sends three analytics events for the "guide_popup" page: show, click and close. Each event
 * carries the id and episode of the drama passed to the constructor. Click and close also send the
 * window flag, and close adds a close type and a stay duration. Every event goes through sendEvent
 * to AppLogService.onEventV3.
 */
package com.evsaria.android.sp_module.shortplay.log

import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.sp_module.shortplay.ShortPlayDrama
import org.json.JSONObject

class ContinueGuideLogger(private val currentDrama: ShortPlayDrama) {
    fun logGuidePopupShow() {
        sendEvent("guide_popup_show", JSONObject().apply {
            put("event_page", "guide_popup")
            // The id is sent as a string, while the episode keeps its own type.
            put("skit_id", currentDrama.id.toString())
            put("episode", currentDrama.episode)
        })
    }

    fun logGuidePopupClick(isWindow: Boolean) {
        sendEvent("guide_popup_click", JSONObject().apply {
            put("event_page", "guide_popup")
            put("skit_id", currentDrama.id.toString())
            put("episode", currentDrama.episode)
            // The Boolean is sent as 1 or 0, so true becomes 1.
            put("is_window", if (isWindow) 1 else 0)
        })
    }

    fun logGuidePopupClose(type: ContinueGuideCloseType, isWindow: Boolean, staySec: Long) {
        sendEvent("guide_popup_close", JSONObject().apply {
            put("event_page", "guide_popup")
            put("skit_id", currentDrama.id.toString())
            put("episode", currentDrama.episode)
            put("is_window", if (isWindow) 1 else 0)
            // The when is exhaustive, so a new close type will not compile until it gets a code
            // here.
            put("type", when(type) {
                ContinueGuideCloseType.PASSIVE -> 1
                ContinueGuideCloseType.INITIATIVE -> 2
            })
            // The value is sent as a string, for example 12 becomes "12".
            put("stayduration", staySec.toString())
        })
    }

    private fun sendEvent(label: String, params: JSONObject) {
        AppLogService.get().onEventV3(label, params)
    }
}
