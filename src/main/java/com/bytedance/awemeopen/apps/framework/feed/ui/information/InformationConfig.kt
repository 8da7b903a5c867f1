package com.bytedance.awemeopen.apps.framework.feed.ui.information

import com.bytedance.awemeopen.infra.base.settings.SettingsManager

/**
 * Each value is read once, on first access to this object; later settings changes are not seen. A
 * default applies when the settings object is null or lacks the key.
 */
object InformationConfig {
    /**
     * 左侧唤起描述的阈值
     */
    val leftInvokeDescThreshold: Double =
        (SettingsManager.getSettings2("ao_sdk_custom_config")
            ?.optDouble("left_invoke_desc_threshold", 0.35) ?: 0.35)

    /**
     * 描述收起的阈值
     */
    val descCollapseThreshold: Double =
        (SettingsManager.getSettings2("ao_sdk_custom_config")
            ?.optDouble("desc_collapse_threshold", 0.8) ?: 0.8)

    val descCollapseMaxLine: Int =
        (SettingsManager.getSettings2("ao_sdk_custom_config")
            ?.optInt("desc_collapse_max_line", 2) ?: 2)

    val disableMusic: Boolean =
            (SettingsManager.getSettings2("ao_sdk_custom_config")
                ?.optBoolean("disable_music") ?: false)

    /**是否隐藏音乐跑马灯*/
    val hideMusicMarquee: Boolean =
            (SettingsManager.getSettings2("ao_flow_config")?.optBoolean("hide_music_marquee") ?: false)
}
