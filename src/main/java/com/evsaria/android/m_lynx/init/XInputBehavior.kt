package com.evsaria.android.m_lynx.init

import com.bytedance.ies.xelement.input.LynxInputView
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI

/**
 * A text input element; each call makes a new LynxInputView.
 */
internal class XInputBehavior(name: String) : Behavior(name) {
    override fun createUI(context: LynxContext): LynxUI<*> {
        return LynxInputView(context)
    }
}
