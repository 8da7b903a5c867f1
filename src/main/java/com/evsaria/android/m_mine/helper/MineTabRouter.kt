package com.evsaria.android.m_mine.helper

import android.content.Context
import android.net.Uri
import com.bytedance.router.SmartRouter
import com.evsaria.android.i_account.AccountRouter
import com.evsaria.android.m_mine.bean.MyTabItem
import com.evsaria.android.mi.usercenter.IUserCenterService

/**
 * Opens Mine tab entrances: a server entrance whose schema asks for login (need_login=1) opens the
 * login page first while signed out; local entrances without a schema open by their type.
 */
object MineTabRouter {
    const val TYPE_SETTING = Integer.MIN_VALUE
    const val TYPE_FEEDBACK = Integer.MIN_VALUE + 1
    const val TYPE_PRIVACY = Integer.MIN_VALUE + 2

    /** True when the click was handled here (the caller then stops). */
    @JvmStatic
    fun handleClick(context: Context, tabItem: MyTabItem, userCenterService: IUserCenterService?): Boolean {
        val schema = tabItem.tabSchema
        if (schema.isNullOrEmpty() || userCenterService == null || userCenterService.hasLogin()) {
            return false
        }
        val needLogin = try {
            Uri.parse(schema).getQueryParameter("need_login") == "1"
        } catch (e: Exception) {
            false
        }
        if (!needLogin) {
            return false
        }
        SmartRouter.buildRoute(context, AccountRouter.loginSchema()).open()
        return true
    }

    @JvmStatic
    fun openByType(context: Context, type: Int) {
        val route = when (type) {
            TYPE_SETTING -> "//user/setting?tag=tag_setting_fragment"
            TYPE_FEEDBACK -> "//user/feedback"
            TYPE_PRIVACY -> "//user/setting?tag=tag_privacy_setting_fragment"
            else -> return
        }
        SmartRouter.buildRoute(context, route).open()
    }
}
