/*
 * Maps four props onto LynxImmersiveTitleView setters by key name. Each gets the raw Dynamic, so
 * reading and null handling stay in the view. Other keys fall through to the LynxUI setter.
 */
package com.evsaria.android.m_lynx.component.immersiveTitle

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.tasm.behavior.StylesDiffMap
import com.lynx.tasm.behavior.ui.LynxBaseUI
import com.lynx.tasm.behavior.ui.`LynxUI$$PropsSetter`
import java.lang.reflect.InvocationTargetException
import org.json.JSONException

open class `LynxImmersiveTitleView$$PropsSetter` : `LynxUI$$PropsSetter`() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class, JSONException::class)
    override fun setProperty(ui: LynxBaseUI, key: String, value: StylesDiffMap) {
        if (PatchProxy.proxy(arrayOf(ui, key, value), this, changeQuickRedirect, false, 15217).isSupported) {
            return
        }
        // The cast throws ClassCastException if ui is not a LynxImmersiveTitleView.
        val view = ui as LynxImmersiveTitleView
        when (key) {
            "content" -> {
                view.setContentText(value.getDynamic(key))
            }
            "textSize" -> {
                view.setTextSize(value.getDynamic(key))
            }
            "maxLine" -> {
                view.setMaxLine(value.getDynamic(key))
            }
            "douYinIcon" -> {
                view.setDouYinIcon(value.getDynamic(key))
            }
            else -> super.setProperty(ui, key, value)
        }
    }
}
