/*
 * Answers the short-play module's settings queries from host state: the data-cache switch mirrors
 * the video player's data-loader flag, and auto-play reads a stored setting.
 */
package com.evsaria.android.base.shortplay

import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.sp_module.shortplay.depend.SettingsConfig

class AutoPlaySwitchProvider : SettingsConfig {
    override fun isDataCacheEnabled(): Boolean = com.evsaria.superb.video.VideoConfig.getInstance().isDataLoaderEnabled()

    override fun isAutoPlayEnabled(): Boolean {
        // The setting defaults to true when unset; the result is cast to Boolean, so a stored
        // value of another type throws here.
        return SettingService.getInstance().getValue(
            "auto_play_main_switch",
            true,
            SettingKeyValues.KEY_BDS_VIDEO_SETTINGS
        ) as Boolean
    }
}
