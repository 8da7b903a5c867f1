package com.evsaria.android.m_account.utils

import com.evsaria.android.m_account.manager.AccountManager2

/**
 * The platform app id the account server knows a third-party platform by.
 */
object PlatformIdHelper {

    @JvmStatic
    fun getPlatformId(platform: String): String = when (platform) {
        "aweme", "aweme_v2" -> AccountManager2.getDyPlatformId()
        "weixin" -> AccountManager2.getWxPlatformId()
        "qzone_sns" -> AccountManager2.getQqPlatformId()
        else -> ""
    }
}
