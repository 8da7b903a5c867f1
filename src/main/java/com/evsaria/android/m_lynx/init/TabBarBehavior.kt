/*
 * Lynx behavior bound to the given name; each createUI call constructs a fresh LynxTabBarView from
 * the supplied context.
 */
package com.evsaria.android.m_lynx.init

import com.bytedance.ies.xelement.viewpager.LynxTabBarView
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

internal class TabBarBehavior(name: String): Behavior(name) {
    override fun createUI(context: LynxContext): LynxUI<*> {
        return LynxTabBarView(context)
    }
}
