/*
 * Sets up SecLinkFacade and wraps its link config so that whitelisted domains count as safe links.
 * initSecLink configures the facade, applies the on/off setting, then calls hookLinkConfig to swap
 * the facade's static linkConfig for a SafeLinkConfig built from the current one, and finally
 * registers DomainWhitelist entries as an allow list. setSafeLinkEnabled can later change the
 * switch on its own. Each method first calls PatchProxy.proxy and returns early when the result
 * reports the call as supported.
 */
package com.evsaria.android.m_web.seclink

import android.content.Context
import com.bytedance.common.utility.concurrent.TTExecutors
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.webx.seclink.SecLinkFacade
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.m_web.auth.DomainWhitelist
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.log.Logger

object SecLinkManager {
    /**
     * Shared by every PatchProxy.proxy call in this object; each call also passes its own integer
     * id.
     */
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    fun initSecLink(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, patchRedirect, false, 18258).isSupported) {
            return
        }
        SecLinkFacade.init(context, AppConfig.getAID().toString(), "zh", "https://redirect.example/")
        SecLinkFacade.setExecutor(TTExecutors.getNormalExecutor())
        SecLinkFacade.setLogEnable(AppConfig.DEBUG)
        SecLinkFacade.setLogger(SecLinkLogger())
        // The setting is read with true as its default value, and the result goes straight to
        // setSafeLinkEnable.
        val enable = SettingService.getInstance().getValue(
            "bds_sec_link_enable",
            true,
            SettingKeyValues.KEY_BDS_SETTINGS
        )
        SecLinkFacade.setSafeLinkEnable(enable)
        // This runs after init and the enable switch, so it wraps whichever config the facade
        // holds at this point.
        hookLinkConfig()
        val allowlist = DomainWhitelist.getWhiteList()
        // An empty whitelist skips addAllowList entirely.
        if (allowlist.size > 0) {
            SecLinkFacade.addAllowList(allowlist)
        }
    }

    fun setSafeLinkEnabled(enabled: Boolean) {
        // The flag reaches the proxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(arrayOf<Any?>((if (enabled) 1 else 0).toByte()), this, patchRedirect, false, 18259).isSupported) {
            return
        }
        SecLinkFacade.setSafeLinkEnable(enabled)
    }

    private fun hookLinkConfig() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 18257).isSupported) {
            return
        }
        // A config that is already the wrapper is left alone, so a second initSecLink call never
        // wraps a wrapper.
        if (SecLinkFacade.getLinkConfig() is SafeLinkConfig) {
            return
        }
        // 通过反射把 SecLinkFacade 的 linkConfig 替换为包装后的配置
        try {
            val rawConfig = SecLinkFacade.getLinkConfig()
            val safeConfig = SafeLinkConfig(rawConfig)
            val linkConfigField = SecLinkFacade::class.java.getDeclaredField("linkConfig")
            linkConfigField.isAccessible = true
            // The null receiver means linkConfig is written as a static field.
            linkConfigField.set(null, safeConfig)
        } catch (e: Throwable) {
            // In release builds any failure is swallowed and the facade keeps its unwrapped
            // config; only debug builds throw here.
            if (AppConfig.DEBUG) {
                throw RuntimeException("hook AppSecConfig 失败。详见文档：https://docs.example/wiki/page")
            }
        }
    }

    /**
     * Routes the facade's log callbacks to Logger, one level per override: a goes to v, b to d, c
     * to i, d to w, e to e, and the three-argument a goes to e with the throwable.
     */
    private class SecLinkLogger : com.bytedance.webx.base.logger.a {
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun a(tag: String, msg: String) {
            if (PatchProxy.proxy(arrayOf(tag, msg), this, patchRedirect, false, 18251).isSupported) {
                return
            }
            Logger.v(tag, msg)
        }

        override fun b(tag: String, msg: String) {
            if (PatchProxy.proxy(arrayOf(tag, msg), this, patchRedirect, false, 18254).isSupported) {
                return
            }
            Logger.d(tag, msg)
        }

        override fun c(tag: String, msg: String) {
            if (PatchProxy.proxy(arrayOf(tag, msg), this, patchRedirect, false, 18255).isSupported) {
                return
            }
            Logger.i(tag, msg)
        }

        override fun d(tag: String, msg: String) {
            if (PatchProxy.proxy(arrayOf(tag, msg), this, patchRedirect, false, 18252).isSupported) {
                return
            }
            Logger.w(tag, msg)
        }

        override fun e(tag: String, msg: String) {
            if (PatchProxy.proxy(arrayOf(tag, msg), this, patchRedirect, false, 18253).isSupported) {
                return
            }
            Logger.e(tag, msg)
        }

        override fun a(tag: String, msg: String, e: Throwable?) {
            if (PatchProxy.proxy(arrayOf(tag, msg, e), this, patchRedirect, false, 18256).isSupported) {
                return
            }
            Logger.e(tag, msg, e)
        }
    }

    /**
     * 在原配置基础上，额外把白名单中的 url 视为安全链接
     */
    private class SafeLinkConfig constructor(rawConfig: com.bytedance.webx.seclink.b.a) : com.bytedance.webx.seclink.b.a() {
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Runs once per wrapper, passing four values read from rawConfig into this instance before
         * hookLinkConfig installs it.
         */
        init {
            a(rawConfig.a())
            b(rawConfig.b())
            c(rawConfig.c())
            a(rawConfig.e())
        }

        /**
         * A whitelisted url returns true without calling super; any other url gets the inherited
         * result, unless the proxy answers first with its own Boolean.
         */
        override fun e(url: String?): Boolean {
            val result = PatchProxy.proxy(arrayOf(url), this, patchRedirect, false, 18250)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return when {
                DomainWhitelist.isWhitelisted(url) -> true
                else -> super.e(url)
            }
        }
    }
}
