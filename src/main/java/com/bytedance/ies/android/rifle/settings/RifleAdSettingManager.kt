/*
 * Parses an ad settings JSON string into a SettingsModel and serves its landing-page and
 * Rifle-self sections. The single instance is created lazily. On creation it takes the global
 * ISettingDepend once, parses that depend's current settings string on the calling thread and
 * registers a change listener. Parsing and both getters are synchronized on the instance, so a
 * reader sees either the old model or the whole new one.
 */
package com.bytedance.ies.android.rifle.settings

import com.bytedance.ies.android.rifle.GlobalDependHolder
import com.bytedance.ies.android.rifle.initializer.depend.global.ISettingDepend
import com.bytedance.ies.android.rifle.initializer.depend.global.ISettingDependListener
import com.bytedance.ies.android.rifle.utils.RifleLogger
import com.bytedance.ies.android.rifle.utils.RifleUtils
import com.bytedance.ies.android.rifle.utils.SingletonProvider
import com.google.gson.annotations.SerializedName

/**
 * Rifle配置管理
 */
class RifleAdSettingManager private constructor() {

    companion object {
        /**
         * Delegated to SettingsDependProvider, whose create() returns the global depend. When that
         * depend is null, init neither parses nor registers a listener.
         */
        private var settingsDepend: ISettingDepend? by SettingsDependProvider()

        val instance: RifleAdSettingManager by lazy { RifleAdSettingManager() }

        class SettingsDependProvider : SingletonProvider<ISettingDepend>() {
            override fun create(): ISettingDepend? {
                return GlobalDependHolder.getGlobalDepend()
            }
        }
    }

    /**
     * SettingsModel() fills both sections with default instances, so the getters return defaults
     * before any JSON arrives.
     */
    private var settingsModel: SettingsModel = SettingsModel()

    init {
        Companion.settingsDepend?.apply {
            setSettings(settingsString)
            addSettingDependListener(SettingChangeListener(this, this@RifleAdSettingManager))
        }
    }

    @Synchronized
    fun setSettings(value: String?) {
        // takeIf turns "" into null, so an empty string and null both skip parsing and keep the
        // current model.
        val json = value?.takeIf { it.isNotEmpty() }
        if (json != null) {
            try {
                // Replaces the whole model at once. A section that is missing from the JSON gets
                // its default, but a section given as an explicit JSON null is stored as null.
                settingsModel = RifleUtils.gson
                    .fromJson(json, SettingsModel::class.java)
            } catch (e: Throwable) {
                // Catching Throwable means that malformed JSON is only logged and the previous
                // model stays in use.
                RifleLogger.e("RifleSettingManager", "parse rifle setting json string failed", e)
            }
        }
    }

    private class SettingChangeListener(
        private val appDepend: ISettingDepend,
        private val manager: RifleAdSettingManager
    ) : ISettingDependListener {
    }

    @Synchronized
    fun getAdLandPageSettings(): AdLandPageSettings? {
        return settingsModel.adLandPageSettings
    }

    @Synchronized
    fun getAdRifleSelfSettings(): AdRifleSelfSettings? {
        return settingsModel.adRifleSelfSettings
    }

    /**
     * Maps the top-level keys "land_page_settings" and "rifle_self_settings" onto the two sections
     * returned by the getters.
     */
    data class SettingsModel(
        @SerializedName("land_page_settings") val adLandPageSettings: AdLandPageSettings? = AdLandPageSettings(),
        @SerializedName("rifle_self_settings") val adRifleSelfSettings: AdRifleSelfSettings? = AdRifleSelfSettings()
    ) {
        override fun toString(): String =
            "SettingsModel(adLandPageSettings=$adLandPageSettings, adRifleSelfSettings=$adRifleSelfSettings)"
    }
}
