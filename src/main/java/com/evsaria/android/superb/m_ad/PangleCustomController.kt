/*
 * Supplies the ad SDK with device-data permissions and a privacy configuration. IMEI and OAID are
 * returned empty, location and phone state are refused, and Wi-Fi state and external writes are
 * allowed. The nested privacy config limits personalised ads according to a user setting and
 * returns null or false for everything else.
 */
package com.evsaria.android.superb.m_ad

import com.bykv.vk.openvk.TTCustomController
import com.bykv.vk.openvk.mediation.init.IMediationPrivacyConfig
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.social.base.settings.SettingService

class PangleCustomController internal constructor() : TTCustomController() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Returns a new PanglePrivacyConfig on each call unless the patch proxy supplies one.
     */
    override fun getMediationPrivacyConfig(): IMediationPrivacyConfig {
        val proxy = PatchProxy.proxy(emptyArray<Any>(),
                this, changeQuickRedirect, false, 23291)
        if (proxy.isSupported) {
            return proxy.result as IMediationPrivacyConfig
        }
        return PanglePrivacyConfig()
    }

    override fun getDevImei(): String {
        return ""
    }

    override fun getDevOaid(): String {
        return ""
    }

    override fun isCanUseLocation(): Boolean {
        return false
    }

    override fun isCanUsePhoneState(): Boolean {
        return false
    }

    override fun isCanUseWifiState(): Boolean {
        return true
    }

    override fun isCanUseWriteExternal(): Boolean {
        return true
    }

    class PanglePrivacyConfig internal constructor() : IMediationPrivacyConfig {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * The stored personal-ad switch is inverted, with DEF_AD_PERSONAL_SWITCH_ENABLE used when
         * unset. A switch that is on gives false, and a switch that is off gives true.
         */
        override fun isLimitPersonalAds(): Boolean {
            val proxy = PatchProxy.proxy(emptyArray<Any>(), this,
                    changeQuickRedirect, false, 23290)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
            val limit = !SettingService.getInstance().getValue(SettingKeyValues.KEY_AD_PERSONAL_SWITCH_ENABLE,
                    SettingKeyValues.DEF_AD_PERSONAL_SWITCH_ENABLE)
            return limit
        }

        override fun isProgrammaticRecommend(): Boolean {
            return false
        }

        override fun getCustomAppList(): List<String>? {
            return null
        }

        override fun getCustomDevImeis(): MutableList<String>? {
            return null
        }

        /**
         * OAID use is refused here as well, in line with getDevOaid returning an empty string.
         */
        override fun isCanUseOaid(): Boolean {
            return false
        }
    }
}
