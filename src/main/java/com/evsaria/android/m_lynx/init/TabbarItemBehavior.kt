/*
 * Lynx behavior whose createUI builds a new LynxTabbarItem on the given context, one instance for
 * each element created under this name.
 */
package com.evsaria.android.m_lynx.init

import com.bytedance.ies.xelement.viewpager.childitem.LynxTabbarItem
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

internal class TabbarItemBehavior(name: String): Behavior(name) {
    override fun createUI(context: LynxContext): LynxUI<*> {
        return LynxTabbarItem(context)
    }
}
