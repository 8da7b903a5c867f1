/*
 * Supplies the settings the ttlynx Gecko layer needs to locate and store resource packages: the
 * access key, the root directory, and a GeckoConfig.Builder filled with app, device, host and user
 * identity. Each override checks PatchProxy first and returns its result when that result is
 * supported. Apart from that check, b defers to the interface default and the listener override
 * does nothing.
 */
package com.evsaria.android.m_lynx.init

import com.bytedance.geckox.GeckoConfig
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.ttlynx.core.c_2
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.utils.AppInfoProvider
import com.evsaria.android.utils.GeckoXBusinessHelper

import java.io.File

class GeckoConfigProvider internal constructor() : com.bytedance.sdk.ttlynx.gecko.a.c {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun b(): Long {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            15622
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Long
        }
        // No value of its own is given here; the interface's default implementation decides.
        return super.b()
    }

    override fun d(): String? {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            15619
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as String?
        } else AppInfoProvider.getGeckoAccessKey()
    }

    override fun a(): String? {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            15623
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as String?
        } else AppInfoProvider.getGeckoRootDir()
    }

    override fun c(): GeckoConfig.Builder {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            15621
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as GeckoConfig.Builder
        }
        // The builder is returned without calling build, so the caller can still change it. The
        // same access key serves as the active key and as the only local key. cacheConfig is set
        // to null explicitly, the int app id is widened to Long, and a null user id becomes an
        // empty string.
        return GeckoConfig.Builder(c_2.a.getContext())
                .accessKey(AppInfoProvider.getGeckoAccessKey())
                .allLocalAccessKeys(AppInfoProvider.getGeckoAccessKey())
                .appId(AppConfig.getIntAppId().toLong())
                .appVersion(AppInfoProvider.getAppVersionName())
                .deviceId(AppInfoProvider.getDeviceId())
                .cacheConfig(null)
                .resRootDir(File(GeckoXBusinessHelper.getGeckoXRootDir()))
                .host(GeckoXBusinessHelper.getGeckoXHost())
                .uid(AppLogService.get().userId?:"")
    }

    /**
     * The listener is neither stored nor called, so registering one has no effect beyond the
     * PatchProxy check.
     */
    override fun a(didChangeListener: com.bytedance.sdk.ttlynx.gecko.a.b) {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(didChangeListener),
            this,
            changeQuickRedirect,
            false,
            15618
        )
        if (patchProxyResult.isSupported) {
            return
        }
    }
}
