package com.evsaria.android.base.videosettings

import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.video.log.VideoLogManager

/**
 * The app's video log config: video logs are written to the app log in debug channels, or when the
 * video setting "video_log_enable" asks for them.
 */
object VideoLogConfig : VideoLogManager.LogConfig {
    override fun isLogEnabled(): Boolean =
        ChannelUtil.isLocalTest() || SettingService.getInstance().getValue("video_log_enable", false, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS)

    override fun log(tag: String, message: String, error: Throwable?) {
        if (error == null) Logger.d(tag, message) else Logger.e(tag, message, error)
    }
}
