package com.bytedance.awemeopen.apps.framework.utils

/**
 * The tab a page's event type belongs to, sent with comment requests as their channel: the
 * recommend feed ("homepage_hot") is 0, the follow feed ("homepage_follow") 1, any other page 2.
 */
object HomepageTabUtils {
    const val TAB_RECOMMEND = 0
    const val TAB_FOLLOW = 1
    const val TAB_OTHER = 2

    @JvmStatic
    fun getTabType(eventType: String?): Int = when (eventType) {
        "homepage_hot" -> TAB_RECOMMEND
        "homepage_follow" -> TAB_FOLLOW
        else -> TAB_OTHER
    }
}
