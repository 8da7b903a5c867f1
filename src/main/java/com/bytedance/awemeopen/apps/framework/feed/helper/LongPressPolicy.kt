/*
 * Answers whether a feed video may be long-pressed by combining a remote switch with per-video
 * rules. Both methods share the switch check and differ only in which video types they reject.
 */
package com.bytedance.awemeopen.apps.framework.feed.helper

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.infra.base.settings.SettingsManager

/**
 * 长按业务规则
 */
object LongPressPolicy {

    fun canLongPressWithTag(aweme: Aweme?, tag: String?): Boolean {
        val settings = SettingsManager.getSettings2("ao_feed_long_press_config")
        // A missing config or a missing key allows long press; only an explicit false disables it
        // for every video.
        if (settings != null && !settings.optBoolean("enable_side_long_press", true)) return false

        // A null aweme fails every comparison here, so it is allowed.
        if (aweme?.getAwemeType() == 108 ||
            aweme?.getAwemeType() == 68 ||
            aweme?.getAwemeType() == 2 ||
            aweme?.isLongPressDisabled() ?: false
        ) return false



        return true
    }

    /**
     * Of the three types rejected above, this method rejects only 108.
     */
    fun canLongPress(aweme: Aweme?): Boolean {
        val settings = SettingsManager.getSettings2("ao_feed_long_press_config")
        if (settings != null && !settings.optBoolean("enable_side_long_press", true)) return false
        if (aweme?.getAwemeType() == 108) return false
        if (aweme?.isLongPressDisabled() ?: false) return false


        return true
    }
}
