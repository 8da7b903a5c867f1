/*
 * Applies Lynx props to a LynxAdLivePlayer once a PatchProxy.proxy check has not handled the call.
 * The "saasLiveInfo" key goes to setSaasLiveInfo as a Dynamic, and all other keys are delegated to
 * the LynxUI props setter.
 */
package com.evsaria.android.m_lynx.component.livePlayer

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.tasm.behavior.StylesDiffMap
import com.lynx.tasm.behavior.ui.LynxBaseUI
import com.lynx.tasm.behavior.ui.`LynxUI$$PropsSetter`
import java.lang.reflect.InvocationTargetException
import org.json.JSONException

class `LynxAdLivePlayer$$PropsSetter` : `LynxUI$$PropsSetter`() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class, JSONException::class)
    override fun setProperty(ui: LynxBaseUI, key: String, value: StylesDiffMap) {
        val result = PatchProxy.proxy(arrayOf(ui, key, value), this, changeQuickRedirect, false, 15230)
        if (result.isSupported) {
            return
        }
        // The cast throws ClassCastException if ui is not a LynxAdLivePlayer.
        val target = ui as LynxAdLivePlayer
        when (key) {
            "saasLiveInfo" -> {
                target.setSaasLiveInfo(value.getDynamic(key))
            }
            else -> {
                // Keeps generic LynxUI props working for keys this element does not handle.
                super.setProperty(ui, key, value)
            }
        }
    }
}
