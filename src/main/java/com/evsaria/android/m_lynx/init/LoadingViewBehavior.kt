/*
 * Registers a Lynx tag whose elements use a LoadingViewShadowNode for layout and a LynxLoadingView
 * for display. For each method, PatchProxy is consulted first, and a supported result is returned
 * in place of the default object. Both objects are created anew on every call, so elements share
 * no layout or view state.
 */
package com.evsaria.android.m_lynx.init

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.tasm.behavior.Behavior
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.shadow.ShadowNode
import com.lynx.tasm.behavior.ui.LynxUI
import com.evsaria.android.m_lynx.component.loadingView.LoadingViewShadowNode
import com.evsaria.android.m_lynx.component.loadingView.LynxLoadingView

internal class LoadingViewBehavior(name: String) : Behavior(name) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun createShadowNode(): ShadowNode {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            15583
        )
        if (patchProxyResult.isSupported) {
            // The cast is unchecked, so a supported result of another type fails with
            // ClassCastException.
            return patchProxyResult.result as ShadowNode
        }
        return LoadingViewShadowNode()
    }

    override fun createUI(context: LynxContext?): LynxUI<*> {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(context),
            this,
            changeQuickRedirect,
            false,
            15584
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as LynxUI<*>
        }
        // The nullable context goes to the view constructor without a check.
        return LynxLoadingView(context)
    }
}
