/*
 * Backs a Lynx rich text element with a ClickExpandTextView that a RichTextController builds and
 * configures. createView creates the controller, and every prop setter forwards to it through a
 * null-safe call, so a prop set while no controller exists is dropped. The class also sends custom
 * events through the Lynx event emitter under its sign. flush tells the LynxSupRichTextShadowNode
 * under the same sign to expand, which makes the next layout measure the text with no line limit.
 */
package com.evsaria.android.m_lynx.component.richtext

import android.content.Context
import android.view.View
import com.lynx.react.bridge.Dynamic
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.LynxProp
import com.lynx.tasm.behavior.ui.LynxUI
import com.lynx.tasm.event.LynxCustomEvent
import com.evsaria.android.module.i_lynx.LynxEventSender
import com.evsaria.android.uikit.widget.ClickExpandTextView

/**
 *@Description Lynx 富文本组件
 */
class LynxSupRichText(context: LynxContext) : LynxUI<View>(context), LynxEventSender {

    /**
     * Stays null until createTextView runs with a non-null context.
     */
    private var controller: RichTextController? = null

    private var lynxContext: LynxContext = context

    override fun createView(context: Context?): View? {
        return createTextView(context)
    }

    fun getContext(): LynxContext {
        return lynxContext
    }

    fun createTextView(context: Context?): ClickExpandTextView? {
        context ?: return null
        // Each call builds a fresh controller, so props applied to an earlier one are not carried
        // over.
        controller = RichTextController(context, this).apply {
            initView()
        }
        return controller?.getTextView()
    }

    fun getTextView(): ClickExpandTextView? {
        return controller?.getTextView()
    }

    @LynxProp(name = "rich_text")
    fun setRichText(richText: String?) {
        controller?.setRichText(richText)
    }

    @LynxProp(name = "text_style")
    fun setTypeface(textStyle: String?) {
        controller?.setTypeface(textStyle)
    }

    @LynxProp(name = "text_color")
    fun setTextColor(textColor: String?) {
        controller?.setTextColor(textColor)
    }

    @LynxProp(name = "text_size")
    fun setTextSize(textSize: Dynamic?) {
        controller?.setTextSize(textSize)
    }

    @LynxProp(name = "expand_text")
    fun setExpandText(expandText: String?) {
        controller?.setExpandText(expandText)
    }

    @LynxProp(name = "expand_text_color")
    fun setExpandTextColor(expandTextColor: String?) {
        controller?.setExpandTextColor(expandTextColor)
    }

    @LynxProp(name = "line_space")
    fun setLineSpacing(dpValue: Dynamic?) {
        controller?.setLineSpacing(dpValue)
    }

    @LynxProp(name = "text_lines")
    fun setLines(lines: Dynamic?) {
        controller?.setLines(lines)
    }

    @LynxProp(name = "auto_expand")
    fun setAutoExpand(autoExpand: Boolean?) {
        controller?.setAutoExpand(autoExpand)
    }

    @LynxProp(name = "enable_show_meme")
    fun setEnableShowMeme(enableShowMeme: Boolean?) {
        controller?.setEnableShowMeme(enableShowMeme)
    }

    /**
     * Tags the event with this UI's sign, the same id flush uses to look up the shadow node.
     */
    override fun sendEvent(func: String, params: Map<String, Any?>) {
        getLynxContext().eventEmitter.sendCustomEvent(LynxCustomEvent(sign, func, params))
    }

    /**
     * Does nothing when the node found under this sign is not a LynxSupRichTextShadowNode.
     */
    override fun flush() {
        val shadowNode = getLynxContext().findShadowNodeBySign(sign)
        if (shadowNode is LynxSupRichTextShadowNode) {
            shadowNode.expand()
        }
    }
}
