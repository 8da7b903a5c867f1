package com.evsaria.android.m_account.manager

import android.content.Context
import com.ss.android.socialbase.basenetwork.model.HttpHeader
import com.ss.android.token.TTTokenManager

/**
 * The login session: when the server reports it expired, the session token is dropped and the
 * request that found it (path, time) is kept.
 */
class SessionManager private constructor() {

    companion object {
        @JvmField
        val instance = SessionManager()
    }

    private var context: Context? = null

    var lastExpiredPath: String = ""
        private set
    var lastExpiredTime: Long = 0L
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun onSessionExpire(urlPath: String, headers: List<HttpHeader>?) {
        lastExpiredPath = urlPath
        lastExpiredTime = System.currentTimeMillis()
        TTTokenManager.onSessionChanged("")
    }
}
