/*
 * Exposes feed card display options, each read from the "ao_biz_card_config" settings JSON. Every
 * value is computed on first access and then cached for the life of the process, so later changes
 * to the settings are not seen. When the entry is null or a key is missing, the hard-coded
 * fallback is used.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.leftcomponent

import com.bytedance.awemeopen.infra.base.settings.SettingsManager
import org.json.JSONObject

// Card options, each read lazily from the "ao_biz_card_config" settings entry with a fallback default
object CardConfig {

    val cardButtonTitle: String by lazy {
        SettingsManager.getSettingsJson("ao_biz_card_config")
            ?.optString("card_button_title", "\u67e5\u770b\u597d\u4e66") ?: "\u67e5\u770b\u597d\u4e66"
    }

    val cardSettingsBackGroundColor: String by lazy {
        SettingsManager.getSettingsJson("ao_biz_card_config")
            ?.optString("background_color", "#D9737373") ?: "#D9737373"
    }

    private val strongCardStyle: Int by lazy {
        SettingsManager.getSettingsJson("ao_biz_card_config")
            ?.optInt("intensified_card_style", 1) ?: 1
    }

    private val cardEnableGaussian: Boolean by lazy {
        SettingsManager.getSettingsJson("ao_biz_card_config")
            ?.optBoolean("enable_gaussian", true) ?: true
    }

    /**
     * Used by LeftComponentItemView when its contentScene is empty; a value of 2 selects the
     * special-scene layout.
     */
    val defaultSceneType: Int by lazy {
        SettingsManager.getSettingsJson("ao_biz_card_config")
            ?.optInt("default_scene_type", 2) ?: 2
    }

    /**
     * Maps content scene keys to scene type ints; an absent entry yields an empty object, so every
     * lookup falls back to the caller's default.
     */
    val sceneTypeConfig: JSONObject by lazy {
        SettingsManager.getSettingsJson("ao_biz_card_config")
            ?.optJSONObject("scene_type_config") ?: JSONObject()
    }

}
