package com.evsaria.android.utils

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.util.Patterns

/** Builds the styled text of a title from its TitleSpanConfig. */
object RichTextBuilder {
    private val MENTION = Regex("@[^\\s@]+")
    private const val MENTION_COLOR = 0xFF4A90E2.toInt()

    fun build(config: TitleSpanConfig): SpannableStringBuilder {
        val text = config.getTitle().orEmpty()
        val builder = SpannableStringBuilder(text)
        if (text.isEmpty()) return builder
        if (config.isBoldEnabled) {
            builder.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (config.isShadowEnabled) {
            builder.setSpan(ShadowSpan(), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (config.isMentionUser()) {
            MENTION.findAll(text).forEach {
                builder.setSpan(ForegroundColorSpan(MENTION_COLOR), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        if (config.isClickLink()) {
            val matcher = Patterns.WEB_URL.matcher(text)
            while (matcher.find()) {
                builder.setSpan(URLSpan(matcher.group()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return builder
    }

    /** A soft dark shadow under the text, so a title stays readable over a video. */
    private class ShadowSpan : CharacterStyle() {
        override fun updateDrawState(tp: TextPaint) {
            tp.setShadowLayer(2f, 0f, 1f, Color.argb(0x66, 0, 0, 0))
        }
    }
}
