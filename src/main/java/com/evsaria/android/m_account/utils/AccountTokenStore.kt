package com.evsaria.android.m_account.utils

/**
 * Account requests that answer with a token or an error.
 */
object AccountTokenStore {

    interface RequestCallback {
        fun onSuccess(response: String)

        fun onFailure(description: String, errorCode: Int)
    }
}
