/*
 * Maps each changed property key of a LynxMultiDigg to its setter, reading a string, int or
 * boolean from the StylesDiffMap, and sends unknown keys to the LynxUI setter. Absent int values
 * read as 0 and absent booleans as false. For example, an absent "showLeftTv" calls
 * setShowLeftTv(false), which LynxMultiDigg does not act on.
 */
package com.evsaria.android.m_lynx.component.diggView

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.tasm.behavior.StylesDiffMap
import com.lynx.tasm.behavior.ui.LynxBaseUI
import com.lynx.tasm.behavior.ui.`LynxUI$$PropsSetter`

open class `LynxMultiDigg$$PropsSetter` : `LynxUI$$PropsSetter`() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    override fun setProperty(ui: LynxBaseUI, key: String, styleMap: StylesDiffMap) {
        if (PatchProxy.proxy(arrayOf<Any?>(ui, key, styleMap), this, changeQuickRedirect, false, 15180).isSupported) {
            return
        }
        // The cast throws ClassCastException for any UI that is not a LynxMultiDigg.
        val digg = ui as LynxMultiDigg
        when (key) {
            "content" -> {
                digg.setContent(styleMap.getString(key))
            }
            "contentSize" -> {
                digg.setContentTextSize(styleMap.getInt(key, 0))
            }
            "isSelect" -> {
                digg.setIsSelect(styleMap.getBoolean(key, false))
            }
            "diggIconSize" -> {
                digg.setDiggIconSize(styleMap.getInt(key, 0))
            }
            "cellId" -> {
                digg.setCellId(styleMap.getString(key))
            }
            "cellType" -> {
                digg.setCellType(styleMap.getInt(key, 0))
            }
            "likeStyle" -> {
                digg.setLikeStyle(styleMap.getString(key))
            }
            "showLeftTv" -> {
                digg.setShowLeftTv(styleMap.getBoolean(key, false))
            }
            "showRightTv" -> {
                digg.setShowRightTv(styleMap.getBoolean(key, false))
            }
            else -> {
                // Passing unhandled keys to the base setter keeps the common LynxUI properties
                // working for this element.
                super.setProperty(ui, key, styleMap);
            }
        }
    }
}
