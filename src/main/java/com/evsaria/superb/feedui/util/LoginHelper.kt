package com.evsaria.superb.feedui.util

import android.content.Context
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_account.IAccountService
import com.evsaria.android.mi.usercenter.IUserCenterService

/** Lets a feed action go on only for a signed-in user; otherwise opens sign-in. */
object LoginHelper {

    /**
     * True when the user is signed in. Otherwise the sign-in page opens (entered from the list's
     * enter_from log field, with source) and false is returned.
     */
    fun checkLogin(context: Context, logInfo: Map<String, Any?>?, source: String): Boolean {
        if (ServiceManager.getService(IUserCenterService::class.java)?.hasLogin() == true) {
            return true
        }
        val enterFrom = logInfo?.get("enter_from")?.toString() ?: ""
        ServiceManager.getService(IAccountService::class.java)?.startLoginActivity(context, enterFrom, source)
        return false
    }
}
