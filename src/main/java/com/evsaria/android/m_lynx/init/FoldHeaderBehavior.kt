/*
 * Lynx behavior that maps the given name to LynxFoldHeader, constructing a fresh header from the
 * supplied context on every createUI call.
 */
package com.evsaria.android.m_lynx.init

import com.bytedance.ies.xelement.viewpager.childitem.LynxFoldHeader
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

internal class FoldHeaderBehavior(name: String): Behavior(name) {
    override fun createUI(context: LynxContext): LynxUI<*> {
        return LynxFoldHeader(context)
    }
}
