package com.evsaria.android.m_lynx.service

import com.evsaria.android.social.base.settings.SettingService

/**
 * Whether Lynx-rendered ad videos carry the small bottom-right "Lynx" label; off unless lynx_settings turns
 * lynx_label_enable on (a check for testers).
 */
object LynxLabelConfig {
    @JvmStatic
    fun isLabelEnabled(): Boolean {
        return SettingService.getInstance().getValue("lynx_label_enable", false, "lynx_settings")
    }
}
