/*
 * Lynx behavior creating a LynxDownloadBtn for each element; it accepts a nullable LynxContext and
 * forwards it to the button unchecked.
 */
package com.evsaria.android.m_lynx.init

import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI
import com.evsaria.android.m_lynx.component.downloadBtn.LynxDownloadBtn

internal class DownloadBtnBehavior(name: String): Behavior(name) {
    override fun createUI(context: LynxContext?): LynxUI<*> {
        return LynxDownloadBtn(context)
    }
}
