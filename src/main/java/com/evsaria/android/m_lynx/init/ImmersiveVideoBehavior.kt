/*
 * Lynx behavior whose createUI constructs a new LynxImmersiveVideo from the supplied LynxContext,
 * one view for each element under this name.
 */
package com.evsaria.android.m_lynx.init

import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI
import com.evsaria.android.m_lynx.component.immersivevideo.LynxImmersiveVideo

internal class ImmersiveVideoBehavior(name: String): Behavior(name) {
    override fun createUI(context: LynxContext): LynxUI<*> {
        return LynxImmersiveVideo(context)
    }
}
