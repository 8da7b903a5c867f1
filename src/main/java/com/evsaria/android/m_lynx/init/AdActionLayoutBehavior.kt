/*
 * Supplies the view for a Lynx tag by creating a LynxAdActionLayout. Only createUI is overridden,
 * so shadow node creation stays with the Behavior base class. A supported PatchProxy result
 * replaces the default view.
 */
package com.evsaria.android.m_lynx.init

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.ui.LynxUI
import com.evsaria.android.m_lynx.component.adactionlayout.LynxAdActionLayout

class AdActionLayoutBehavior(tagName: String) : Behavior(tagName) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun createUI(context: LynxContext?): LynxUI<*> {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(context),
            this,
            changeQuickRedirect,
            false,
            15615
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as LynxUI<*>
        }
        // A null context is passed through to the view as is; a new view is made on each call.
        return LynxAdActionLayout(context)
    }
}
