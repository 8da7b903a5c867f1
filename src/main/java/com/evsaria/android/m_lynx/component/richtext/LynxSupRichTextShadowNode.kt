/*
 * Measures rich text for Lynx layout using its own RichTextController and offscreen
 * ClickExpandTextView, built from the application context on first use. Each layout prop is
 * forwarded to that controller and marks the node dirty, so the next layout pass calls the measure
 * function registered in init. Measuring applies the stored min and max lines, or no limit once
 * expand has been called, then measures the text view and returns its height and its width plus a
 * small gap. Setting new rich text clears the expanded state.
 */
package com.evsaria.android.m_lynx.component.richtext

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bytedance.common.utility.UIUtils
import com.lynx.react.bridge.Dynamic
import com.lynx.tasm.behavior.LynxProp
import com.lynx.tasm.behavior.shadow.LayoutNode
import com.lynx.tasm.behavior.shadow.MeasureMode
import com.lynx.tasm.behavior.shadow.ShadowNode
import com.lynx.tasm.behavior.shadow.h
import com.lynx.tasm.behavior.shadow.i
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.m_lynx.component.richtext.utils.DynamicValueUtils

/**
 *@Description Lynx 富文本组件
 */
class LynxSupRichTextShadowNode : ShadowNode(), h {

    /**
     * Built lazily by getController and separate from the controller held by the LynxSupRichText
     * view.
     */
    private var controller: RichTextController? = null

    /**
     * Set with maxLines only from a text_lines array of two numbers; both stay 0 until then.
     */
    private var minLines = 0

    private var maxLines = 0

    /**
     * Set by expand and cleared by setRichText; while true, measuring ignores minLines and
     * maxLines.
     */
    private var expanded = false

    // Extra width added to the measured text width, capped by the available width
    private val gapDelegate = lazy {
        // Ten dp in pixels from the node's context, computed once when gap is first read.
        UIUtils.dip2Px(context as Context, 10f).toInt()
    }

    init {
        // Registers this node as its own measure function, so layout calls the a method below.
        setMeasureFunc(this)
    }

    fun expand() {
        // Repeated calls return here without marking the node dirty again.
        if (expanded) {
            return
        }
        expanded = true
        markDirty()
    }

    override fun a(
        node: LayoutNode?,
        width: Float,
        widthMode: MeasureMode?,
        height: Float,
        heightMode: MeasureMode?
    ): Long {
        // Creates the controller here if no prop setter has done so yet.
        val textView = getController().getTextView()
        var measuredWidth = 0
        var measuredHeight = 0
        if (textView != null) {
            // Before text_lines arrives, setLineLimit receives 0 and 0.
            if (expanded) {
                textView.maxLines = Int.MAX_VALUE
            } else {
                textView.setLineLimit(minLines, maxLines)
            }
            // Width is capped at the offered width, when one is defined. Height is capped at 10000 px.
            textView.measure(
                if (widthMode == MeasureMode.UNDEFINED)
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                else
                    View.MeasureSpec.makeMeasureSpec(width.toInt(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
            )
            measuredWidth = textView.measuredWidth
            measuredHeight = textView.measuredHeight
        }

        // Example with a 30 px gap and width 300: a measured width of 295 gives 325, which reaches
        // 300, so 300 is returned; 200 gives 230. With no text view the width is the gap alone or
        // width, and the height is 0.
        return i.a(
            if (measuredWidth + gap >= width)
                width.toInt()
            else
                measuredWidth + gap, measuredHeight
        )
    }

    @LynxProp(name = "text_lines")
    fun setLines(lines: Dynamic?) {
        val controller = getController()
        controller.setLines(lines)

        // A null value returns here after reaching the controller. Only an array of exactly two
        // numbers such as [2, 5] sets minLines 2 and maxLines 5 and marks the node dirty.
        val arr = lines?.asArray() ?: return
        if (arr.size() == 2 &&
            DynamicValueUtils.isNumber(arr.getDynamic(0)) &&
            DynamicValueUtils.isNumber(arr.getDynamic(1))
        ) {
            minLines = arr.getInt(0)
            maxLines = arr.getInt(1)
            markDirty()
        }
    }

    @LynxProp(name = "rich_text")
    fun setRichText(richText: String?) {
        // Clears expanded so new text is measured within the line limits again.
        expanded = false
        getController().setRichText(richText)
        markDirty()
    }

    @LynxProp(name = "text_size")
    fun setTextSize(textSize: Dynamic?) {
        getController().setTextSize(textSize)
        markDirty()
    }

    @LynxProp(name = "line_space")
    fun setLineSpacing(dpValue: Dynamic?) {
        getController().setLineSpacing(dpValue)
        markDirty()
    }

    @LynxProp(name = "text_style")
    fun setTypeface(textStyle: String?) {
        getController().setTypeface(textStyle)
        markDirty()
    }

    @LynxProp(name = "enable_show_meme")
    fun setEnableShowMeme(enableShowMeme: Boolean?) {
        getController().setEnableShowMeme(enableShowMeme)
        markDirty()
    }

    private fun getController(): RichTextController {
        val existedController = controller
        return if (existedController != null) existedController
        else {
            // Uses the application context, not the node's own context.
            val newController = RichTextController(ContextSupplier.applicationContext)
            newController.initView()
            controller = newController
            // The text view gets WRAP_CONTENT params at creation, before any measure call reads
            // it.
            val layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            newController.getTextView()?.layoutParams = layoutParams
            newController
        }
    }

    /**
     * Reads the lazy value, so the dp conversion runs on the first measure rather than at
     * construction.
     */
    private val gap: Int by gapDelegate
}
