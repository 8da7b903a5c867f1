/*
 * Lynx behavior that maps the given name to LynxViewPager, constructing a new pager from the
 * supplied context on every createUI call.
 */
package com.evsaria.android.m_lynx.init

import com.bytedance.ies.xelement.viewpager.LynxViewPager
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

internal class ViewPagerBehavior(name: String): Behavior(name) {
    override fun createUI(context: LynxContext): LynxUI<*> {
        return LynxViewPager(context)
    }

}
