/*
 * Lynx behavior bound to the given name; createUI returns a fresh LynxViewpagerItem built on the
 * supplied LynxContext for each element.
 */
package com.evsaria.android.m_lynx.init

import com.bytedance.ies.xelement.viewpager.childitem.LynxViewpagerItem
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

internal class ViewpagerItemBehavior(name: String): Behavior(name) {
    override fun createUI(context: LynxContext): LynxUI<*>{
        return LynxViewpagerItem(context)
    }
}
