/*
 * Sends coin-integral monitor events to ApmAgent. Both public report methods build a JSONObject
 * category and pass it to reportMonitor. reportMonitor logs the monitor name and category under
 * the "coin_integral" tag, then records the event with status 1. Each method first asks
 * PatchProxy.proxy and returns without doing anything when the result reports isSupported. The key
 * strings and lastWatchVideoChannelTimeMs are object-level state, shared by every caller of this
 * singleton.
 */
package com.evsaria.android.m_integral.money

import android.util.Log

import com.bytedance.apm.ApmAgent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import org.json.JSONException
import org.json.JSONObject

object CoinIntegralMonitor {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private var tag = "coin_integral"

    private const val serviceName = "bds_coin_integral"
    private const val hasShowChannelListToastKey = "has_show_channel_list_toast_before"
    private var redDotKeyPrefix = "should_show_my_tab_red_dot"
    /**
     * These keys are built from redDotKeyPrefix when the object is initialised, so reassigning the
     * prefix later does not change them.
     */
    private val redDotMakeCoinKey = redDotKeyPrefix + "_make_coin"
    private val redDotExchangeKey = redDotKeyPrefix + "_exchange"
    private val redDotLuckyDrawKey = redDotKeyPrefix + "_lucky_draw"
    private val lastWatchVideoDurationKey = "coin_integral_last_watch_video_channel_duration_ms"
    private val lastWatchVideoTimeStampKey = "coin_integral_last_watch_video_channel_time_stamp"
    private var lastWatchVideoChannelTimeMs = -1L
    /**
     * The category and extra arguments default to null. The fourth argument to
     * monitorStatusAndEvent is always null here.
     */
    private fun reportMonitor(monitorName: String, category: JSONObject? = null, extra: JSONObject? = null) {
        if (PatchProxy.proxy(arrayOf(monitorName, category, extra), this, changeQuickRedirect, false,
                        14673).isSupported) {
            return
        }
        Log.w(tag, "monitorName = $monitorName, category = $category")
        ApmAgent.monitorStatusAndEvent(monitorName, 1, category, null, extra)
    }

    fun reportNewUserRequest() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14701).isSupported) {
            return
        }
        // Sends an empty category, unlike the response report, which fills in a "show" flag.
        reportMonitor("integral_is_new_user_request", JSONObject())
    }

    fun reportNewUserResponse(isNewUser: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(if (isNewUser) 1.toByte() else 0.toByte()), this,
                        changeQuickRedirect, false, 14682).isSupported) {
            return
        }
        val category = JSONObject()
        // The flag is 1 for a new user and 0 otherwise. If put fails, the exception is swallowed
        // and the event is still reported with whatever the category holds.
        try {
            category.put("show", if (isNewUser) 1 else 0)
        } catch (e: JSONException) {
        }
        reportMonitor("money_is_new_user_response", category)
    }
}
