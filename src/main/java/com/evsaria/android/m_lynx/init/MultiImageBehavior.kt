/*
 * Lynx behavior for the multi-image element, pairing each LynxMultiImage view built by createUI
 * with a MultiImageShadowNode from createShadowNode.
 */
package com.evsaria.android.m_lynx.init

import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.shadow.ShadowNode
import com.lynx.tasm.behavior.ui.LynxUI
import com.evsaria.android.m_lynx.component.LynxMultiImage
import com.evsaria.android.m_lynx.shadowNode.MultiImageShadowNode

internal class MultiImageBehavior(name: String) : Behavior(name) {
    override fun createUI(context: LynxContext): LynxUI<*> {
        return LynxMultiImage(context)
    }

    /**
     * Each call returns a new MultiImageShadowNode, so elements never share layout-side state.
     */
    override fun createShadowNode(): ShadowNode {
        return MultiImageShadowNode()
    }
}
