/*
 * Public Lynx behavior whose createUI accepts a nullable context and forwards it unchecked to a
 * new ShortPlayAdLynxDownloadBtn per element.
 */
package com.evsaria.android.m_lynx.init

import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI
import com.evsaria.android.m_lynx.component.shortplay.ShortPlayAdLynxDownloadBtn

class ShortPlayDownloadBtnBehavior(name: String): Behavior(name) {
    override fun createUI(context: LynxContext?): LynxUI<*> {
        return ShortPlayAdLynxDownloadBtn(context)
    }
}
