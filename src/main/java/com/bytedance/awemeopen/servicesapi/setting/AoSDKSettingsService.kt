package com.bytedance.awemeopen.servicesapi.setting

import com.bytedance.bdp.bdpbase.annotation.BdpService
import com.bytedance.bdp.bdpbase.service.IBdpService
import org.json.JSONObject

/** The SDK's remote settings: read all or one key, refresh on demand. */
@BdpService(category = "配置", desc = "SDK配置服务", title = "SDK配置服务")
interface AoSDKSettingsService : IBdpService {
    fun getSettings(): JSONObject?

    fun getSettings(key: String): JSONObject?

    fun updateSettings(force: Boolean, from: String)
}
