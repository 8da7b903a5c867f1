/*
 * Lynx behavior bound to the given name; each createUI call constructs and returns a new
 * LynxSupVideoView on the supplied context.
 */
package com.evsaria.android.m_lynx.init

import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI
import com.evsaria.android.m_lynx.component.video.LynxSupVideoView

internal class SupVideoViewBehavior(name: String): Behavior(name) {
    override fun createUI(context: LynxContext): LynxUI<*> {
        return LynxSupVideoView(context)
    }

}
