package com.evsaria.android.m_account.utils

import com.evsaria.android.m_account.manager.AccountUrls

/**
 * Account requests that answer with a token or an error.
 */
object AccountTokenStore {

    /** Logs in with token (giving up the account's deletion); the answer goes to callback. */
    @JvmStatic
    fun login(token: String, callback: RequestCallback) {
        AccountUrls.postParamsAsync(hashMapOf("token" to token), callback)
    }

    interface RequestCallback {
        fun onSuccess(response: String)

        fun onFailure(description: String, errorCode: Int)
    }
}
