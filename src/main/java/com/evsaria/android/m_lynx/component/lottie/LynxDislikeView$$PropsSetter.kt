/*
 * Applies Lynx props to a LynxDislikeView by passing every property name straight to the inherited
 * LynxUI setter. The dislike view declares no props of its own.
 */
package com.evsaria.android.m_lynx.component.lottie

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.tasm.behavior.StylesDiffMap
import com.lynx.tasm.behavior.ui.LynxBaseUI
import com.lynx.tasm.behavior.ui.`LynxUI$$PropsSetter`
import java.lang.reflect.InvocationTargetException
import org.json.JSONException

open class `LynxDislikeView$$PropsSetter` : `LynxUI$$PropsSetter`() {
    companion object{
        @JvmField var changeQuickRedirect : ChangeQuickRedirect? = null
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class, JSONException::class)
    override fun setProperty(ui: LynxBaseUI?, name: String?, props: StylesDiffMap?) {
        // When the proxy reports isSupported, the inherited setter is skipped for this property.
        if (PatchProxy.proxy(arrayOf(ui, name, props), this, changeQuickRedirect, false, 15295).isSupported){
            return
        }
        super.setProperty(ui, name, props)
    }
}
