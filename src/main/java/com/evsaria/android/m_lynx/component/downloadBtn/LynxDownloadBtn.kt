/*
 * Wraps a SimpleDownloadBtnView as a Lynx UI element and copies the label, progress and text size
 * props into it. The view is built through createView, and each setter reads it back through the
 * view property. A setter that runs while the view is null does nothing, and its value is not kept
 * for later.
 */
package com.evsaria.android.m_lynx.component.downloadBtn

import android.content.Context
import android.util.TypedValue
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.react.bridge.Dynamic
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.LynxProp
import com.lynx.tasm.behavior.ui.LynxUI
import com.evsaria.android.m_lynx.component.richtext.utils.DynamicValueUtils
import com.evsaria.android.uikit.SimpleDownloadBtnView

class LynxDownloadBtn(context: LynxContext?) : LynxUI<View>(context) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun createView(context: Context): View {
        return createDownloadBtnView(context)
    }

    /**
     * Builds a new button view unless PatchProxy supplies one; a supplied result must be a
     * SimpleDownloadBtnView or the cast throws.
     */
    fun createDownloadBtnView(context: Context): SimpleDownloadBtnView {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 15197)
        return if (result.isSupported) {
            result.result as SimpleDownloadBtnView
        } else SimpleDownloadBtnView(context)
    }

    @LynxProp(name = "btnContent")
    fun setBtnContent(content: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(content), this, changeQuickRedirect, false, 15200).isSupported) {
            return
        }
        // The nullable cast turns a missing view into a no-op instead of a crash.
        val view = view as SimpleDownloadBtnView?
        view?.setBtnContent(content)
    }

    @LynxProp(name = "progress")
    fun setBtnProgress(progress: Int?) {
        if (PatchProxy.proxy(arrayOf<Any?>(progress), this, changeQuickRedirect, false, 15198).isSupported) {
            return
        }
        // Null progress is sent as 0, so clearing the prop sets progress 0 instead of keeping the
        // last value.
        val view = view as SimpleDownloadBtnView?
        view?.setProgress(progress ?: 0)
    }

    @LynxProp(name = "text_size")
    fun setTextSize(textSize: Dynamic?) {
        if (PatchProxy.proxy(arrayOf<Any?>(textSize), this, changeQuickRedirect, false, 15199).isSupported) {
            return
        }
        // A null size, or one DynamicValueUtils rejects, is ignored and the current text size
        // stays.
        if (textSize == null || !DynamicValueUtils.isValid(textSize)) {
            return
        }
        val view = view as SimpleDownloadBtnView?
        if (view?.btnContent != null) {
            // The number is read in dip units, so text_size 14.5 becomes 14.5f dip on the
            // btnContent text; nothing happens if the button has no btnContent.
            view.btnContent!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize.asDouble().toFloat())
        }
    }
}
