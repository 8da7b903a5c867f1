package com.evsaria.android.utils

import android.content.Context

/**
 * What RichTextBuilder.build makes of one title: the text, and whether it is bold, shadowed,
 * has its @mentions marked and its web links clickable. Callers switch off what they do not want.
 */
class TitleSpanConfig(val context: Context) {
    private var titleText: String? = null
    var isBoldEnabled: Boolean = true
    var isShadowEnabled: Boolean = true
    private var mentionEnabled: Boolean = true
    private var linkEnabled: Boolean = true

    fun getTitle(): String? = titleText

    fun isMentionUser(): Boolean = mentionEnabled

    fun isClickLink(): Boolean = linkEnabled

    fun setTitle(title: String?) {
        titleText = title
    }

    fun setMentionUser(enabled: Boolean) {
        mentionEnabled = enabled
    }

    fun setClickLink(enabled: Boolean) {
        linkEnabled = enabled
    }
}
