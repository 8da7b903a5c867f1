package com.evsaria.android.m_account.utils

import android.content.Context
import com.evsaria.android.m_account.manager.AccountUrls

/**
 * Account requests that answer with a token or an error.
 */
object TokenLoginHelper {

    /** Logs in with token (giving up the account's deletion); the answer goes to callback. */
    @JvmStatic
    fun login(token: String, callback: RequestCallback) {
        AccountUrls.postParamsAsync(hashMapOf("token" to token), callback)
    }

    /**
     * A login answered with a token instead of a session (the account is being deleted): asks the
     * user whether to give up the deletion; yes logs in with the token.
     */
    @JvmStatic
    fun handleToken(context: Context, token: String) {
        AccountDeletionController().showDestroyAccountDialog(context, token)
    }


    interface RequestCallback {
        fun onSuccess(response: String)

        fun onFailure(description: String, errorCode: Int)
    }
}
