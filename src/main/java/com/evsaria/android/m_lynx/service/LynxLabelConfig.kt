package com.evsaria.android.m_lynx.service

import com.evsaria.android.social.base.settings.SettingService

/**
 * Whether Lynx-rendered ad videos carry the small bottom-right "Lynx" label; off unless lynx_settings turns
 * lynx_label_enable on (a check for testers).
 */
object LynxLabelConfig {
    /** Set by the tester's switch on the settings page (ILynxService.notifyShowLynxRightBottomLabel) for this run. */
    @Volatile
    @JvmStatic
    var forceShow: Boolean = false

    @JvmStatic
    fun isLabelEnabled(): Boolean {
        return forceShow || SettingService.getInstance().getValue("lynx_label_enable", false, "lynx_settings")
    }
}
