/*
 * Lynx behavior bound to the given name; createUI returns a fresh PPXLynxLottieView built on the
 * supplied context for each element.
 */
package com.evsaria.android.m_lynx.init

import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI
import com.evsaria.android.m_lynx.component.lottie.PPXLynxLottieView

internal class PPXLottieViewBehavior(name: String): Behavior(name) {
    override fun createUI(context: LynxContext): LynxUI<*> {
        return PPXLynxLottieView(context)
    }
}
