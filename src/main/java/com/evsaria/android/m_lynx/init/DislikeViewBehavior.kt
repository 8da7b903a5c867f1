/*
 * Lynx behavior bound to the given name; each createUI call returns a new LynxDislikeView built on
 * the supplied context.
 */
package com.evsaria.android.m_lynx.init

import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI
import com.evsaria.android.m_lynx.component.lottie.LynxDislikeView

internal class DislikeViewBehavior(name: String): Behavior(name) {
    override fun createUI(context: LynxContext): LynxUI<*> {
        return LynxDislikeView(context)
    }
}
