/*
 * Lynx behavior whose createUI returns a new LynxSwiperView built on the supplied LynxContext, one
 * for each element under this name.
 */
package com.evsaria.android.m_lynx.init

import com.bytedance.ies.xelement.banner.LynxSwiperView
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

internal class SwiperViewBehavior(name: String): Behavior(name) {
    override fun createUI(context: LynxContext): LynxUI<*> {
        return LynxSwiperView(context)
    }
}
