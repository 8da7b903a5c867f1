/*
 * Lynx behavior registered under the given name whose createUI constructs a new LynxBlurView from
 * the supplied context every call.
 */
package com.evsaria.android.m_lynx.init

import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI
import com.evsaria.android.m_lynx.component.blur.LynxBlurView

internal class BlurViewBehavior(name: String): Behavior(name) {
    override fun createUI(context: LynxContext): LynxUI<*> {
        return LynxBlurView(context)
    }
}
