/*
 * Singleton that turns reward UI actions into analytics events. Each method builds one
 * AppLogEvent, attaches named extras and posts it at once. No state is kept between calls. Boolean
 * flags are mapped to "close"/"get" click areas, or to 1/0 for isHide.
 */
package com.evsaria.android.m_moneyreward.stats

import com.evsaria.android.business_utils.applog.AppLogEvent
import org.json.JSONObject

object RewardLogger {
    /**
     * Returns the object itself, so instance-style callers reach the same singleton as a direct
     * RewardLogger reference.
     */
    val instance: RewardLogger get() = this
    fun clickRewardIcon(isClose: Boolean) {
        AppLogEvent.Builder.newInstance("reward_icon_click")
                .setExtra("click_area", if (isClose) "close" else "get")
                .postEvent()
    }

    /**
     * signDay, isNewUser and popupType are passed through unchanged as extras; enterFrom goes in
     * as a plain extra.
     */
    fun showSignPopup(enterFrom: String, signDay: Int, isNewUser: Boolean, popupType: String) {
        AppLogEvent.Builder.newInstance("sign_popup_show")
                .setExtra("enter_from", enterFrom)
                .setExtra("sign_day", signDay)
                .setExtra("is_newuser", isNewUser)
                .setExtra("popup_type", popupType)
                .postEvent()
    }

    fun clickSignPopup(enterFrom: String, signDay: Int, area: String, isNewUser: Boolean, popupType: String) {
        AppLogEvent.Builder.newInstance("sign_popup_click")
                .setExtra("enter_from", enterFrom)
                .setExtra("sign_day", signDay)
                .setExtra("click_area", area)
                .setExtra("is_newuser", isNewUser)
                .setExtra("popup_type", popupType)
                .postEvent()
    }

    /**
     * Both duration-icon events hard-code enter_from to "player", so callers supply only the
     * status.
     */
    fun showDurationIcon(status: Int) {
        AppLogEvent.Builder.newInstance("duration_icon_show")
                .setExtra("enter_from", "player")
                .setExtra("status", status)
                .postEvent()
    }

    fun clickDurationIcon(isClose: Boolean, status: Int) {
        AppLogEvent.Builder.newInstance("duration_icon_click")
                .setExtra("enter_from", "player")
                .setExtra("click_area", if (isClose) "close" else "get")
                .setExtra("status", status)
                .postEvent()
    }

    /**
     * The extra JSON is sent in its string form, not as a nested object. enter_from goes through
     * setEnterFrom here instead of setExtra.
     */
    fun reportTaskDone(taskKey: String, enterFrom: String, extra: JSONObject) {
        AppLogEvent.Builder.newInstance("task_done")
                .setExtra("task_key", taskKey)
                .setEnterFrom(enterFrom)
                .setExtra("extra", extra.toString())
                .postEvent()
    }

    /**
     * Ad sign-popup events set enter_from through setEnterFrom, unlike the plain sign-popup
     * events, which pass it with setExtra.
     */
    fun showAdSignPopup(enterFrom: String, signDay: Int) {
        AppLogEvent.Builder.newInstance("ad_sign_popup_show")
                .setEnterFrom(enterFrom)
                .setExtra("sign_day", signDay)
                .postEvent()
    }

    fun clickAdSignPopup(enterFrom: String, signDay: Int, area: String) {
        AppLogEvent.Builder.newInstance("ad_sign_popup_click")
                .setEnterFrom(enterFrom)
                .setExtra("sign_day", signDay)
                .setExtra("click_area", area)
                .postEvent()
    }

    fun showClaimPopup() {
        AppLogEvent.Builder.newInstance("claim_popup_show")
                .postEvent()
    }

    /**
     * Example: (isClose=false, isHide=true) sends click_area "get" and is_hide 1.
     */
    fun clickClaimPopup(isClose: Boolean, isHide: Boolean) {
        AppLogEvent.Builder.newInstance("claim_popup_click")
                .setExtra("click_area", if (isClose) "close" else "get")
                .setExtra("is_hide", if (isHide) 1 else 0)
                .postEvent()
    }
}
