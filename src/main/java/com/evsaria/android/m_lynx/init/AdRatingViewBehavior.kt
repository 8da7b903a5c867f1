/*
 * Lynx behavior creating a LynxAdRatingView per element; the context parameter is nullable and is
 * handed to the view unchecked.
 */
package com.evsaria.android.m_lynx.init

import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI
import com.evsaria.android.m_lynx.component.adRatingView.LynxAdRatingView

internal class AdRatingViewBehavior(name: String) : Behavior(name) {
    override fun createUI(context: LynxContext?): LynxUI<*> {
        return LynxAdRatingView(context)
    }
}
