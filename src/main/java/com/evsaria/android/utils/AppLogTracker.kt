/*
 * Builds and posts analytics events through AppLogEvent.Builder: bottom-tab clicks, red-point
 * impressions on the profile tab, and any named event with optional extras. The two tab-related
 * methods share tabToPage, which maps a tab tag to a page name. Every method first offers the call
 * to the hotfix proxy and returns early if the proxy handles it.
 */
package com.evsaria.android.utils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.business_utils.applog.AppLogEvent

/**
 * 埋点工具类
 */
object AppLogTracker {
    /** Java and Kotlin callers reach the tracker as AppLogTracker.instance. */
    @JvmField
    val instance: AppLogTracker = this

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    fun logTabClick(lastTag: String, currentTag: String, isRed: Boolean, redFrom: String) {
        if (PatchProxy.proxy(arrayOf<Any>(lastTag, currentTag, if (isRed) 1.toByte() else 0.toByte(), redFrom), this, patchRedirect, false, 30609).isSupported) {
            return
        }
        val page = tabToPage(currentTag)
        // A tag with no mapping, for example "search", gives an empty page, so no tab_click event
        // is posted for it.
        if (page.isNotEmpty()) {
            AppLogEvent.Builder.newInstance("tab_click")
                .setBelong("tab_click")
                .setPage(page)
                .setType("click")
                .setModule("bottom_tab")
                .setExtra("is_red", if (isRed) "1" else "0")
                .setExtra("red_from", redFrom)
                .postEvent()
        }
    }

    /**
     * Unknown or null tags map to an empty string rather than null, so callers can test the result
     * with isNotEmpty.
     */
    private fun tabToPage(tab: String?): String {
        val result = PatchProxy.proxy(arrayOf(tab), this, patchRedirect, false, 30616)
        if (result.isSupported) {
            return result.result as String
        }
        return when (tab) {
            "home" -> "feed"
            "welfare" -> "reward"
            "message" -> "message"
            "discovery" -> "explore"
            "mine" -> "my_profile"
            else -> ""
        }
    }

    fun logRedPointShow(redFrom: String, currentTag: String?) {
        if (PatchProxy.proxy(arrayOf(redFrom, currentTag), this, patchRedirect, false, 30614).isSupported) {
            return
        }
        // Unlike logTabClick, this posts even when the tag is unknown, sending an empty page.
        AppLogEvent.Builder.newInstance("my_profile_red_point_show")
            .setBelong("relation")
            .setType("show")
            .setModule("my_profile")
            .setPage(tabToPage(currentTag))
            .setExtra("red_from", redFrom)
            .postEvent()
    }

    fun logEvent(name: String, map: Map<String, Any>? = null) {
        if (PatchProxy.proxy(arrayOf(name, map), this, patchRedirect, false, 30617).isSupported) {
            return
        }
        AppLogEvent.Builder.obtain(name).setExtras(map).postEvent()
    }
}
