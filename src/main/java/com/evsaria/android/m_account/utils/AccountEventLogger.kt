package com.evsaria.android.m_account.utils

import com.evsaria.android.business_utils.applog.AppLogEvent

/**
 * Account events for the app log, and the enter_from/source of the last login page.
 */
class AccountEventLogger private constructor() {

    companion object {
        @JvmField
        val instance = AccountEventLogger()

        const val EVENT_LOGOUT_RESULT = "uc_logout_result"

        @JvmStatic
        fun logPopupShow(status: String, platform: String, type: String, popupName: String, content: String) {
            AppLogEvent.Builder.obtain("uc_popup_show")
                    .setExtras(mapOf("status" to status, "login_method" to platform, "popup_type" to type,
                            "popup_name" to popupName, "content" to content))
                    .postEvent()
        }

        @JvmStatic
        fun logPopupClick(status: String, platform: String, button: String, popupName: String, content: String) {
            AppLogEvent.Builder.obtain("uc_popup_click")
                    .setExtras(mapOf("status" to status, "login_method" to platform, "click_button" to button,
                            "popup_name" to popupName, "content" to content))
                    .postEvent()
        }
    }

    private var lastEnterFrom = ""
    private var lastSource = ""

    /** Logs params (with the last enter_from and source) under event (the logout result by default). */
    @JvmOverloads
    fun logEvent(params: MutableMap<String, Any>, event: String = EVENT_LOGOUT_RESULT) {
        params["enter_from"] = lastEnterFrom
        params["source"] = lastSource
        AppLogEvent.Builder.obtain(event).setExtras(params).postEvent()
    }

    fun getLastEnterFrom(): String = lastEnterFrom

    fun setLastEnterFrom(enterFrom: String) {
        lastEnterFrom = enterFrom
    }

    fun getLastSource(): String = lastSource

    fun setLastSource(source: String) {
        lastSource = source
    }
}
