package com.evsaria.android.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.util.Patterns
import android.view.View
import com.evsaria.android.richtext.ClickableTextListener

/** Builds the styled text of a title from its TitleSpanConfig. */
object RichTextBuilder {
    private val MENTION = Regex("@[^\\s@]+")
    private const val MENTION_COLOR = 0xFF4A90E2.toInt()

    private val TIME_MARK = Regex("\\b(\\d{1,2}):(\\d{2})\\b")
    private const val TIME_HIGHLIGHT_COLOR = 0xFFFE2C55.toInt()

    /** The builder itself, for callers that reach it as RichTextBuilder.instance. */
    val instance: RichTextBuilder get() = this

    /**
     * A feed text with its links and @mentions clickable (a tap hands the link or mention text to
     * listener) and coloured; bold and shadow as in a title.
     */
    @JvmOverloads
    fun build(context: Context?, text: String?, listener: ClickableTextListener?, bold: Boolean = false, shadow: Boolean = false): SpannableStringBuilder {
        val content = text.orEmpty()
        val builder = SpannableStringBuilder(content)
        if (content.isEmpty()) return builder
        if (bold) builder.setSpan(StyleSpan(Typeface.BOLD), 0, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (shadow) builder.setSpan(ShadowSpan(), 0, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        MENTION.findAll(content).forEach { addClickable(builder, it.range.first, it.range.last + 1, it.value, MENTION_COLOR, listener) }
        val matcher = Patterns.WEB_URL.matcher(content)
        while (matcher.find()) {
            addClickable(builder, matcher.start(), matcher.end(), matcher.group(), MENTION_COLOR, listener)
        }
        return builder
    }

    /**
     * A comment's text as build gives it, with its time marks (mm:ss) clickable for timeListener;
     * the mark at highlightTimeStamp (ms; 0 for none) is coloured.
     */
    fun build(context: Context?, text: String?, listener: ClickableTextListener?, highlightTimeStamp: Long, timeListener: ClickableTextListener?): SpannableStringBuilder {
        val builder = build(context, text, listener)
        val content = builder.toString()
        TIME_MARK.findAll(content).forEach {
            val millis = (it.groupValues[1].toLong() * 60 + it.groupValues[2].toLong()) * 1000
            val color = if (highlightTimeStamp > 0 && millis == highlightTimeStamp) TIME_HIGHLIGHT_COLOR else MENTION_COLOR
            addClickable(builder, it.range.first, it.range.last + 1, it.value, color, timeListener)
        }
        return builder
    }

    private fun addClickable(builder: SpannableStringBuilder, start: Int, end: Int, piece: String, color: Int, listener: ClickableTextListener?) {
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener?.onTextClick(piece)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = false
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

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
