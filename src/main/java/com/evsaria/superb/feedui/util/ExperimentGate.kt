package com.evsaria.superb.feedui.util

import android.content.Context
import com.bytedance.router.SmartRouter
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.social.base.settings.SettingService

/**
 * The account and switch checks the feed cells' actions go through: whether a user is the signed-in
 * one, whether anyone is signed in (else the login page, told where the action came from), and the
 * follow channel's cache switch (setting feed_follow_view_cache, off by default).
 */
object ExperimentGate {
    private val userCenter: IUserCenterService? get() = ServiceManager.getService(IUserCenterService::class.java)

    fun isCurrentUser(userId: Long): Boolean = userId > 0 && userCenter?.isSelf(userId) == true

    fun isLoggedIn(): Boolean = userCenter?.hasLogin() == true

    /** Opens the login page with the action's source and the page's log fields. */
    fun requestLogin(context: Context, logParams: Map<String, Any?>?, source: String) {
        val route = SmartRouter.buildRoute(context, "//user/login").withParam("login_source", source)
        logParams?.get("event_page")?.let { route.withParam("enter_from", it.toString()) }
        route.open()
    }

    fun isEnabled(): Boolean {
        val value: Boolean? = SettingService.getInstance()?.getValue("feed_follow_view_cache", false)
        return value == true
    }
}
