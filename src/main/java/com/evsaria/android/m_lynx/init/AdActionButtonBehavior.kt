/*
 * Registers a Lynx tag whose elements get a LynxAdActionButtonNode shadow node for layout and a
 * LynxAdActionButton view for display. Lynx calls createShadowNode and createUI for the tag's
 * elements. Each method first asks PatchProxy about the call, and when the result reports it as
 * supported, that result is returned in place of the default object.
 */
package com.evsaria.android.m_lynx.init

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.shadow.ShadowNode
import com.lynx.tasm.behavior.ui.LynxUI
import com.evsaria.android.m_lynx.component.adactionbutton.LynxAdActionButton
import com.evsaria.android.m_lynx.component.adactionbutton.LynxAdActionButtonNode

class AdActionButtonBehavior(tagName: String) : Behavior(tagName) {
    /**
     * Shared by every instance and passed to PatchProxy on each call; the shown code only reads
     * it.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun createShadowNode(): ShadowNode {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            15613
        )
        if (patchProxyResult.isSupported) {
            // The cast is unchecked, so a supported result that is not a ShadowNode throws
            // ClassCastException here.
            return patchProxyResult.result as ShadowNode
        }
        return LynxAdActionButtonNode()
    }

    override fun createUI(context: LynxContext?): LynxUI<*> {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(context),
            this,
            changeQuickRedirect,
            false,
            15614
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as LynxUI<*>
        }
        // The context may be null and is handed to the view constructor unchanged.
        return LynxAdActionButton(context)
    }
}
