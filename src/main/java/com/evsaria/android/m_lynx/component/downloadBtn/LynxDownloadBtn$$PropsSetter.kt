/*
 * Applies one changed prop from a StylesDiffMap to a LynxDownloadBtn, chosen by key name. Three
 * keys are handled here. Every other key goes to the LynxUI setter, so base props still apply.
 */
package com.evsaria.android.m_lynx.component.downloadBtn

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.tasm.behavior.StylesDiffMap
import com.lynx.tasm.behavior.ui.LynxBaseUI
import com.lynx.tasm.behavior.ui.`LynxUI$$PropsSetter`
import java.lang.reflect.InvocationTargetException
import org.json.JSONException

open class `LynxDownloadBtn$$PropsSetter` : `LynxUI$$PropsSetter`() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class, JSONException::class)
    override fun setProperty(ui: LynxBaseUI, key: String, value: StylesDiffMap) {
        if (PatchProxy.proxy(arrayOf(ui, key, value), this, changeQuickRedirect, false, 15196).isSupported) {
            return
        }
        // The unchecked cast throws ClassCastException for any other LynxBaseUI type.
        val btn = ui as LynxDownloadBtn
        when (key) {
            "btnContent" -> {
                val content = value.getString(key)
                btn.setBtnContent(content)
            }
            "progress" -> {
                // A null entry is passed on as null rather than read as an int, and setBtnProgress
                // then turns null into progress 0.
                val progress = if (value.isNull(key)) null else value.getInt(key, 0)
                btn.setBtnProgress(progress)
            }
            "text_size" -> {
                // The raw Dynamic is passed on unchanged; validation and the unit choice happen in
                // setTextSize.
                val textSize = value.getDynamic(key)
                btn.setTextSize(textSize)
            }
            else -> super.setProperty(ui, key, value)
        }
    }
}
