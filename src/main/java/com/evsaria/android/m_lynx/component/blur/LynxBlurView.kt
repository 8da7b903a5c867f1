/*
 * A Lynx UI element whose native view is a BlurBackgroundLayout. The latest url string is kept on
 * this element. A value set before createView runs is therefore applied when the layout is built,
 * and later values go straight to the existing layout.
 */
package com.evsaria.android.m_lynx.component.blur

import android.content.Context
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.react.bridge.Dynamic
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.LynxProp
import com.lynx.tasm.behavior.ui.LynxUI

class LynxBlurView(context: LynxContext) : LynxUI<View>(context) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    private var url: String? = null

    private var blurView: BlurBackgroundLayout? = null

    override fun createView(context: Context): View? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 15138)
        // With a supported patch result, the proxy's result becomes the view and blurView stays
        // null, so later setUrl calls only record the string.
        return if (proxy.isSupported) {
            proxy.result as View
        } else {
            blurView = BlurBackgroundLayout(context)
            url?.let {
                blurView?.setUrl(it)
            }
            blurView
        }
    }

    @LynxProp(name = "url")
    fun setUrl(urlStr: Dynamic?) {
        if (PatchProxy.proxy(arrayOf<Any?>(urlStr), this, changeQuickRedirect, false, 15137).isSupported) {
            return
        }
        // When urlStr is null or asString yields null, nothing is stored or forwarded and the
        // previous url remains.
        val str = urlStr?.asString()
        if (str != null) {
            this.url = str
            blurView?.setUrl(str)
            return
        }
    }
}
