/*
 * Gives one process-wide entry point to AoSDKSettingsService, fetched from BdpManager on first
 * use. Fetching the service also issues updateSettings(true, "lazyinit"), so any caller's first
 * read or update is preceded by that call. Kotlin's default synchronized lazy makes the fetch and
 * that call happen once even when threads race.
 */
package com.bytedance.awemeopen.infra.base.settings

import com.bytedance.awemeopen.servicesapi.setting.AoSDKSettingsService
import com.bytedance.bdp.bdpbase.manager.BdpManager
import org.json.JSONObject

object SettingsManager {
    private val serviceLazy: Lazy<AoSDKSettingsService> = lazy {
        BdpManager.getInst().getService(AoSDKSettingsService::class.java).apply {
            updateSettings(true, "lazyinit")
        }
    }

    fun updateSettings(flag: Boolean, from: String) {
        getService().updateSettings(flag, from)
    }

    fun getSettings(): JSONObject? {
        return getService().getSettings()
    }

    /**
     * Returns whatever the service gives for key, null included, and the aliases below pass it on
     * unchanged.
     */
    fun getSettings(key: String): JSONObject? {
        return getService().getSettings(key)
    }

    /** Other names callers use for getSettings(key) and getSettings(); nothing loaded yet reads as an empty object. */
    fun getSettings2(key: String) = getSettings(key)
    fun getSettingsJson(key: String) = getSettings(key)
    fun getJsonObject(key: String) = getSettings(key)
    fun getJsonSetting(key: String) = getSettings(key)
    fun getJsonSettings(key: String) = getSettings(key)
    fun getSettings3(): JSONObject = getSettings() ?: JSONObject()

    private fun getService() = serviceLazy.value
}
