/*
 * Every result goes only through the optional callback, so a null callback drops it. authAwemeV2
 * fails at once when the Douyin service or the top activity is missing. Otherwise it hands a
 * request to that service together with an anonymous listener whose overrides turn the response
 * into a success or failure AuthResult. authWeixin always fails.
 */
package com.evsaria.android.m_account.utils

import com.bytedance.sdk.account.api.call.d
import com.bytedance.sdk.account.platform.a.c
import com.bytedance.sdk.account.platform.a.h
import com.bytedance.sdk.account.platform.j
import com.bytedance.sdk.account.platform.s
import com.evsaria.android.i_account.auth.AuthResultCallback
import com.evsaria.android.i_account.bean.AuthResult
import com.evsaria.android.m_account.manager.AccountManager2
import com.evsaria.android.utils.ActivityStackManager

/**
 * Third-party authorisation for web pages (Douyin "aweme_v2", WeChat "weixin"): runs the platform's
 * auth service from the account SDK and answers the page with an AuthResult.
 */
class ThirdAuthManager private constructor() {

    companion object {
        @JvmField
        val instance = ThirdAuthManager()

        /**
         * The same fixed value goes into every aweme_v2 request built below.
         */
        private const val STATE = "third_auth"
    }

    fun authAwemeV2(callback: AuthResultCallback?) {
        val service = c.a(com.bytedance.sdk.account.platform.api.d::class.java)
        val activity = ActivityStackManager.getTopActivity()
        // Both are needed: a missing service or no activity on the stack gives the failure
        // "aweme_v2 not available" with no error code.
        if (service == null || activity == null) {
            callback?.onAuthResult(AuthResult.failure("aweme_v2 not available"))
            return
        }
        val request = h.a().a(setOf("user_info")).a(STATE).a()
        service.a(activity, request, object : s(activity, AccountManager2.getDyPlatformId(), "aweme_v2", false) {
            override fun b(response: d) {
                // The success result carries only the platform name and the Douyin platform app
                // id; nothing from the response is copied into it.
                callback?.onAuthResult(AuthResult.success().apply {
                    platform = "aweme_v2"
                    platformAppId = AccountManager2.getDyPlatformId()
                })
            }

            override fun a(response: d?, conflictMessage: String?, unbindMessage: String?, extraInfo: String?, controller: j.a) {
                // When the response is null, the code becomes 0, and a missing conflict message
                // becomes "conflict".
                callback?.onAuthResult(AuthResult.failure(conflictMessage ?: "conflict", response?.error ?: 0))
            }

            override fun a(response: d?) {
                // When the response is null, the message falls back to "unknown" and the code to
                // 0.
                callback?.onAuthResult(AuthResult.failure(response?.errorMsg ?: "unknown", response?.error ?: 0))
            }
        })
    }

    fun authWeixin(callback: AuthResultCallback?) {
        // No WeChat auth service is registered (WeixinServiceIniter) when WeChat is not there.
        callback?.onAuthResult(AuthResult.failure("weixin not available"))
    }
}
