/*
 * Shows an ImmersiveTitleLayout as a Lynx element and buffers its four props in fields, because
 * props can arrive in any order. Each setter stores its value and calls refresh. refresh pushes
 * everything to the layout only once content, textSize and maxLine are all set. After that, every
 * prop change rebuilds the title.
 */
package com.evsaria.android.m_lynx.component.immersiveTitle

import android.content.Context
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.react.bridge.Dynamic
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.LynxProp
import com.lynx.tasm.behavior.ui.LynxUI

class LynxImmersiveTitleView(context: LynxContext) : LynxUI<View>(context) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set only in createView. It stays null if PatchProxy supplies the view, and refresh then has
     * no effect.
     */
    private var titleLayout: ImmersiveTitleLayout? = null
    private var textSize: Int? = null
    private var content: String? = null
    private var maxLine:Int? = null
    /**
     * The one field with a default, so refresh never waits for douYinIcon.
     */
    private var douYinIcon:Boolean = false

    override fun createView(context: Context): View {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 15222)
        if (result.isSupported) {
            return result.result as View
        }
        titleLayout = ImmersiveTitleLayout(context)
        return titleLayout as View
    }

    @LynxProp(name = "content")
    fun setContentText(contentDy: Dynamic?) {
        if (PatchProxy.proxy(arrayOf<Any?>(contentDy), this, changeQuickRedirect, false, 15219).isSupported) {
            return
        }
        // A null Dynamic, or one whose asString yields null, leaves content and the layout
        // unchanged.
        contentDy?.asString()?.let{
            content = it
            refresh()
        }
    }

    @LynxProp(name = "textSize")
    fun setTextSize(textSize:Dynamic?){
        if (PatchProxy.proxy(arrayOf<Any?>(textSize), this, changeQuickRedirect, false, 15221).isSupported) {
            return
        }
        textSize?.let{
            // The number is stored even before the other props arrive, and is used by a later
            // refresh.
            this.textSize = it.asInt()
            refresh()
        }
    }

    @LynxProp(name = "maxLine")
    fun setMaxLine(maxLineDy: Dynamic?){
        if (PatchProxy.proxy(arrayOf<Any?>(maxLineDy), this, changeQuickRedirect, false, 15223).isSupported) {
            return
        }
        maxLineDy?.let{
            maxLine = it.asInt()
            refresh()
        }
    }

    @LynxProp(name = "douYinIcon")
    fun setDouYinIcon(douYinIconDy:Dynamic?){
        if (PatchProxy.proxy(arrayOf<Any?>(douYinIconDy), this, changeQuickRedirect, false, 15220).isSupported) {
            return
        }
        douYinIconDy?.let{
            // Changing only the icon flag redraws the whole title once the other three are
            // present.
            this.douYinIcon = it.asBoolean()
            refresh()
        }
    }


    private fun refresh() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 15218).isSupported) {
            return
        }
        // Example: after content "Hi" and textSize 16, nothing is drawn. When maxLine 2 arrives,
        // setTitle(16, 2, "Hi", douYinIcon) runs.
        textSize?.let{textSize->
            content?.let{content->
                maxLine?.let{maxLine->
                    titleLayout?.setTitle(textSize,maxLine,content,douYinIcon)
                }
            }
        }
    }

}
