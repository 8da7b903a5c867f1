/*
 * Lynx behavior for rich text that supplies both the LynxSupRichText view from createUI and the
 * LynxSupRichTextShadowNode from createShadowNode.
 */
package com.evsaria.android.m_lynx.init

import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.shadow.ShadowNode
import com.lynx.tasm.behavior.ui.LynxUI
import com.evsaria.android.m_lynx.component.richtext.LynxSupRichText
import com.evsaria.android.m_lynx.component.richtext.LynxSupRichTextShadowNode

internal class RichTextBehavior(name: String) : Behavior(name) {
    override fun createUI(context: LynxContext): LynxUI<*> {
        return LynxSupRichText(context)
    }

    /**
     * Returns a new shadow node per element, so the text node data held in one node is never
     * shared with another element.
     */
    override fun createShadowNode(): ShadowNode {
        return LynxSupRichTextShadowNode()
    }
}
