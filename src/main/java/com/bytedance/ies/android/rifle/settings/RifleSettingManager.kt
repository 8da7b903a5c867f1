/*
 * Holds Rifle's container settings as a RifleSettingsModel parsed from JSON and exposes its
 * sections through getters. The lazily created single instance reads RifleDependencies.appDepend,
 * queues a parse of that depend's settings string on the ThreadUtils executor and registers a
 * listener. Because the first parse runs on another thread, getters called right after creation
 * may still return default sections. The parse and the getters share the instance lock, so a
 * swapped-in model is seen whole. Null, empty or unparsable JSON leaves the current model
 * unchanged.
 */
package com.bytedance.ies.android.rifle.settings

import com.bytedance.ies.android.base.runtime.thread.ThreadUtils
import com.bytedance.ies.android.rifle.initializer.depend.RifleDependencies
import com.bytedance.ies.android.rifle.initializer.depend.global.ISettingDepend
import com.bytedance.ies.android.rifle.initializer.depend.global.ISettingDependListener
import com.bytedance.ies.android.rifle.settings.model.AnalyticsSettings
import com.bytedance.ies.android.rifle.settings.model.FileAccessSetting
import com.bytedance.ies.android.rifle.settings.model.GeckoSettings
import com.bytedance.ies.android.rifle.settings.model.InputModeSettings
import com.bytedance.ies.android.rifle.settings.model.MonitorSettings
import com.bytedance.ies.android.rifle.settings.model.PageSettings
import com.bytedance.ies.android.rifle.settings.model.RifleSettingsModel
import com.bytedance.ies.android.rifle.utils.RifleLogger
import com.bytedance.ies.android.rifle.utils.RifleUtils
import com.bytedance.ies.bullet.service.base.BulletSettings

/**
 * Rifle配置管理
 */
internal class RifleSettingManager private constructor() {

    companion object {
        val instance: RifleSettingManager by lazy { RifleSettingManager() }
    }

    private var settingsModel: RifleSettingsModel = RifleSettingsModel()

    init {
        RifleDependencies.appDepend?.apply {
            updateSettingsAsync(settingsString)
            addSettingDependListener(RifleSettingListener(this, this@RifleSettingManager))
        }
    }

    /**
     * The Future returned by submit is discarded, so the caller cannot wait for the parse. Parse
     * errors are caught inside parseSettings.
     */
    fun updateSettingsAsync(value: String?) {
        ThreadUtils.getExecutor().submit(Runnable {
            parseSettings(value)
        })
    }

    @Synchronized
    fun parseSettings(value: String?) {
        // An empty string becomes null here, so both "" and null keep the current model.
        val json = value?.takeIf { it.isNotEmpty() }
        if (json != null) {
            try {
                // Replaces the whole model, so no values from the previous model carry over.
                settingsModel = RifleUtils.gson
                    .fromJson(json, RifleSettingsModel::class.java)
            } catch (e: Throwable) {
                // Catching Throwable means that a bad string is only logged, and the old model
                // remains.
                RifleLogger.e("RifleSettingManager", "parse rifle setting json string failed", e)
            }
        }
    }

    /**
     * Despite the method's name, it returns the file-access section of the model.
     */
    @Synchronized
    fun getLandPageConfig(): FileAccessSetting {
        return settingsModel.fileAccessSetting
    }

    @Synchronized
    fun getWebSettings(): PageSettings {
        return settingsModel.pageSettings
    }

    /**
     * Despite the method's name, it returns the input-mode section.
     */
    @Synchronized
    fun getNetworkSettings(): InputModeSettings {
        return settingsModel.inputModeSettings
    }

    /**
     * Builds a new object on every call and copies only enableAutoPlayBGMParam. If
     * containerSettings or mediaSettings is null, the result keeps BulletSettings' own default for
     * that field.
     */
    @Synchronized
    fun getBulletSettings(): BulletSettings {
        val bulletSettings = BulletSettings()
        settingsModel.containerSettings?.mediaSettings?.apply {
            bulletSettings.enableAutoPlayBGMParam = enableAutoPlayBGMParam
        }
        return bulletSettings
    }

    @Synchronized
    fun getGeckoSettings(): GeckoSettings? {
        return settingsModel.containerSettings?.geckoSettings
    }

    @Synchronized
    fun getAnalyticsSettings(): AnalyticsSettings {
        return settingsModel.analyticsSettings
    }

    @Synchronized
    fun getMonitorSettings(): MonitorSettings {
        return settingsModel.monitorSettings
    }

    /**
     * Keeps both the depend and the manager that it was registered with in init.
     */
    private class RifleSettingListener(
        private val appDepend: ISettingDepend,
        private val manager: RifleSettingManager
    ) : ISettingDependListener {

    }
}
