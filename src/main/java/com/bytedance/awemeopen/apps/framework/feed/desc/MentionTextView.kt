package com.bytedance.awemeopen.apps.framework.feed.desc

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct

/** Told when a mention or hashtag of a description is tapped. */
interface MentionCallback {
    fun onMentionClick(view: View, textExtra: TextExtraStruct)
}

/** The feed descriptions' callback: taps are consumed (the span only shows its pressed state). */
object DefaultMentionCallback : MentionCallback {
    override fun onMentionClick(view: View, textExtra: TextExtraStruct) {}
}

/**
 * A description text view whose mentions (type 0) and hashtags (type 1) are coloured, tappable
 * spans built from the text-extras. Hashtags are tappable and bold only when enabled. Whether the
 * view may scroll its text is set by setCanScroll; subclasses say whether they support scrolling.
 */
open class MentionTextView : AppCompatTextView {

    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle)

    /** A tappable mention or hashtag; drawn in the span colour, dimmed while pressed. */
    inner class MentionSpan(val textExtra: TextExtraStruct, private val callback: MentionCallback?) : ClickableSpan() {
        private var pressed = false

        fun setPressed(pressed: Boolean) {
            this.pressed = pressed
        }

        override fun onClick(widget: View) {
            if (textExtra.type == 1 && !hashTagClickable) return
            callback?.onMentionClick(widget, textExtra)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = spanColor
            ds.alpha = if (pressed) 0x80 else 0xFF
            ds.isUnderlineText = false
            if (spanStyle == 1 || (textExtra.type == 1 && hashTagEnhance)) ds.typeface = Typeface.DEFAULT_BOLD
        }
    }

    private var canScroll = false
    private var hashTagClickable = false
    private var hashTagEnhance = false
    private var spanColor = currentTextColor
    private var spanStyle = 0

    open fun isScrollSupported(): Boolean = false

    fun isScrollable(): Boolean = canScroll && isScrollSupported()

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    fun setIsHashTagClickable(clickable: Boolean) {
        hashTagClickable = clickable
    }

    fun setIsHashTagEnhance(enhance: Boolean) {
        hashTagEnhance = enhance
    }

    fun setSpanColor(color: Int) {
        spanColor = color
        invalidate()
    }

    /** 1: spans drawn bold; 0: plain. */
    fun setSpanStyle(style: Int) {
        spanStyle = style
        invalidate()
    }

    /** Turns each text-extra's range of the current text into a MentionSpan. */
    fun setTextExtras(textExtras: List<TextExtraStruct?>?, callback: MentionCallback?) {
        val current = text ?: return
        if (textExtras.isNullOrEmpty()) return
        val spannable = SpannableString(current)
        textExtras.forEach { extra ->
            if (extra == null || extra.start < 0 || extra.end > spannable.length || extra.start >= extra.end) return@forEach
            spannable.setSpan(MentionSpan(extra, callback), extra.start, extra.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        text = spannable
    }
}
