/*
 * Applies one changed property to a LynxBlurView. The "url" key is read as a Dynamic and passed to
 * setUrl, and every other key falls through to the LynxUI setter.
 */
package com.evsaria.android.m_lynx.component.blur

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.tasm.behavior.StylesDiffMap
import com.lynx.tasm.behavior.ui.LynxBaseUI
import com.lynx.tasm.behavior.ui.`LynxUI$$PropsSetter`

open class `LynxBlurView$$PropsSetter` : `LynxUI$$PropsSetter`() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun setProperty(ui: LynxBaseUI, key: String, styleMap: StylesDiffMap) {
        if (PatchProxy.proxy(arrayOf<Any?>(ui, key, styleMap), this, changeQuickRedirect, false, 15136).isSupported) {
            return
        }
        // The cast throws ClassCastException for any UI that is not a LynxBlurView.
        val blurView = ui as LynxBlurView
        when (key) {
            "url" -> {
          blurView.setUrl(styleMap.getDynamic(key))
            }

            else -> super.setProperty(ui, key, styleMap)
        }
    }
}
