package com.bytedance.awemeopen.infra.base.settings

import com.bytedance.awemeopen.servicesapi.setting.AoSDKSettingsService
import com.bytedance.bdp.bdpbase.manager.BdpManager
import org.json.JSONObject

object SettingsManager {
    /**
     * The first use of this object fetches the service and starts one update tagged "lazyinit"
     * before the caller's own request runs.
     */
    private val serviceLazy: Lazy<AoSDKSettingsService> = lazy {
        BdpManager.getInst().getService(AoSDKSettingsService::class.java).apply {
            updateSettings(true, "lazyinit")
        }
    }

    fun updateSettings(flag: Boolean, from: String) {
        getService().updateSettings(flag, from)
    }

    fun getSettings(): JSONObject {
        return getService().getSettings()
    }

    fun getSettings(key: String): JSONObject {
        return getService().getSettings(key)
    }

    private fun getService() = serviceLazy.value
}
