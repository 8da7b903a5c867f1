package com.evsaria.android.m_lynx.init

import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.shadow.ShadowNode
import com.lynx.tasm.behavior.ui.LynxUI
import com.evsaria.android.m_lynx.component.immersiveTitle.LynxImmersiveTitleNode
import com.evsaria.android.m_lynx.component.immersiveTitle.LynxImmersiveTitleView

/**
 * The immersive-title element: LynxImmersiveTitleView as its UI, LynxImmersiveTitleNode for layout.
 */
internal class ImmersiveTitleBehavior(name: String) : Behavior(name) {
    override fun createUI(context: LynxContext): LynxUI<*> {
        return LynxImmersiveTitleView(context)
    }

    override fun createShadowNode(): ShadowNode {
        return LynxImmersiveTitleNode()
    }
}
