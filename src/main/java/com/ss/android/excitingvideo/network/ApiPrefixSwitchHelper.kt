package com.ss.android.excitingvideo.network

import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.ss.android.excitingvideo.settings.ISettingsDepend

object ApiPrefixSwitchHelper {
    private val enableApiPrefixV2: Boolean
        get() = ServiceLocator.get(ISettingsDepend::class.java)?.enableApiPrefixV2() ?: false

    /**
     * The setting is read on every call, not cached; with no ISettingsDepend registered the legacy
     * host is used.
     */
    fun getApiPrefix(): String {
        return if (enableApiPrefixV2) {
            "https://api-new.example"
        } else {
            "https://api-legacy.example"
        }
    }

    /**
     * Must stay on the same host as getApiPrefix, since both read the same switch.
     */
    val baseUrl: String
        get() = if (enableApiPrefixV2) {
            "https://api-new.example/api/ad/v1/"
        } else {
            "https://api-legacy.example/api/ad/v1/"
        }
}
