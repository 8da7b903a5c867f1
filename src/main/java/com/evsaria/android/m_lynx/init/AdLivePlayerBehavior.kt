/*
 * Lynx behavior bound to the given name; createUI returns a fresh LynxAdLivePlayer built on the
 * supplied LynxContext for each element.
 */
package com.evsaria.android.m_lynx.init

import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI
import com.evsaria.android.m_lynx.component.livePlayer.LynxAdLivePlayer

internal class AdLivePlayerBehavior (name: String): Behavior(name) {
    override fun createUI(context: LynxContext): LynxUI<*> {
        return LynxAdLivePlayer(context)
    }
}
