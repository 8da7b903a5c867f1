package com.evsaria.superb.feedui.docker.part

import com.evsaria.android.social.base.settings.SettingService

/** The feed's god-comment style (setting feed_god_comment_style): 1 the classic card, 2 and 3 the U2 styles (3: media taps open the media). */
object CommentUtils {
    fun commentStyleFromAB(): Int {
        val value: Int? = SettingService.getInstance()?.getValue("feed_god_comment_style", 1)
        return if (value == 2 || value == 3) value else 1
    }
}
