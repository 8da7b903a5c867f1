/*
 * Registers a Lynx tag whose elements use a DiggViewShadowNode for layout and a LynxMultiDigg view
 * for display. PatchProxy is consulted first in each method, and a supported result replaces the
 * default object.
 */
package com.evsaria.android.m_lynx.init

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.shadow.ShadowNode
import com.lynx.tasm.behavior.ui.LynxUI
import com.evsaria.android.m_lynx.component.diggView.DiggViewShadowNode
import com.evsaria.android.m_lynx.component.diggView.LynxMultiDigg

class MultiDiggBehavior(name: String) : Behavior(name) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun createShadowNode(): ShadowNode {
        val patchProxy = PatchProxy.proxy(
            arrayOfNulls(0),
            this,
            changeQuickRedirect,
            false,
            15616
        )
        return if (patchProxy.isSupported) {
            patchProxy.result as ShadowNode
        } else DiggViewShadowNode()
    }

    /**
     * The context is declared non-null, so Kotlin adds a null check on it when the method is
     * called from Java.
     */
    override fun createUI(context: LynxContext): LynxUI<*> {
        val patchProxy = PatchProxy.proxy(
            arrayOf<Any>(context),
            this,
            changeQuickRedirect,
            false,
            15617
        )
        return if (patchProxy.isSupported) {
            patchProxy.result as LynxUI<*>
        } else LynxMultiDigg(context)
    }

}
