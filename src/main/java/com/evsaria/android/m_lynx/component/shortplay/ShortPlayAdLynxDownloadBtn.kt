/*
 * Wraps a text button supplied by IShortPlayAdService as a Lynx UI element whose text size comes
 * from the text_size prop. createView stores the service's TextView in downloadBtnView and returns
 * it. It falls back to a plain View when there is no service or no button. setTextSize acts only
 * on that stored TextView, so it has no effect before createView or when the fallback was used.
 */
package com.evsaria.android.m_lynx.component.shortplay

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.lynx.react.bridge.Dynamic
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.LynxProp
import com.lynx.tasm.behavior.ui.LynxUI
import com.evsaria.android.m_lynx.component.richtext.utils.DynamicValueUtils
import com.evsaria.android.superb.i_ad.short_play.IShortPlayAdService

class ShortPlayAdLynxDownloadBtn(context: LynxContext?) : LynxUI<View>(context) {

    /**
     * Null until createView runs, and it stays null when the service gives no button; every use
     * goes through a safe call.
     */
    private var downloadBtnView: TextView? = null

    public override fun createView(context: Context): View {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 15359)
        if (result.isSupported) {
            return result.result as View
        } else {
            val service: IShortPlayAdService? = ServiceManager.getService(IShortPlayAdService::class.java)
            downloadBtnView = service?.getShortPlayDownloadBtn(context)
            return downloadBtnView ?: View(context)
        }
    }

    @LynxProp(name = "text_size")
    fun setTextSize(textSize: Dynamic?) {
        if (!PatchProxy.proxy(arrayOf<Any?>(textSize), this, changeQuickRedirect, false, 15358).isSupported) {
            if (textSize != null && DynamicValueUtils.isNumber(textSize)) {
                downloadBtnView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize.asInt().toFloat())
            }
        }
    }

    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
