package com.evsaria.android.m_account.manager

import android.app.Activity
import android.content.Context
import com.evsaria.android.base.bean.PopUpInfo
import com.evsaria.android.i_account.popup.PopUpProvider
import com.evsaria.android.utils.ActivityStackManager

/**
 * The popup provider handed to IAccountService.init: popups show over the top activity, and a popup
 * the user dismissed is not shown to that user again.
 */
class AccountPopUpProvider(context: Context) : PopUpProvider {

    private val prefs = context.applicationContext.getSharedPreferences("account_popups", Context.MODE_PRIVATE)

    override fun getActivity(): Activity =
            ActivityStackManager.getTopActivity() ?: throw IllegalStateException("no activity is showing")

    override fun queryPopUpInfo(userId: Int, eid: Long): PopUpInfo =
            PopUpInfo(eid, !prefs.getBoolean(key(AccountManager2.getCurrentAccount()?.userId?.takeIf { it.toInt() == userId } ?: userId.toLong(), eid), false))

    override fun dismissPopUp(eid: Long) {
        val userId = AccountManager2.getCurrentAccount()?.userId ?: 0L
        prefs.edit().putBoolean(key(userId, eid), true).apply()
    }

    private fun key(userId: Long, eid: Long) = "dismissed_${userId}_$eid"
}
