package com.evsaria.android.m_web.scheme

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.common.util.ToolUtils
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.web.scheme.SchemeHandler

class WeixinSchemeHandler : SchemeHandler {


    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override val scheme2: String
        get() = "weixin"

    override fun canHandle(url: String?): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(url),
            this,
            patchRedirect,
            false,
            18248
        )
        return if (result.isSupported) {
            result.result as Boolean
        } else url?.trim()?.takeIf { it.startsWith("weixin://wap/pay?") } != null
    }

    override fun handleUrl(context: Context?, url: String?): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(context, url),
            this,
            patchRedirect,
            false,
            18249
        )
        if (result.isSupported) {
            return result.result as Boolean
        } else {
            try {
                url?.trim()?.takeIf { it.startsWith("weixin://wap/pay?") }?.run {
                    // The application context stands in for a null context, and
                    // FLAG_ACTIVITY_NEW_TASK lets the activity start from it.
                    val ctx = context ?: ContextSupplier.getApplicationContext()
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(this)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    if (ToolUtils.isInstalledApp(ctx, intent)) {
                        ctx.startActivity(intent)
                        return true
                    }
                }
            } catch (e: Exception) {
            }
            // False covers null or non-matching URLs, an intent that isInstalledApp rejects, and
            // any exception while parsing or starting.
            return false
        }
    }
}
