/*
 * Opens tel URLs in the phone dialer. canHandle and handleUrl apply the same check to the trimmed
 * URL, and handleUrl starts an ACTION_DIAL activity with it.
 */
package com.evsaria.android.m_web.scheme

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.web.scheme.SchemeHandler

class TelSchemeHandler : SchemeHandler {


    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override val scheme2: String
        get() = "tel"

    override fun canHandle(url: String?): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(url),
            this,
            patchRedirect,
            false,
            18246
        )
        return if (result.isSupported) {
            // The check is a plain prefix match on "tel" after trimming, so " tel:123 " passes and
            // null does not. Any string beginning with those three letters also passes.
            result.result as Boolean
        } else url?.trim()?.takeIf { it.startsWith("tel") } != null
    }

    override fun handleUrl(context: Context?, url: String?): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(context, url),
            this,
            patchRedirect,
            false,
            18247
        )
        if (result.isSupported) {
            return result.result as Boolean
        } else {
            try {
                url?.trim()?.takeIf { it.startsWith("tel") }?.run {
                    // A null context falls back to the application context. Starting an activity
                    // from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is added
                    // below.
                    val ctx = context ?: ContextSupplier.getApplicationContext()
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(this))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ctx.startActivity(intent)
                    return true
                }
            } catch (e: Exception) {
            }
            // Reached for null or non-tel URLs and whenever startActivity throws.
            return false
        }
    }
}
