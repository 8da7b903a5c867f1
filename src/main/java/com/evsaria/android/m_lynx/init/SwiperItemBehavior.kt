/*
 * Lynx behavior that maps the given name to LynxSwiperItemView, building one new item view from
 * the context per createUI call.
 */
package com.evsaria.android.m_lynx.init

import com.bytedance.ies.xelement.banner.LynxSwiperItemView
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

internal class SwiperItemBehavior(name: String):Behavior(name) {
    override fun createUI(context: LynxContext): LynxUI<*> {
        return LynxSwiperItemView(context)
    }
}
