/*
 * Applies Lynx props to a ShortPlayAdLynxDownloadBtn. The text_size key goes to setTextSize, and
 * every other key falls back to the LynxUI setter. All of this sits behind a PatchProxy check that
 * can skip the body.
 */
package com.evsaria.android.m_lynx.component.shortplay

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.tasm.behavior.StylesDiffMap
import com.lynx.tasm.behavior.ui.LynxBaseUI
import com.lynx.tasm.behavior.ui.`LynxUI$$PropsSetter`

open class `ShortPlayAdLynxDownloadBtn$$PropsSetter` : `LynxUI$$PropsSetter`() {

    override fun setProperty(ui: LynxBaseUI?, key: String, value: StylesDiffMap?) {
        if (!PatchProxy.proxy(
                arrayOf<Any?>(ui, key, value),
                this,
                changeQuickRedirect,
                false,
                15357
            ).isSupported
        ) {
            // Requires ui to be a ShortPlayAdLynxDownloadBtn, and for text_size the value map must
            // be non-null.
            val btn = ui as ShortPlayAdLynxDownloadBtn
            when (key) {
                "text_size" -> {
                    btn.setTextSize(value!!.getDynamic(key))
                }

                else -> {
                    super.setProperty(ui, key, value)
                }
            }
        }
    }

    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
