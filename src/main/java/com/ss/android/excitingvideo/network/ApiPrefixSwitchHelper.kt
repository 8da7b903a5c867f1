package com.ss.android.excitingvideo.network

import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.ss.android.excitingvideo.settings.ISettingsDepend

object ApiPrefixSwitchHelper {
    private val enableApiPrefixV2: Boolean
        get() = ServiceLocator.get(ISettingsDepend::class.java)?.enableApiPrefixV2() ?: false

    /**
     * The setting is read on every call, not cached; with no ISettingsDepend registered the legacy
     * host is used. The legacy host is the app's API host (its setting, NetworkConstants.KEY_API_HOST),
     * where the app's other api/ad/v1/ urls (AdApiUrls) are.
     */
    fun getApiPrefix(): String {
        return if (enableApiPrefixV2) {
            "https://api-new.example"
        } else {
            NetworkConstants.getHttpsApiHost(false)
        }
    }

    /**
     * Must stay on the same host as getApiPrefix, since both read the same switch.
     */
    val baseUrl: String
        get() = if (enableApiPrefixV2) {
            "https://api-new.example/api/ad/v1/"
        } else {
            NetworkConstants.getHttpsApiHost(true) + "api/ad/v1/"
        }
}
