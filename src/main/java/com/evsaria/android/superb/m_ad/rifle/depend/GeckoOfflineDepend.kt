/*
 * Supplies Rifle's global offline settings. Each override except isBulletRandomNameEnable first
 * offers its arguments to PatchProxy with the companion field changeQuickRedirect and returns the
 * proxied value when it reports isSupported. Without that, most fall back to the interface
 * defaults, while host prefixes come from AppInfoProvider and getSafeHosts answers from
 * IWebService.
 */
package com.evsaria.android.superb.m_ad.rifle.depend

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.android.rifle.initializer.depend.global.GeckoOverseaHostType
import com.bytedance.ies.android.rifle.initializer.depend.global.IGlobalOfflineDepend
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_web.IWebService
import com.evsaria.android.utils.AppInfoProvider

class GeckoOfflineDepend : IGlobalOfflineDepend {
    override fun disableAllPermissionCheck(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 25982)
        return if (result.isSupported) {
            result.result as Boolean
        } else super.disableAllPermissionCheck()
    }

    override fun geckoNeedAppLog(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 25983)
        return if (result.isSupported) {
            result.result as Boolean
        } else super.geckoNeedAppLog()
    }

    override fun geckoNeedServerMonitor(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 25985)
        return if (result.isSupported) {
            result.result as Boolean
        } else super.geckoNeedServerMonitor()
    }

    override fun getOfflineHostPrefix(): List<String> {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 25986)
        return if (result.isSupported) {
            result.result as List<String>
        } else AppInfoProvider.getPreloadPaths()
    }

    override fun getSafeHosts(namespaces: List<String>, ignoreGeckoHost: Boolean): List<String>? {
        // The Boolean is packed as a Byte before entering the argument array, 1 for true and 0 for
        // false.
        val result = PatchProxy.proxy(
            arrayOf<Any?>(namespaces, (if (ignoreGeckoHost) 1 else 0).toByte()),
            this, changeQuickRedirect, false, 25984
        )
        return if (result.isSupported) {
            result.result as List<String>?
        } else ServiceManager.getService(IWebService::class.java)?.let {
            it.getAdSafeDomain()
        }
    }

    override fun getGeckoOverseaHostType(): GeckoOverseaHostType {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 25987)
        return if (result.isSupported) {
            result.result as GeckoOverseaHostType
        } else super.getGeckoOverseaHostType()
    }

    /**
     * Returns false with no PatchProxy check, so PatchProxy cannot supply a different answer here
     * as it can for the other overrides.
     */
    override fun isBulletRandomNameEnable(): Boolean {
        return false
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
