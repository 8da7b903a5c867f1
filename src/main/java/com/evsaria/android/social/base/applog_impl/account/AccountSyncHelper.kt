package com.evsaria.android.social.base.applog_impl.account

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context

/**
 * Keeps the app's system account (type: the package, name: the app label) that AppLog is told of;
 * made once when missing. Failures (no permission, no authenticator) are ignored.
 */
object AccountSyncHelper {
    @JvmStatic
    fun syncAccount(context: Context) {
        try {
            val label = context.getString(context.applicationInfo.labelRes)
            val am = AccountManager.get(context)
            if (am.getAccountsByType(context.packageName).none { it.name == label }) {
                am.addAccountExplicitly(Account(label, context.packageName), null, null)
            }
        } catch (e: Exception) {
            // not allowed here: AppLog goes on without an account
        }
    }
}
