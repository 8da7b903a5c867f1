/*
 * Handles the one prop specific to EmptyUIView, need_empty_click_listener, by key name. Every
 * other key is deferred to the UIView setter, so standard view props keep working.
 */
package com.evsaria.android.m_lynx.component.empty

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.tasm.behavior.StylesDiffMap
import com.lynx.tasm.behavior.ui.LynxBaseUI
import com.lynx.tasm.behavior.ui.view.`UIView$$PropsSetter`
import java.lang.reflect.InvocationTargetException
import org.json.JSONException

/**
 * 类的介绍: Lynx UIViewPropsSetter for EmptyUIView
 */
open class `EmptyUIView$$PropsSetter` : `UIView$$PropsSetter`() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class, JSONException::class)
    override fun setProperty(ui: LynxBaseUI, key: String, value: StylesDiffMap) {
        if (PatchProxy.proxy(arrayOf(ui, key, value), this, changeQuickRedirect, false, 15202).isSupported) {
            return
        }
        // Throws ClassCastException if ui is any other type.
        val emptyUI = ui as EmptyUIView
        when (key) {
            "need_empty_click_listener" -> {
                // With the default false, the listener is removed unless the prop reads true.
                val needEmptyClickListener = value.getBoolean(key, false)
                emptyUI.setNeedEmptyClickListener(needEmptyClickListener)
            }
            else -> super.setProperty(ui, key, value)
        }
    }
}
