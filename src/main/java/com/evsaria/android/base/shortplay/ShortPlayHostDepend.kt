/*
 * Supplies the short play module with host app facts and actions through AppConfig2: application
 * context, build and channel info, login and channel navigation, personalization state and auth
 * values. Most getters delegate directly to AppConfig or ContextSupplier; navigation goes through
 * SmartRouter routes, and account and profile state come from services looked up in ServiceManager
 * on each call.
 */
package com.evsaria.android.base.shortplay

import android.app.Application
import android.content.Context
import android.webkit.CookieManager
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.i_account.IAccountService
import com.evsaria.android.i_mine.IMineService
import com.evsaria.android.mi.feed.repo.CellTypeIds
import com.evsaria.android.sp_module.shortplay.depend.AppConfig2
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.ContextSupplier

class ShortPlayHostDepend : AppConfig2 {
    override fun getApplication(): Application {
        return ContextSupplier.getApplication()
    }

    override fun getApplicationContext(): Context {
        return ContextSupplier.getApplicationContext()
    }

    override fun isLocalTest(): Boolean = ChannelUtil.isLocalTest()

    override fun openChannel(context: Context) {
        SmartRouter.buildRoute(context, "//channel")
            .withParam("channel_id", CellTypeIds.typeTenThousandFive.toString()).open()
    }

    /**
     * Routes to the login schema from AccountRouter, using the given activity as the route's
     * context.
     */
    override fun login(activity: android.app.Activity) {
        SmartRouter.buildRoute(activity, com.evsaria.android.i_account.AccountRouter.loginSchema()).open()
    }

    override fun isPersonalizedOpen(): Boolean {
        return ServiceManager.getService(IMineService::class.java).isPersonalizedOpen()
    }

    override fun getCookie(): String {
        // Any throwable raised while reading the cookie for the HTTPS API host yields an empty
        // string instead.
        return try { CookieManager.getInstance().getCookie(NetworkConstants.API_HOST_WITH_HTTPS) } catch (e: Throwable) { "" }
    }

    override fun getTTToken(): String {
        // A missing account service or a null token both fall back to an empty string.
        return ServiceManager.getService(IAccountService::class.java)?.getTTToken() ?: ""
    }

    override fun getAppId(): String {
        return AppConfig.getAppId()
    }

    override fun getAppName(): String {
        return AppConfig.getAppName()
    }

    override fun getChannel(): String {
        return AppConfig.getChannel()
    }

    override fun getUpdateVersionCode(): Int {
        return AppConfig.getUpdateVersionCode()
    }

    override fun getUpdateVersionName(): String {
        return AppConfig.getUpdateVersionName()
    }

    override fun getManifestVersionCode(): Int {
        return AppConfig.getManifestVersionCode()
    }

    override fun getManifestVersionName(): String {
        return AppConfig.getManifestVersionName()
    }

    override fun isFirstRunning(): Boolean {
        return AppConfig.isFirstRunning()
    }

}
