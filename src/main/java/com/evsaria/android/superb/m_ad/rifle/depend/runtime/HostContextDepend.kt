/*
 * Answers Rifle's questions about the host app: application and context, ids, channel, device id,
 * language, versions, user agent and mode flags. Methods that go through PatchProxy with the
 * companion field jsHandleCheck return the proxied value when it reports isSupported. Otherwise
 * they read AppConfig, ContextSupplier, AppLogService or ITeenagerService. The remaining methods
 * return fixed values or AppConfig flags with no proxy check.
 */
package com.evsaria.android.superb.m_ad.rifle.depend.runtime

import android.app.Application
import android.content.Context
import android.os.Build
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.android.base.runtime.depend.IHostContextDepend
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.utils.AppFlavorUtils
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.superb.i_teenager.ITeenagerService

class HostContextDepend : IHostContextDepend {

    override fun getApplication(): Application {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, jsHandleCheck, false, 26006)
        if (result.isSupported) return result.result as Application
        return ContextSupplier.application
    }

    override fun getApplicationContext(): Context {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, jsHandleCheck, false, 26011)
        if (result.isSupported) return result.result as Context
        // Falls back to the interface default, which getLanguage also goes through.
        return super.getApplicationContext()
    }

    override fun getAppId(): Int {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, jsHandleCheck, false, 26007)
        if (result.isSupported) return result.result as Int
        return AppConfig.getAID()
    }

    override fun getAppName(): String {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, jsHandleCheck, false, 26010)
        if (result.isSupported) return result.result as String
        return AppConfig.getAppName()
    }

    override fun getBoeChannel(): String? {
        return ""
    }

    override fun getChannel(): String {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, jsHandleCheck, false, 26000)
        if (result.isSupported) return result.result as String
        return AppConfig.getChannel()
    }

    override fun getCurrentTelcomCarrier(): String? {
        return null
    }


    override fun getDeviceId(): String {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, jsHandleCheck, false, 26003)
        if (result.isSupported) return result.result as String
        // Yields "" when AppLogService.get() is null or its deviceId is null.
        return AppLogService.get()?.deviceId ?: ""
    }

    override fun getLanguage(): String {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, jsHandleCheck, false, 26005)
        if (result.isSupported) return result.result as String
        // From API 24 (N) the first entry of the locale list is used; below that, the single
        // deprecated locale field. Locale.toString gives forms such as zh_CN for Chinese in China.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.getApplicationContext().resources.configuration.locales.get(0)
        } else {
            this.getApplicationContext().resources.configuration.locale
        }.toString()
    }

    override fun getPPEChannel(): String? {
        return ""
    }

    override fun getPackageName(): String {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, jsHandleCheck, false, 26001)
        if (result.isSupported) return result.result as String
        // Reads the package name from ContextSupplier.applicationContext rather than from
        // getApplicationContext, so the interface default is not involved here.
        return ContextSupplier.applicationContext.packageName
    }

    override fun getRegion(): String {
        // Region, skin name and skin type are fixed values with no PatchProxy check.
        return "CN"
    }

    override fun getSkinName(): String {
        return "white"
    }

    override fun getSkinType(): String {
        return "white"
    }

    override fun getUpdateVersion(): String {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, jsHandleCheck, false, 26002)
        if (result.isSupported) return result.result as String
        // The update version code is turned into its decimal string.
        return AppConfig.getUpdateVersionCode().toString()
    }

    /**
     * UA 拼接
     */
    override fun getUserAgent(): String {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, jsHandleCheck, false, 26008)
        if (result.isSupported) return result.result as String
        // The flavor part brings a leading space. A non-lite build with version name 1.2.3 gives "
        // super 1.2.3", and a lite one gives " super_lite 1.2.3".
        return "" +
                (if (AppFlavorUtils.isLite()) " super_lite " else " super ") +
                AppConfig.getSSVersionName()
    }

    override fun getVersionCode(): Long {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, jsHandleCheck, false, 26012)
        if (result.isSupported) return result.result as Long
        // The version code is converted with toLong to fit the Long return type.
        return AppConfig.getSSVersionCode().toLong()
    }

    override fun getVersionName(): String {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, jsHandleCheck, false, 26004)
        if (result.isSupported) return result.result as String
        return AppConfig.getSSVersionName()
    }

    /**
     * isBoeEnable and isDebuggable read AppConfig constants directly and skip PatchProxy.
     */
    override fun isBoeEnable(): Boolean {
        return AppConfig.BOE_ENABLE
    }

    override fun isDebuggable(): Boolean {
        return AppConfig.DEBUG
    }

    /**
     * Mini app and PPE are reported off unconditionally.
     */
    override fun isMiniAppEnable(): Boolean {
        return false
    }

    override fun isPPEEnable(): Boolean {
        return false
    }

    override fun isTeenMode(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, jsHandleCheck, false, 26009)
        if (result.isSupported) return result.result as Boolean
        // A missing ITeenagerService counts as not in teenager mode.
        return ServiceManager.getService(ITeenagerService::class.java)?.isInTeenagerMode() ?: false
    }

    companion object {
        @JvmField
        var jsHandleCheck: ChangeQuickRedirect? = null
    }
}
