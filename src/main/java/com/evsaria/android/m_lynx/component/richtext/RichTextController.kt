package com.evsaria.android.m_lynx.component.richtext

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import com.lynx.react.bridge.Dynamic
import com.evsaria.android.m_lynx.component.richtext.utils.DynamicValueUtils
import com.evsaria.android.module.i_lynx.LynxEventSender
import com.evsaria.android.uikit.widget.ClickExpandTextView

/**
 * Holds the text view of the sup-rich-text element and applies its props to it. The element (LynxSupRichText)
 * and its layout node (LynxSupRichTextShadowNode, which measures with a controller of its own) each use one.
 * With autoExpand, a click on the collapsed text lifts the line limit, tells the element to re-measure (flush)
 * and sends "expand" to the card.
 */
class RichTextController @JvmOverloads constructor(
    private val context: Context,
    private val eventSender: LynxEventSender? = null
) {
    private var textView: ClickExpandTextView? = null
    private var expandText: String = "展开"
    private var expandTextColor: Int = Color.GRAY
    private var autoExpand = false
    private var enableShowMeme = false
    private var expanded = false
    private var collapsedMaxLines = Int.MAX_VALUE

    fun initView() {
        if (textView != null) return
        textView = ClickExpandTextView(context).apply {
            setOnClickListener {
                if (autoExpand && !expanded) {
                    expanded = true
                    collapsedMaxLines = maxLines
                    maxLines = Int.MAX_VALUE
                    eventSender?.flush()
                    eventSender?.sendEvent("expand", emptyMap())
                } else {
                    eventSender?.sendEvent("click", mapOf("expanded" to expanded))
                }
            }
        }
    }

    fun getTextView(): ClickExpandTextView? = textView

    fun setRichText(richText: String?) {
        if (expanded) textView?.maxLines = collapsedMaxLines
        expanded = false
        textView?.text = richText ?: ""
    }

    /** "bold", "italic" or "bold_italic"; anything else is normal. */
    fun setTypeface(textStyle: String?) {
        val style = when (textStyle) {
            "bold" -> Typeface.BOLD
            "italic" -> Typeface.ITALIC
            "bold_italic" -> Typeface.BOLD_ITALIC
            else -> Typeface.NORMAL
        }
        textView?.setTypeface(Typeface.DEFAULT, style)
    }

    fun setTextColor(textColor: String?) {
        parseColor(textColor)?.let { textView?.setTextColor(it) }
    }

    /** In dp; a missing or non-number value is ignored. */
    fun setTextSize(textSize: Dynamic?) {
        if (DynamicValueUtils.isValid(textSize)) {
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize!!.asDouble().toFloat())
        }
    }

    fun setExpandText(expandText: String?) {
        if (!expandText.isNullOrEmpty()) this.expandText = expandText
    }

    fun getExpandText(): String = expandText

    fun setExpandTextColor(expandTextColor: String?) {
        parseColor(expandTextColor)?.let { this.expandTextColor = it }
    }

    fun getExpandTextColor(): Int = expandTextColor

    /** Extra space between lines in dp. */
    fun setLineSpacing(dpValue: Dynamic?) {
        if (DynamicValueUtils.isValid(dpValue)) {
            val px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue!!.asDouble().toFloat(), context.resources.displayMetrics
            )
            textView?.setLineSpacing(px, 1f)
        }
    }

    /** [min, max] lines; other shapes are ignored. */
    fun setLines(lines: Dynamic?) {
        val array = try { lines?.asArray() } catch (e: RuntimeException) { null } ?: return
        if (array.size() == 2 && DynamicValueUtils.isNumber(array.getDynamic(0)) &&
            DynamicValueUtils.isNumber(array.getDynamic(1))
        ) {
            textView?.setLineLimit(array.getInt(0), array.getInt(1))
        }
    }

    fun setAutoExpand(autoExpand: Boolean?) {
        this.autoExpand = autoExpand ?: false
    }

    fun setEnableShowMeme(enableShowMeme: Boolean?) {
        this.enableShowMeme = enableShowMeme ?: false
    }

    fun isMemeEnabled(): Boolean = enableShowMeme

    private fun parseColor(color: String?): Int? {
        if (color.isNullOrEmpty()) return null
        return try { Color.parseColor(color) } catch (e: IllegalArgumentException) { null }
    }
}
