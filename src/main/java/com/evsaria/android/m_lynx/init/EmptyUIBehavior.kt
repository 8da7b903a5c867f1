/*
 * Lynx behavior whose createUI returns a new EmptyUIView on the given context, one instance per
 * element created under this name.
 */
package com.evsaria.android.m_lynx.init

import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI
import com.evsaria.android.m_lynx.component.empty.EmptyUIView

internal class EmptyUIBehavior(name: String) : Behavior(name) {
    override fun createUI(context: LynxContext): LynxUI<*> {
        return EmptyUIView(context)
    }
}
