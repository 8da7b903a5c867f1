package com.evsaria.android.m_lynx.init

import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI
import com.lynx.tasm.behavior.ui.view.UIView

/**
 * The immersive-title element. Its own view (component/immersiveTitle: LynxImmersiveTitleView with
 * LynxImmersiveTitleNode) is not in the build yet, so the element is a plain container for now.
 */
internal class ImmersiveTitleBehavior(name: String) : Behavior(name) {
    override fun createUI(context: LynxContext): LynxUI<*> {
        return UIView(context)
    }
}
