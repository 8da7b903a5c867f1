package com.bytedance.awemeopen.apps.framework.comment.widget.view

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct

/** A character range [start, end) of the text holding one mention. */
class MentionRange(val start: Int, val end: Int)

/** Colours one mention ("@name") and remembers its text, type and text-extra. */
class MentionSpan(color: Int, val text: String, val type: Int, val textExtra: TextExtraStruct?) :
    ForegroundColorSpan(color)

/**
 * Edit text that holds mentions as coloured spans. Mentions come in as text-extras (type, start,
 * end) and go out as text-extras at their current positions; typing "@" tells the mention listener.
 */
open class MentionEditText : AppCompatEditText {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    interface OnMentionInputListener {
        fun onMentionInput()
    }

    private var mentionColor = Color.parseColor("#FFFACE15")
    private var mentionInputListener: OnMentionInputListener? = null
    protected var mentionRanges: MutableList<MentionRange>? = ArrayList()

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (count == 1 && s != null && start < s.length && s[start] == '@') {
                    mentionInputListener?.onMentionInput()
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /** The mention spans now in the text. */
    val mentionText: Array<MentionSpan>?
        get() {
            val t = text ?: return null
            return t.getSpans(0, t.length, MentionSpan::class.java)
        }

    fun setMentionTextColor(color: Int) {
        mentionColor = color
    }

    fun setOnMentionInputListener(listener: OnMentionInputListener?) {
        mentionInputListener = listener
    }

    open fun isMentionType(mentionType: Int): Boolean = mentionType == 0

    open fun getTextExtraStructList(): ArrayList<TextExtraStruct> = getTextExtraStructList(0)

    /** Text-extras of the mentions of the given types, at their current positions. */
    fun getTextExtraStructList(vararg types: Int): ArrayList<TextExtraStruct> {
        val result = ArrayList<TextExtraStruct>()
        val t = text ?: return result
        mentionText?.sortedBy { t.getSpanStart(it) }?.forEach { span ->
            if (span.type in types) {
                result.add(TextExtraStruct().apply {
                    type = span.type
                    start = t.getSpanStart(span)
                    end = t.getSpanEnd(span)
                    cid = span.textExtra?.cid
                    hashTagName = span.textExtra?.hashTagName
                })
            }
        }
        return result
    }

    fun getMentionList(): List<TextExtraStruct> = getTextExtraStructList()

    /** Marks each text-extra's range of the current text as a mention. */
    open fun setTextExtraList(textExtraList: List<TextExtraStruct>?) {
        val t = text ?: return
        mentionRanges?.clear()
        textExtraList?.forEach { extra ->
            if (extra.start < 0 || extra.end > t.length || extra.start >= extra.end) return@forEach
            val span = MentionSpan(mentionColor, t.subSequence(extra.start, extra.end).toString(), extra.type, extra)
            t.setSpan(span, extra.start, extra.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (isMentionType(extra.type)) mentionRanges?.add(MentionRange(extra.start, extra.end))
        }
    }

    /** Moves a mention span to a new range of the text. */
    fun updateSpanRange(span: MentionSpan, range: MentionRange) {
        val t = text ?: return
        t.removeSpan(span)
        if (range.start >= 0 && range.end <= t.length && range.start < range.end) {
            t.setSpan(span, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
