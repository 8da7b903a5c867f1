/*
 * Answers GroMoreDepend queries by reading three keys from the bds_ad_settings group of
 * SettingService. Each read passes an AdConfigConstants default.
 */
package com.evsaria.android.base.gromore

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.superb.i_gromore.GroMoreDepend
import com.evsaria.android.superb.m_ad.util.AdConfigConstants

class GromoreSettings : GroMoreDepend {
    override fun isEnabled(): Boolean {
        // Values are read on every call rather than stored here, so a changed setting is returned
        // on the next call.
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10200)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        return SettingService.getInstance().getValue("bds_ad_gromore_sdk_init_switch", AdConfigConstants.FLAG_TRUE, "bds_ad_settings")
    }

    override fun getMinIntervalMs(): Long {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10199)
        if (patch.isSupported) {
            return patch.result as Long
        }
        // The minimum interval uses the bds_feed_get_m_token_expire key, with TIMEOUT_LONG_MS as
        // its default.
        return SettingService.getInstance().getValue("bds_feed_get_m_token_expire", AdConfigConstants.TIMEOUT_LONG_MS, "bds_ad_settings")
    }

    override fun getMaxIntervalMs(): Long {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10202)
        if (patch.isSupported) {
            return patch.result as Long
        }
        // The maximum interval uses a separate key with TIMEOUT_TINY_MS as its default. The two
        // intervals are read independently, so their relative order depends only on the configured
        // values.
        return SettingService.getInstance().getValue("bds_ad_gromore_splash_wait_init_android", AdConfigConstants.TIMEOUT_TINY_MS, "bds_ad_settings")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
