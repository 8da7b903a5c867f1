/*
 * Applies Lynx props to a LynxImmersiveVideo after a PatchProxy.proxy check that can end the call
 * early when its result is supported. Only the "video_id" key is handled here, by passing its
 * Dynamic to setVideoId; every other key goes to the LynxUI props setter.
 */
package com.evsaria.android.m_lynx.component.immersivevideo

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.tasm.behavior.StylesDiffMap
import com.lynx.tasm.behavior.ui.LynxBaseUI
import com.lynx.tasm.behavior.ui.`LynxUI$$PropsSetter`
import java.lang.reflect.InvocationTargetException
import org.json.JSONException

class `LynxImmersiveVideo$$PropsSetter` : `LynxUI$$PropsSetter`() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class, JSONException::class)
    override fun setProperty(ui: LynxBaseUI, key: String, value: StylesDiffMap) {
        val result = PatchProxy.proxy(arrayOf(ui, key, value), this, changeQuickRedirect, false, 15225)
        if (result.isSupported) {
            return
        }
        // An unchecked cast, so a ui of any other type throws ClassCastException before any key is
        // read.
        val target = ui as LynxImmersiveVideo
        when (key) {
            "video_id" -> {
                target.setVideoId(value.getDynamic(key))
            }
            else -> {
                // Falls through to the superclass so that props shared by all LynxUI elements
                // still apply.
                super.setProperty(ui, key, value)
            }
        }
    }
}
