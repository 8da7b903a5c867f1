/*
 * Lynx behavior that maps the given name to LynxLottieView, building a new view from the context
 * on each createUI call.
 */
package com.evsaria.android.m_lynx.init

import com.bytedance.ies.xelement.LynxLottieView
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

internal class LottieViewBehavior(name: String): Behavior(name) {
    override fun createUI(context: LynxContext): LynxUI<*> {
        return LynxLottieView(context)
    }
}
