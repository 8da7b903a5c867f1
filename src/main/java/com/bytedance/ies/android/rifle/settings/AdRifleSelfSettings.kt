/*
 * Holds Rifle's own feature switches, which Gson fills from the "rifle_self_settings" object read
 * by RifleAdSettingManager. Because every parameter has a default, missing keys keep them: the
 * monitor, storage-manager-disable and XBridge v3 switches stay false, and both GeckoX switches
 * stay true.
 */
package com.bytedance.ies.android.rifle.settings

import com.google.gson.annotations.SerializedName

/**
 * RIFLE自身的配置项
 */
data class AdRifleSelfSettings(
    // 是否开启 RIFLE 监控
    @SerializedName("enable_rifle_monitor") val enableRifleMonitor: Boolean = false,

    // 是否开启 GeckoX V4
    @SerializedName("enable_geckox_v4") val enableGeckoXV4: Boolean = true,

    // 是否开启 GeckoX 首次初始化Update
    @SerializedName("enable_geckox_init_update") val enableGeckoXInitUpdate: Boolean = true,

    // 是否禁用 Storage 管理
    @SerializedName("disable_storage_manager") val disableStorageManager: Boolean = false,

    // 是否启用 XBridgev3
    @SerializedName("enable_xbridge_v3") val enableXBridgeV3: Boolean = false,

    ) {
    /**
     * Prints all five switches under their property names.
     */
    override fun toString(): String =
        "AdRifleSelfSettings(enableRifleMonitor=$enableRifleMonitor, enableGeckoXV4=$enableGeckoXV4, " +
                "enableGeckoXInitUpdate=$enableGeckoXInitUpdate, disableStorageManager=$disableStorageManager, " +
                "enableXBridgeV3=$enableXBridgeV3)"
}
