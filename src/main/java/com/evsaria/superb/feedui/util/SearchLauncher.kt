package com.evsaria.superb.feedui.util

import android.app.Activity
import com.bytedance.router.SmartRouter

/** Opens the search page from a feed page (the page name goes along as enter_from). */
object SearchLauncher {
    const val SEARCH_ROUTE = "//search/main"

    @JvmStatic
    fun openSearch(activity: Activity, enterFrom: String) {
        SmartRouter.buildRoute(activity, SEARCH_ROUTE).withParam("enter_from", enterFrom).open()
    }
}
