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

        private fun post(event: String, params: Map<String, Any?>) {
            val all = HashMap<String, Any?>(params)
            all["enter_from"] = instance.lastEnterFrom
            all["source"] = instance.lastSource
            AppLogEvent.Builder.obtain(event).setExtras(all).postEvent()
        }

        /** The login page showed, with the login methods it offers. */
        @JvmStatic
        fun logLoginPageShow(params: Map<String, Any?>) = post("uc_login_notify", params)

        // enter_from / source of the login flow now showing, and its state, sent with its events
        @JvmStatic fun getEnterFrom(): String = instance.lastEnterFrom
        @JvmStatic fun setEnterFrom(enterFrom: String?) { instance.lastEnterFrom = enterFrom ?: "" }
        @JvmStatic fun getSource(): String = instance.lastSource
        @JvmStatic fun setSource(source: String?) { instance.lastSource = source ?: "" }

        private var carrier = ""
        private var loggedIn = false
        private var loginState = 0
        private val platformLoggedIn = HashMap<String, Boolean>()

        /** The carrier of the one-key login in flight ("mobile", "unicom", "telecom"). */
        @JvmStatic fun setCarrier(value: String?) { carrier = value ?: "" }
        @JvmStatic fun setLoggedIn(value: Boolean) { loggedIn = value }
        @JvmStatic fun isLoggedIn(): Boolean = loggedIn
        @JvmStatic fun setPlatformLoggedIn(platform: String, value: Boolean) { platformLoggedIn[platform] = value }
        /** 1 = the login page closed without a login. */
        @JvmStatic fun setLoginState(state: Int) { loginState = state }

        /** A login platform's entry shown (status 0 = available; type 1 carrier, 2 Douyin). */
        fun logStatusShow(status: Int, platform: String, type: Int) =
                post("uc_login_platform_status", mapOf("status" to status, "platform" to platform, "type" to type, "carrier" to carrier))
        /** Switched to another login method (type 1 from carrier one-key, 2 from Douyin one-key). */
        fun logClickSwitch(type: Int) = post("uc_login_method_switch", mapOf("type" to type))
        fun logOtherLoginClick(params: Map<String, Any?>) = post("uc_login_other_click", params)
        fun logOneKeyLoginClick(params: Map<String, Any?>) =
                post("uc_login_submit", HashMap<String, Any?>(params).apply { put("carrier", carrier) })
        fun logBackPress(params: Map<String, Any?>) = post("uc_login_exit", params)
        /** The login page left without a login (type as in logClickSwitch). */
        fun logLoginStop(type: Int) = post("uc_login_stop", mapOf("type" to type, "login_state" to loginState))

        /** The login page was left without logging in. */
        @JvmStatic
        fun logLoginExit(params: Map<String, Any?>) = post("uc_login_exit", params)

        /** A login request was sent. */
        @JvmStatic
        fun logLoginAction(params: Map<String, Any?>) = post("uc_login_submit", params)

        /** A login ended (status success or fail). */
        @JvmStatic
        fun logLoginResult(params: Map<String, Any?>) = post("uc_login_result", params)

        /** The answer of a login request. */
        @JvmStatic
        fun logLoginRequest(isSuccess: Boolean) = post("uc_login_request", mapOf("status" to if (isSuccess) "success" else "fail"))

        /** A login failed with errorCode; fromClient: the client itself failed (no answer). */
        @JvmStatic
        fun logLoginError(errorCode: String, fromClient: Boolean) =
                post("uc_login_error", mapOf("error_code" to errorCode, "is_client_error" to if (fromClient) 1 else 0))

        @JvmStatic
        fun onPageResume() = post("uc_login_page_resume", emptyMap())

        @JvmStatic
        fun onForgotPasswordClick() = post("uc_forget_password_click", emptyMap())

        @JvmStatic
        fun onLoginButtonClick() = post("uc_login_click", emptyMap())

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
